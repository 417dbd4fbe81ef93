/*
 * Wires itself to an H5 screen's view and serves the page's native requests. start installs a
 * fresh NativeSelectorMethod and the PhotoProcess on the view; a photo request stores the page's
 * JS callback, then either uploads the given images or opens the photo dialog, and the chosen
 * photos come back through onPhotosChosen into the same upload. QiNiuUploadHelper reports to this
 * object, which calls the stored callback with the url list through loadJs. Address results and
 * shares go out through the view the same way, and onDestroy cuts the view link so late upload
 * results are ignored.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.WebViewProcess.JSDataBean;
import com.cyneren.wfx.module.view.widget.WebViewProcess.NativeSelectorMethod;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Presenter of the app's H5 page screen: gives the page the native selector handlers, answers the
 * page's photo requests (choose on the phone, upload to Qiniu, hand the urls to the page's
 * callback), hands a chosen address to the page and shares the page link.
 */
public class YLBaseWebViewPresenter implements YLBaseWebViewConstract.YLWebViewPresenter, QiNiuUploadHelper.OnFinishListener {

    /**
     * Photo requests of the page: the JSON of a "systemPhoto" call, and the local photos the user
     * then picked.
     */
    public interface PhotoProcess {
        void onChooseImage(String json);

        void onPhotosChosen(List<String> localPaths);
    }

    private YLBaseWebViewConstract.View mView;
    private Activity mActivity;
    private QiNiuUploadHelper uploadHelper;
    /**
     * The page's JS function that receives the uploaded photo urls.
     */
    private String photoCallback;

    private final PhotoProcess photoProcess = new PhotoProcess() {
        @Override
        public void onChooseImage(String json) {
            JSDataBean bean = JSON.parseObject(json, JSDataBean.class);
            if (bean == null) {
                return;
            }
            // Stored before branching, so whichever path follows answers to this request's
            // callback; a later request replaces it.
            photoCallback = bean.callbackName;
            if (WebViewProcessHelper.PHOTO_UPLOAD.equals(bean.type)) {
                // Images the page already names are uploaded at once, without the dialog.
                if (bean.imageUrls != null) {
                    processPhotos(bean.imageUrls.toArray(new String[0]));
                }
            } else if (WebViewProcessHelper.PHOTO_CHOOSE.equals(bean.type)) {
                // A missing or non-positive "num" reads as 0 and becomes a limit of 1.
                int num = JSON.parseObject(json).getIntValue("num");
                mView.setRemainPicNum((byte) (num > 0 ? num : 1));
                mView.showPhotoDialog();
            }
        }

        @Override
        public void onPhotosChosen(List<String> localPaths) {
            // Picks from the camera or gallery join the same upload as images the page names.
            processPhotos(localPaths.toArray(new String[0]));
        }
    };

    /**
     * Registers itself on the view, so building it is what wires it to the view.
     */
    public YLBaseWebViewPresenter(YLBaseWebViewConstract.View view, Activity activity) {
        mView = view;
        mActivity = activity;
        mView.setPresenter(this);
    }

    /**
     * Called once the view's web view exists.
     */
    @Override
    public void start() {
        mView.setNativeSelector(new NativeSelectorMethod());
        mView.setProcessor(photoProcess);
    }

    /**
     * Uploads the local photos; the page's callback gets the list of their urls.
     */
    @Override
    public void processPhotos(String... unUseUrl) {
        // Nothing to upload means no request and no callback to the page.
        if (unUseUrl == null || unUseUrl.length == 0) {
            return;
        }
        // One helper is created on first use and reused for later uploads.
        if (uploadHelper == null) {
            uploadHelper = new QiNiuUploadHelper(mActivity, this);
        }
        // Arrays.asList is fixed-size, so a resizable ArrayList copy is handed over.
        uploadHelper.startUpload(new ArrayList<>(Arrays.asList(unUseUrl)));
    }

    @Override
    public void onUploadSuccess(List<String> qiniuFileNames) {
        if (mView == null || TextUtils.isEmpty(photoCallback)) {
            return;
        }
        // E.g. callback "onPics" and names ["a.jpg"] give the script onPics(["a.jpg"]).
        mView.loadJs(photoCallback + "(" + JSON.toJSONString(qiniuFileNames) + ")");
    }

    @Override
    public void onUploadFailed() {
        if (mView != null) {
            mView.showToast("图片上传失败");
        }
    }

    @Override
    public void onSinglePhotoSuccess(int position, String qiniuUrl) {
    }

    /**
     * Shares the link of the page now shown.
     */
    @Override
    public void onShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle("");
        shareInfo.setMessage("");
        shareInfo.setImgPath("");
        // The url is read at the tap, so it follows navigation inside the page.
        shareInfo.setShare_infourls(mView.getUrl());
        ShareDialog shareDialog = new ShareDialog(mActivity);
        shareDialog.setPresenter(new BaseSharePresenter(shareDialog, new BaseShareModelRepository(ShareInfo.UI_TYPE_SHARE_LINK, shareInfo)));
        shareDialog.show();
    }

    /**
     * The address the user chose on the address screen opened by the page ("addressSelectView").
     */
    @Override
    public void onAddressResult(Address_arrEntity address_arrEntity) {
        if (address_arrEntity == null) {
            return;
        }
        // Backslashes are doubled before quotes are escaped, so the JSON fits inside a
        // single-quoted JS string; e.g. it's becomes it\'s, while escaping quotes first would have
        // its added backslash doubled.
        String json = JSONObject.toJSONString(address_arrEntity).replace("\\", "\\\\").replace("'", "\\'");
        mView.loadJs("AppShow.selectAddressInfo('" + json + "')");
    }

    @Override
    public void onDestroy() {
        // Upload callbacks check mView, so results arriving after this are dropped.
        mView = null;
    }
}
