/*
 * Base shop settings screen that connects the rows of activity_shop_setting to editor, QR code,
 * preview and share screens, plus a logo picker, while holding the shop being edited in
 * myShopDataBean. Editor screens send back an updated MyShopDataBean through onActivityResult,
 * which replaces the held bean and refreshes the name, description and contact labels;
 * onBackPressed then returns that bean to the caller. Tapping the logo opens a photo dialog backed
 * by CameraCore, and the first picked path is handed to QiNiuUploadHelper. The upload callbacks
 * are left for subclasses, which also fill myShopDataBean during initView.
 */
package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object acts as the click listener, the CameraCore result listener and the QiNiu upload
 * listener, so photo, upload and click callbacks all land in this class or in a subclass override.
 */
public class BaseShopSettingActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {
    protected View view_shop_name;
    protected View view_shop_desc;
    protected View view_weixin_qrcode;
    protected View view_shop_qq;
    protected View view_shop_decorator;
    protected View view_shop_qrcode;
    protected View view_shop_preview;
    protected SimpleDraweeView iv_logo;
    protected DialogPlus mPhotoDialog;
    protected GalleryHelper mGalleryHelper;
    protected CameraCore mCameraCore;
    protected TextView tv_shop_name;
    protected TextView tv_shop_desc;
    protected TextView tv_shop_qq;
    protected View view_shopqrcode_preview;


    protected View view_shop_mini_qrcode;
    protected View view_shop_mini_preview;
    protected View view_shop_mini_share;
    protected View view_shop_h5_qrcode;
    protected View view_shop_h5_preview;
    protected View view_shop_h5_share;

    /**
     * Request codes for the editor screens; onActivityResult treats a result under any of these
     * five codes as carrying a MyShopDataBean back.
     */
    public static final int REQUEST_TITLE = 1;
    public static final int REQUEST_DESC = 2;
    public static final int REQUEST_QQ = 3;
    /**
     * 装修
     */
    public static final int REQUEST_DECORAROR = 4;

    public static final int REQUEST_QRCODE = 5;

