/*
 * Collects a text and local photo paths, and shows a 70dp thumbnail for each photo. On publish it
 * either creates the post at once or first uploads the paths through QiNiuUploadHelper; that
 * upload's onUploadSuccess hands back the names used as image urls. Photos reach the screen
 * through the camera core's CameraResult callbacks, and all of them pass through addPicture, which
 * holds the cap. A successful create shows a toast, sends a refresh broadcast, returns RESULT_OK
 * and finishes.
 */
package com.cyneren.wfx.module.post;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.orhanobut.dialogplus.DialogPlus;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes a post (动态) to a team (extra "teamId"; "groupId" is the team chat it was started
 * from, may be empty): a text and up to 9 photos. The photos are uploaded first, then the post is
 * created with their urls.
 */
public class IndexAddActivity extends BaseActivity implements QiNiuUploadHelper.OnFinishListener, CameraCore.CameraResult {
    /**
     * The cap is checked twice: before the picker opens and again in addPicture, because one pick
     * can return several photos.
     */
    private static final int MAX_PICTURES = 9;

    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.ll_images)
    private LinearLayout ll_images;
    @ViewInject(R.id.layout_add_pic)
    private View layout_add_pic;

    private String teamId;
    private String groupId;
    /**
     * Local paths in the order the thumbnails appear. Nothing here removes entries, so after a
     * failed upload the same photos are uploaded again on the next publish.
     */
    private final ArrayList<String> localPaths = new ArrayList<>();
    private IndexRequestController mController;
    private QiNiuUploadHelper mQiniuHelper;
    private CameraCore mCameraCore;
    private GalleryHelper mGalleryHelper;
    private DialogPlus mPhotoDialog;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_index_add;
    }

    @Override
    protected void initView() {
        super.initView();
        teamId = getIntent().getStringExtra("teamId");
        groupId = getIntent().getStringExtra("groupId");
        // The request controller, the upload helper and the camera core all report back to this
        // activity.
        mController = new IndexRequestController(this, this);
        mQiniuHelper = new QiNiuUploadHelper(this, this);
        mCameraCore = new YLCameraCore(this, this);
        mGalleryHelper = new GalleryHelper();
        tv_bar_title.setText("发布动态");
        tv_bar_right_title.setText("发布");
        tv_bar_right_title.setOnClickListener(this);
        layout_add_pic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                publish();
                break;
            case R.id.layout_add_pic:
                if (localPaths.size() >= MAX_PICTURES) {
                    showCenterToast("最多支持" + MAX_PICTURES + "张图");
                    return;
                }
                // Tells the gallery how many photos may still be picked. For example, 3 photos
                // already added gives 6. The value is always between 1 and 9 here, so the byte
                // cast keeps it.
                mGalleryHelper.remainPicNum = (byte) (MAX_PICTURES - localPaths.size());
                // The dialog is built on the first tap and reused for every later tap.
                if (mPhotoDialog == null) {
                    mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
                }
                mPhotoDialog.show();
                break;
            default:
                break;
        }
    }

    private void publish() {
        // Either text or at least one photo is enough to publish. Text that is only whitespace
        // counts as empty.
        if (TextUtils.isEmpty(et_content.getText().toString().trim()) && localPaths.isEmpty()) {
            showCenterToast("请输入内容");
            return;
        }
        if (localPaths.isEmpty()) {
            requestAdd(new ArrayList<String>());
        } else {
            // The upload gets a copy of the paths, not the live list.
            mQiniuHelper.startUpload(new ArrayList<>(localPaths));
        }
    }

    private void requestAdd(List<String> imageUrls) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", 1);
            // The content goes out as typed. The trim above only decides whether it counts as
            // empty.
            data.put("content", et_content.getText().toString());
            JSONArray images = new JSONArray();
            for (String url : imageUrls) {
                // Each url becomes an object under the key "url". For example, two urls give
                // [{"url":a},{"url":b}].
                images.put(new JSONObject().put("url", url));
            }
            data.put("images", images);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The TreeMap keeps the parameters sorted by name.
        Map<String, Object> params = new TreeMap<>();
        params.put("passport_id", ShopConfig.getInstance().getPassportId());
        params.put("b_id", ShopConfig.getInstance().getShopId());
        params.put("team_id", teamId);
        // group_id is sent only when the screen was started with a non-empty group.
        if (!TextUtils.isEmpty(groupId)) {
            params.put("group_id", groupId);
        }
        params.put("data", data.toString());
        mController.requestNetData_add(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results are passed on to the camera core, which reports the picked
        // photos through the CameraResult methods below.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(String path) {
        addPicture(path);
    }

    @Override
    public void onGetListSuccess(List<String> paths) {
        for (String path : paths) {
            addPicture(path);
        }
    }

    @Override
    public void onFail(String error) {
    }

    private void addPicture(String path) {
        // Paths beyond the cap are dropped silently. For example, picking 5 photos with 7 already
        // shown keeps only the first 2.
        if (localPaths.size() >= MAX_PICTURES) {
            return;
        }
        localPaths.add(path);
        SimpleDraweeView image = new SimpleDraweeView(this);
        image.setImageURI(Utils.parseStr2Uri(path.startsWith("/") ? "file://" + path : path));
        int size = Utils.dp2px(this, 70);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.rightMargin = Utils.dp2px(this, 5);
        ll_images.addView(image, lp);
    }

    @Override
    public void onUploadSuccess(List<String> qiniuFileNames) {
        // The uploaded names become the post's image urls, in the order they were returned.
        requestAdd(qiniuFileNames);
    }

    @Override
    public void onUploadFailed() {
        // The photos stay in place after a failure, so tapping publish again retries the upload.
        Toaster.showTextToast(this, "图片上传失败");
    }

    /**
     * Single-photo progress is not used here; the post waits for the whole list.
     */
    @Override
    public void onSinglePhotoSuccess(int position, String qiniuUrl) {
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        dismissLoadingDialog();
        // Only the create reply closes the screen. Any other reply just dismisses the loading
        // dialog.
        if (connectionId == IndexRequestController.REQUEST_team_posts_add) {
            Toaster.showTextToast(this, "发布成功");
            sendBroadcastToRefreshPost(true);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        // After a failure the screen stays open with its text and photos.
        dismissLoadingDialog();
    }
}
