/*
 * Lets the user pick front and back ID-card photos, uploads each one, and returns both resulting
 * URLs to the caller. A tap on an upload or change control sets is_back_img and opens a photo
 * dialog from GalleryHelper. The CameraCore callbacks store the local path in img_url and upload
 * it with privacy_upload_img. onResponseSuccess prefixes the returned path with a host chosen by
 * environment, then stores it in the front or back slot picked by is_back_img. It also swaps that
 * slot's placeholder for the image preview. Confirm returns both URLs with RESULT_OK only once
 * both slots are set.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import com.bumptech.glide.Glide;

/**
 * 认证 更新资料信息类
 */
public class MyCertifyUpdateInfoActivity extends BaseActivity implements CameraCore.CameraResult {


    MyCertifyUpdateInfoActivity activity = this;

    @ViewInject(R.id.layout_id_front)
    private LinearLayout layout_id_front;
    @ViewInject(R.id.layout_id_back)
    private LinearLayout layout_id_back;
    @ViewInject(R.id.layout_id_front_img)
    private FrameLayout layout_id_front_img;
    @ViewInject(R.id.layout_id_back_img)
    private FrameLayout layout_id_back_img;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.img_front)
    private ImageView img_front;
    @ViewInject(R.id.btn_upload02)
    private Button btn_upload02;
    @ViewInject(R.id.btn_upload_01)
    private Button btn_upload_01;
    @ViewInject(R.id.front_img_change)
    private TextView front_img_change;
    @ViewInject(R.id.back_img_change)
    private TextView back_img_change;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_certify_update_info;
    }


    /**
     * Local path of the most recently picked image, used for the preview once its upload succeeds.
     */
    private String img_url;

    /**
     * Remote URLs for each side; both must be non-empty before confirm returns them.
     */
    private String str_img_front;
    private String str_img_back;

    private GalleryHelper mGalleryHelper;
    private CameraCore mCameraCore;
    private DialogPlus mPhotoDialog;
    @Override
    protected void initView() {
        super.initView();

        mGalleryHelper = new GalleryHelper();
        // This activity is passed as the CameraResult receiver, so picked photos arrive in
        // onSuccess or onGetListSuccess.
        mCameraCore = new YLCameraCore(this, this);

        TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
        final TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_title.setText("上传认证资料");
        tv_bar_right.setText("确定");
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(str_img_front) && !TextUtils.isEmpty(str_img_back))
                {
                    Intent intent = new Intent();
                    intent.putExtra("img_front" , str_img_front);
                    intent.putExtra("img_back" , str_img_back);
                    setResult(Activity.RESULT_OK , intent);
                    finish();
                }
                else {
                    Toaster.showTextToast(activity , "请将认证资料上传完整");
                }

            }
        });

        String url1 = getIntent().getStringExtra("img_front");
        String url2 = getIntent().getStringExtra("img_back");

        // URLs passed in count as already uploaded: the placeholder is hidden, the image is shown,
        // and the slot is filled, so confirm works without a new upload.
        if (!TextUtils.isEmpty(url2)) {
            layout_id_back.setVisibility(View.GONE);
            layout_id_back_img.setVisibility(View.VISIBLE);
            str_img_back = url2;
            Glide.with(this).load(url2).centerCrop().into(img_back);
        }
        if (!TextUtils.isEmpty(url1)) {
            str_img_front = url1;
            layout_id_front.setVisibility(View.GONE);
            layout_id_front_img.setVisibility(View.VISIBLE);
            Glide.with(this).load(url1).centerCrop().into(img_front);
        }
        controller = new MyRequestController(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the camera core, which turns a picked or captured photo into a
        // CameraResult callback.
        mCameraCore.onResult(requestCode, resultCode, data);
    }



    @OnClick({R.id.front_img_change , R.id.back_img_change , R.id.btn_upload_01, R.id.btn_upload02, R.id.layout_id_front, R.id.layout_id_back})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload02:
            case R.id.back_img_change:
                // The flag stays set until the upload reply arrives, where it decides which slot
                // the returned URL fills.
                is_back_img = true;
                toPhotoActivity();
                break;
            case R.id.btn_upload_01:
            case R.id.front_img_change:
                is_back_img = false;
                toPhotoActivity();
                break;
        }
    }


    private void toPhotoActivity() {

        // The dialog is built once on first use and reused on later taps.
        if (mPhotoDialog == null) {
            mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
        }
        mPhotoDialog.show();
    }

    private boolean is_back_img = false;
    private MyRequestController controller;
    @Override
    public void onResponseFail(String path, int code, String result) {
        super.onResponseFail(path, code, result);
        dismiss_dialog();
        Toaster.showTextToast(this, result);
    }

    @Override
    public void onResponseSuccess(int code, String data) {
        super.onResponseSuccess(code, data);
        dismiss_dialog();

        String str;

        // The host depends on the environment and the returned data is appended unchanged, e.g.
        // "/a.jpg" in DEBUG becomes the sandbox host followed by "/a.jpg".
        if (JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.DEBUG)
        {
            str  = "http://files.sandbox.mall.example" + data;
        }
        else if (JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.STAGE)
        {
            str  = "http://files.stage.mall.example" + data;
        }
        else
        {
            str  = "http://files.mall.example" + data;
        }

        if (is_back_img) {
            str_img_back = str;
            layout_id_back.setVisibility(View.GONE);
            layout_id_back_img.setVisibility(View.VISIBLE);
            // The preview loads the local picked file from img_url, while str_img_back holds the
            // remote URL that is returned.
            Glide.with(this).load(img_url).centerCrop().into(img_back);
        } else {
            str_img_front  = str;
            layout_id_front.setVisibility(View.GONE);
            layout_id_front_img.setVisibility(View.VISIBLE);
            Glide.with(this).load(img_url).centerCrop().into(img_front);
        }
    }


    /**
     * An empty path is skipped; otherwise a loading dialog is shown, and both response callbacks
     * close it.
     */
    private void requestUploadImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            // 图片上传
            showLoadingDialog("");
            controller.privacy_upload_img(ShopConfig.getInstance().getShopId(), path);
        }
    }
    private void dismiss_dialog() {

        dismissLoadingDialog();

    }

    @Override
    public void onSuccess(String path) {
        img_url = path;
        requestUploadImage(path);
    }

    @Override
    public void onGetListSuccess(List<String> pathList) {
        // Only the first entry is used, so the list must not be empty.
        img_url = pathList.get(0);
        requestUploadImage(img_url);
    }

    @Override
    public void onFail(String string) {
        // Shows the camera core's failure message; no upload is started.
        Toaster.showTextToast(this, string);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog left open by a pending upload when the screen is destroyed.
        dismiss_dialog();
    }
}