    protected QiNiuUploadHelper mQiNiuUploadHelper;
    /**
     * Shop being edited. Subclasses set it in initView, and onActivityResult replaces it with the
     * copy an editor returns; the click handlers read its vshop, so it has to be set before any
     * row is tapped.
     */
    protected MyShopDataBean myShopDataBean;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_shop_setting;
    }


    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("店铺设置");
        tv_bar_right_title.setText("分享店铺");

        iv_logo = (SimpleDraweeView) findViewById(R.id.iv_logo);
        view_shop_name = findViewById(R.id.view_shop_name);
        view_shop_desc = findViewById(R.id.view_shop_desc);
        view_weixin_qrcode = findViewById(R.id.view_weixin_qrcode);
        view_shop_qq = findViewById(R.id.view_shop_qq);
        view_shop_decorator = findViewById(R.id.view_shop_decorator);
        view_shop_qrcode = findViewById(R.id.view_shop_qrcode);
        view_shop_preview = findViewById(R.id.view_shop_preview);
        view_shopqrcode_preview = findViewById(R.id.view_shopqrcode_preview);

        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_desc = (TextView) findViewById(R.id.tv_shop_desc);
        tv_shop_qq = (TextView) findViewById(R.id.tv_shop_qq);

        view_shop_mini_qrcode = findViewById(R.id.view_shop_mini_qrcode);
        view_shop_mini_preview = findViewById(R.id.view_shop_mini_preview);
        view_shop_mini_share = findViewById(R.id.view_shop_mini_share);

        view_shop_h5_qrcode = findViewById(R.id.view_shop_h5_qrcode);
        view_shop_h5_preview = findViewById(R.id.view_shop_h5_preview);
        view_shop_h5_share = findViewById(R.id.view_shop_h5_share);

        tv_bar_right_title.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        view_shop_name.setOnClickListener(this);
        view_shop_desc.setOnClickListener(this);
        view_weixin_qrcode.setOnClickListener(this);
        view_shop_qq.setOnClickListener(this);
        view_shop_decorator.setOnClickListener(this);
        view_shop_qrcode.setOnClickListener(this);
        view_shop_preview.setOnClickListener(this);

        view_shop_mini_qrcode.setOnClickListener(this);
        view_shop_mini_preview.setOnClickListener(this);
        view_shop_mini_share.setOnClickListener(this);

        view_shop_h5_qrcode.setOnClickListener(this);
        view_shop_h5_preview.setOnClickListener(this);
        view_shop_h5_share.setOnClickListener(this);


        // The title bar share action is hidden, so sharing is reached through the mini program and
        // H5 rows.
        tv_bar_right_title.setVisibility(View.GONE);

        // These helpers are created after the views; both CameraCore and the upload helper take
        // this activity as the listener they report back to.
        mGalleryHelper = new GalleryHelper();
        mCameraCore = new YLCameraCore(this, this);
        mQiNiuUploadHelper = new QiNiuUploadHelper(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CameraCore sees every result before the null check, so a photo result that comes back
        // without an Intent still reaches it.
        mCameraCore.onResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only the editor request codes carry a bean back; any other code ends here once
        // CameraCore has handled it.
        if (requestCode == REQUEST_TITLE || requestCode == REQUEST_DESC || requestCode == REQUEST_QQ || requestCode == REQUEST_DECORAROR || requestCode == REQUEST_QRCODE) {

            MyShopDataBean tmp = (MyShopDataBean) data.getSerializableExtra("MyShopDataBean");
            // If the extra is missing, the current bean and the labels stay as they are.
            if (tmp != null) {
                myShopDataBean = tmp;
                tv_shop_name.setText(tmp.vshop.shop_title);
                tv_shop_desc.setText(myShopDataBean.vshop.shop_desc);
                tv_shop_qq.setText(myShopDataBean.vshop.info.qq);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The bean is returned with RESULT_OK even when nothing changed, so the caller always gets
        // the latest state, edits included.
        Intent intent = new Intent();
        intent.putExtra("MyShopDataBean", myShopDataBean);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_logo:
                showPhotoDialog();
                break;
            case R.id.view_shop_name:
                // The editor opens with the label's current text, and its result is matched in
                // onActivityResult by REQUEST_TITLE.
                UiHelper.startModifyInfoBaseActivity(this, "店铺名称", tv_shop_name.getText().toString(), 20, myShopDataBean, REQUEST_TITLE);
                break;
            case R.id.view_shop_desc:
                UiHelper.startModifyInfoBaseActivity(this, "店铺介绍", tv_shop_desc.getText().toString(), 200, myShopDataBean, REQUEST_DESC);
                break;
            case R.id.view_weixin_qrcode:
                UiHelper.startShopQRcodeActivity(this, myShopDataBean);
                break;
            case R.id.view_shop_qq:
                UiHelper.startModifyInfoBaseActivity(this, "客服电话", tv_shop_qq.getText().toString(), 0, myShopDataBean, REQUEST_QQ);
                break;
            case R.id.view_shop_decorator:
                UiHelper.startShopDecoratorActivity(this, myShopDataBean);
                break;

            case R.id.view_shop_qrcode:
                UiHelper.startShopQRSaveActivity(this, myShopDataBean.vshop.getShopUrl());
                break;

            case R.id.view_shop_mini_qrcode:
                UiHelper.startShopMiniQRSaveActivity(this);
                break;
            case R.id.view_shop_mini_preview:
                UiHelper.startShopMiniPreviewActivity(this);
                break;
            case R.id.view_shop_mini_share:
                // The mini program cover image is fetched first. The share dialog opens only after
                // the reply parses, using type 9 and the reply's banner field as the cover. A
                // failed request, or a reply without banner, is only logged and shows no dialog.
                NetworkRepository.requestMaiaWxminiCoverUrl(myShopDataBean.vshop.v_shop_id, new BaseHttpCallBack<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Logger.debug("WXMINI", "ERR");
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(String jsonStr) {
                        super.onResponse(jsonStr);
                        Logger.debug("WXMINI", jsonStr);
                        try {
                            JSONObject jo = new JSONObject(jsonStr);
                            String banner = jo.getString("banner");
                            shareShop(9, banner);
                            Logger.debug("WXMINI", banner);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;

            case R.id.view_shop_h5_qrcode:
                UiHelper.startShopQRSaveActivity(this, myShopDataBean.vshop.getShopUrl());
                break;
            case R.id.view_shop_h5_preview:
                UiHelper.startShopPreviewActivity(this, myShopDataBean.vshop.getShopUrl());
                break;
            case R.id.view_shop_h5_share:
                // H5 sharing uses type 10 with no banner, so shareShop leaves the repository's
                // cover unset.
                shareShop(10, null);
                break;

        }
    }

    @Override
    public void onSuccess(String path) {
        // A picked image path is uploaded right away; the result arrives in onUploadSuccess, which
        // subclasses override to store and save the new logo.
        mQiNiuUploadHelper.startUpload(path);
    }

    @Override
    public void onFail(String msg) {

    }


    private void showPhotoDialog() {
        // The dialog is built on the first tap and reused on later ones.
        if (mPhotoDialog == null) {
            mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
        }
        mPhotoDialog.show();
    }


    @Override
    public void onSinglePhotoSuccess(int requestCode, String path) {

    }

    @Override
    public void onGetListSuccess(List<String> results) {
        // Only the first of the returned paths is uploaded.
        String path = results.get(0);
        onSuccess(path);
    }

    @Override
    public void onUploadSuccess(List<String> path) {

    }


    @Override
    public void onUploadFailed() {

    }


    /**
     * A new dialog is built on each call. The type is passed to ShareShopRepository unchanged, a
     * non-null banner becomes its mini program cover, and the presenter links the dialog to the
     * repository before show.
     */
    private void shareShop(int type, String banner) {
        ShareDialog shareDialog = new ShareDialog(this);
        ShareShopRepository shareRepository = new ShareShopRepository(type, null);
        if (banner != null) {
            shareRepository.setMaiaWxminiCoverUrl(banner);
        }
        shareDialog.setPresenter(new ShareShopPresenter(shareDialog, shareRepository));
        shareDialog.show();
    }

}
