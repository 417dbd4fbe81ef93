/*
 * Drives a share dialog: start() pushes the option list and the ShareInfo from a
 * ShareModelRepository into the view, and share(int) maps a tapped position to a SharePlatform and
 * dispatches to one protected method per platform. Several platform methods show the view's
 * loading dialog and pass this presenter to ShareUtil as the PlatformActionListener. Its
 * onComplete, onCancel and onError callbacks toast and dismiss that dialog, and a ShareResumeEvent
 * from EventBus also dismisses it. The short-link and multi-picture paths finish asynchronously
 * and check whether onDestroy has already cleared the view; onDestroy also unregisters from
 * EventBus and deletes downloaded images. Subclasses override single platform methods to change
 * what is sent.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.share.ShareMultiplePicPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.SavePictureAndContentHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareQRView;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareQrRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

/**
 * Implements both the dialog contract and ShareSDK's PlatformActionListener, so the same object is
 * handed to ShareUtil as the callback for the shares it starts.
 */
public class BaseSharePresenter implements ShareDialogContract.SharePresenter, PlatformActionListener {

    protected ShareDialogContract.ShareView mView;
    protected ShareModelRepository modelRepository;
    protected ShareInfo shareInfo;
    /**
     * Images downloaded for multi-picture sharing; the list is created on first add and its files
     * are deleted from disk in onDestroy.
     */
    protected List<File> filesShouldDestroy;
    /**
     * Holds the last short link read from the "link" field of a mini-program short-link response;
     * each new response overwrites it.
     */
    protected String dataObject;
    protected boolean isSharing;

    /**
     * Registers with EventBus at construction, so onDestroy must be called to unregister; until
     * then the default bus keeps a reference to this presenter.
     */
    public BaseSharePresenter(ShareDialogContract.ShareView mView, ShareModelRepository modelRepository) {
        this.mView = mView;
        this.modelRepository = modelRepository;
        EventBus.getDefault().register(this);
    }

    /**
     * Paths not starting with "http", such as local files, are returned unchanged; only remote
     * URLs go through Utils.qiniuUrlProcess with 200.
     */
    private String getQiniuProcessUrl(String imagePath) {
        if (!imagePath.startsWith("http")) {
            return imagePath;
        }

        return Utils.qiniuUrlProcess(imagePath, 200);
    }

    /**
     * Fills a missing mini-program image from imgPath before sharing. If ShareUtil returns false,
     * the dialog is dismissed and a client-unavailable toast is shown; otherwise the loading
     * dialog stays up, and onEventMainThread is one path that later dismisses it.
     */
    private void shareWXMiniProgram() {
        mView.showLoadingDialog();
        String imgPath = Utils.qiniuUrlProcess(shareInfo.getShareImagePathWithDefault(), 200);

        if (shareInfo.getWXMiniImgPath() == null) {
            shareInfo.setWXMiniImgPath(shareInfo.getImgPath());
        }

        if (!ShareUtil.shareWXMiniProgram(shareInfo.getTitle(), shareInfo.getMessage(), shareInfo.getWXMiniImgPath(), imgPath, JalvaDorConstant.getSecretHeader().getMiniprogramshopKey(), shareInfo.getShare_wxMini_urls(), JalvadorApplication.getInstance(), mView)) {
            mView.dismissLoadingDialog();
            mView.showToast(R.string.wechat_client_inavailable);
        }
    }

    /**
     * These four launchers cast the view's context to Activity, so the view must be hosted by an
     * Activity; the two H5 variants also pass share_infourls.
     */
    private void startShopH5PosterActivity() {
        UiHelper.startShopQRSaveActivity((Activity) mView.getContext(), shareInfo.getShare_infourls());
    }

    private void startShopMiniPosterActivity() {
        UiHelper.startShopMiniQRSaveActivity((Activity) mView.getContext());
    }

    private void startShopMiniPreviewActivity() {
        UiHelper.startShopMiniPreviewActivity((Activity) mView.getContext());
    }

    private void startShopPreviewActivity() {
        UiHelper.startShopPreviewActivity((Activity) mView.getContext(), shareInfo.getShare_infourls());
    }

    /**
     * Files accumulate across calls, so images from several multi-picture shares are all deleted
     * together in onDestroy.
     */
    protected void addToShouldDestroyFiles(List<File> files) {
        if (filesShouldDestroy == null) {
            filesShouldDestroy = new ArrayList<>();
        }
        filesShouldDestroy.addAll(files);
    }

    @NonNull
    protected String getCopyStr() {
        // Joins title, message and content URL with single spaces; for example "Shoes", "On sale"
        // and "u" give "Shoes On sale u". A null part appears as the text "null".
        return shareInfo.getTitle() + " " + shareInfo.getMessage() + " " + shareInfo.getContentUrl();
    }

    /**
     * Lets anonymous callbacks in this class pass the presenter itself as a listener, as
     * wechatMomentsTextPicShare does.
     */
    protected BaseSharePresenter getInstance() {
        return this;
    }

    protected String getShareSinaMessage() {
        // A null message becomes empty, then a CRLF and the Weibo URL follow; for example, message
        // "Hi" gives "Hi\r\n" followed by the URL.
        return new StringBuilder(shareInfo.getMessage() == null ? "" : shareInfo.getMessage()).append("\r\n" + shareInfo.getShare_Sina_urls()).toString();
    }

    protected String getWeChatMementsTitle() {
        // Falls back to the message when the title is null or empty.
        return TextUtils.isEmpty(shareInfo.getTitle()) ? shareInfo.getMessage() : shareInfo.getTitle();
    }

    protected String getWeChatMultiPicContent(ShareInfo shareInfo) {
        // String concatenation turns a null message into the text "null". So when the message is
        // null and contentUrl is empty, the trimmed result is "null" and an empty string is
        // returned instead.
        String content = shareInfo.getMessage() + shareInfo.getContentUrl();
        return "null".equals(content.trim()) ? "" : content;
    }

    @Override
    public boolean isSharing() {
        return false;
    }

    /**
     * Builds the downloader used by shareNineToFriend with slim URLs off, unlike the
     * SavePictureAndContentHelper calls, which turn them on; subclasses can override this factory.
     */
    protected ShareMultiplePicPresenter newShareMultiplePicPresenter(List<String> imagesRemote, ShareMultiplePicPresenter.OnFinishedListener onFinishedListener) {
        return new ShareMultiplePicPresenter(imagesRemote)
                .setListener(onFinishedListener)
                .setUseSlimUrl(false);
    }

    /**
     * ShareSDK callbacks can arrive after onDestroy has nulled mView, so each callback checks for
     * it first; all three dismiss the loading dialog that the platform methods show.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        if (mView != null) {
            mView.showToast("已取消");
            Logger.error("onCancel share","onCancel");
            mView.dismissLoadingDialog();
        }
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        if (mView != null) {
            mView.showToast("分享成功");
            mView.dismissLoadingDialog();
        }
    }

    /**
     * Unregisters first so that no further ShareResumeEvent reaches this presenter. Nulling mView
     * last makes late network and ShareSDK callbacks return early.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (Utils.isListNotEmpty(filesShouldDestroy)) {
            for (File file : filesShouldDestroy) {
                if (file.exists())
                    file.delete();
            }
            filesShouldDestroy.clear();
        }
        mView.dismissLoadingDialog();
        modelRepository = null;
        mView = null;
    }

    /**
     * Logs the throwable's toString before dismissing the dialog.
     */
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (mView != null) {
            mView.showToast("分享失败");
            Logger.error("onError share","throwable==>"+t.toString());
            mView.dismissLoadingDialog();
        }
    }

    /**
     * EventBus delivers this on the main thread whenever a ShareResumeEvent is posted; it
     * dismisses any loading dialog a share left showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResumeEvent resumeEvent) {
        mView.dismissLoadingDialog();
    }

    /**
     * Saves the share images with the plain message as text; shareNineToMoment uses the same
     * helper with getCopyStr instead.
     */
    protected void onSavePicAndWords() {
        new SavePictureAndContentHelper(mView, shareInfo.getShare_imageurls(), shareInfo.getMessage())
                .setUseSlimUrl(true)
                .save();
    }

    /**
     * Empty here, so SAVE_PICTURE does nothing unless a subclass such as ShareQrPresenter
     * overrides it.
     */
    protected void savePicture() {
    }

    @Override
    public void share(int position) {
        if (shareInfo == null) {
            shareInfo = modelRepository.getShareInfo();
        }
        share(modelRepository.getShareOptionBeen().get(position).type);
    }

    @Override
    public void share(SharePlatform sharePlatforms) {
        switch (sharePlatforms) {
            case SHARE_WECHAT:
                Map<String, String> keyValue = new HashMap<>();
                keyValue.put("label", "分享-微信");
                keyValue.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(JalvadorApplication.getInstance(), "btn_click", keyValue);
                shareWeChat();
                break;
            case SHARE_WECHAT_MOMENTS:
                keyValue = new HashMap<>();
                keyValue.put("label", "分享-朋友圈");
                keyValue.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(JalvadorApplication.getInstance(), "btn_click", keyValue);
                shareWeChatMoments();
                break;
            case SHARE_WECHAT_MOMENTS_MINI:
                wechatMomentsTextPicShare();
                break;
            case SHARE_WX_MINI_PROGRAM:
                keyValue = new HashMap<>();
                keyValue.put("label", "分享-微信-小程序");
                keyValue.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(JalvadorApplication.getInstance(), "btn_click", keyValue);

                shareWXMiniProgram();
                break;
            case SHARE_PRODUCT_QR:
                keyValue = new HashMap<>();
                keyValue.put("label", "分享-商品二维码");
                keyValue.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(JalvadorApplication.getInstance(), "btn_click", keyValue);

                shareProductQR();
                break;
            case SHARE_QQ:
                shareQQFriend();
                break;
            case SHARE_QQ_ZONE:
                shareQQZone();
                break;
            case SHARE_WEIBO:
                shareWeiBo();
                break;
            case SHARE_COPY:
                shareCopy();
                break;
            case SHARE_NINE_TO_MOMENT:
                shareNineToMoment();
                break;
            case SAVE_PICTURE:
                savePicture();
                break;
            case SAVE_PIC_WORDS:
                onSavePicAndWords();
                break;
            case SHARE_NINE_TOFRIEND:
                shareNineToFriend();
                break;
            case SHARE_WX_MINI_LINK:
                shareCopyWxMiniShortLink();
                break;
            case PREVIEW_WXMINI_SHOP:
                startShopMiniPreviewActivity();
                break;
            case PREVIEW_H5_SHOP:
                startShopPreviewActivity();
                break;
            case SHOW_WXMINI_SHOP_POSTER:
                startShopMiniPosterActivity();
                break;
            case SHOW_H5_SHOP_POSTER:
                startShopH5PosterActivity();
                break;
        }
    }

    /**
     * Copies synchronously and toasts at once; no loading dialog is involved.
     */
    protected void shareCopy() {
        final String copyStr = getCopyStr();
        mView.copyContent(copyStr);
        mView.showToast("复制完成");
    }

    /**
     * Requests a short link for the mini-program URL asynchronously; the copied text is built only
     * in onResponse.
     */
    protected void shareCopyWxMiniShortLink() {
        Logger.debug("WXMINI", shareInfo.getShare_wxMini_urls());
        NetworkRepository.requestWxMiniShortLink(shareInfo.getShare_wxMini_urls(), "", new BaseHttpCallBack<String>() {

            @Override
            public void onError(Call call, Exception e) {
                Logger.debug("WXMINI", "ERR" + shareInfo.getShare_wxMini_urls());
                if (mView != null) {
                    mView.showToast("系统错误，请稍候再试");
                }
                super.onError(call, e);
            }

            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                if (mView == null) {
                    return;
                }
                Logger.debug("WXMINI", data);
                // Parses the response with fastjson and reads "link". For title "T", an empty
                // message and link L, the copied text is "T\r\nL", because breakLine is dropped
                // when the message is empty.
                JSONObject jsonObject = JSON.parseObject(data.toString());
                dataObject = jsonObject.getString("link");
                String breakLine = TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n";//如果文字为空，不需要换行
                mView.copyContent(shareInfo.getTitle() + breakLine + shareInfo.getMessage() + "\r\n" + dataObject);
                Logger.debug("WXMINI", dataObject);
                mView.showToast("微信小程序链接复制完成，请发送给好友或朋友圈");
            }
        });

        // Runs right after the request is issued, before any response arrives.
        isSharing = false;
    }

    protected void shareNineToFriend() {
        // The text is computed before the image check, so the same text is copied whether or not
        // images exist.
        final String content = getWeChatMultiPicContent(shareInfo);

        List<String> imagesRemote = shareInfo.getShare_imageurls();
        // Without images, the text is copied and the method returns before any loading dialog is
        // shown.
        if (!Utils.isListNotEmpty(imagesRemote)) {
            mView.copyContent(content);
            mView.showToast("无图片供下载, 文字已复制");
            return;
        }

        mView.showLoadingDialog();
        // On completion, the downloaded files are queued for deletion, the dialog is dismissed,
        // the text is copied and WeChat's multi-picture share is started. A false return from the
        // view leads to the client-unavailable toast.
        newShareMultiplePicPresenter(imagesRemote, new ShareMultiplePicPresenter.OnFinishedListener() {
            @Override
            public void onFinished(List<File> localImages) {
                // The download can finish after onDestroy; in that case the files are not
                // recorded.
                if (mView == null) {
                    return;
                }

                addToShouldDestroyFiles(localImages);
                mView.dismissLoadingDialog();
                mView.copyContent(content);
                if (!mView.startShareWeChatFriendMultiPic(localImages, content)) {
                    mView.showToast(R.string.wechat_client_inavailable);
                }
            }
        }).ninePicturesShare();

    }

    protected void shareNineToMoment() {
        String content = getCopyStr();
        new SavePictureAndContentHelper(mView, shareInfo.getShare_imageurls(), content)
                .setUseSlimUrl(true)
                .save();
    }

    protected void shareProductQR() {
        // Opens a separate QR dialog driven by its own ShareQrPresenter, built over the current
        // shareInfo and the repository's extra data.
        ShareQRView shareQRView = new ShareQRView(mView.getContext());
        shareQRView.setPresenter(new ShareQrPresenter(shareQRView, new ShareQrRepository(shareInfo, modelRepository.getExtra())));
        shareQRView.show();
    }

    /**
     * Uses share_infourls as the link; this presenter's ShareSDK callbacks dismiss the loading
     * dialog.
     */
    protected void shareQQFriend() {
        mView.showLoadingDialog();
        ShareUtil.tencentQQAppShare(shareInfo.getTitle(),
                shareInfo.getShare_infourls(),
                shareInfo.getMessage(),
                getQiniuProcessUrl(shareInfo.getShareImagePathWithDefault()),
                this);
    }

    /**
     * Unlike shareQQFriend, this uses contentUrl and also passes the app name and a fixed site
     * string.
     */
    protected void shareQQZone() {
        mView.showLoadingDialog();

        ShareUtil.qqZoneAppShare(shareInfo.getTitle(),
                shareInfo.getContentUrl(),
                shareInfo.getMessage(),
                getQiniuProcessUrl(shareInfo.getShareImagePathWithDefault()),
                JalvadorApplication.getInstance().getResources().getString(R.string.AppName), "www.mall.example",
                this);
    }

    protected void shareWeChat() {
        mView.showLoadingDialog();
        // Here the image path always goes through qiniuUrlProcess, whereas Moments and QQ use
        // getQiniuProcessUrl, which skips non-http paths.
        String imgPath = Utils.qiniuUrlProcess(shareInfo.getShareImagePathWithDefault(), 200);
        if (!ShareUtil.wechatAppShare(shareInfo.getTitle(),
                shareInfo.getMessage(), imgPath, shareInfo.getShare_infourls(), this)) {
            mView.showToast(R.string.wechat_client_inavailable);
            mView.dismissLoadingDialog();
        }
    }

    protected void shareWeChatMoments() {
        mView.showLoadingDialog();
        if (!ShareUtil.wechatMomentShare(getWeChatMementsTitle(), shareInfo.getMessage(),
                getQiniuProcessUrl(shareInfo.getShareImagePathWithDefault()),
                shareInfo.getShare_infourls(), this)) {
            mView.showToast(R.string.wechat_client_inavailable);
            mView.dismissLoadingDialog();
        }
    }

    /**
     * Shows no loading dialog and passes the image path without processing.
     */
    protected void shareWeiBo() {
        ShareUtil.sinaShare(getShareSinaMessage(), shareInfo.getShareImagePathWithDefault(), this);
    }

    @Override
    public void start() {
        JalvadorApplication.instance.initShareSDK();
        mView.setData(modelRepository.getShareOptionBeen());
        shareInfo = modelRepository.getShareInfo();
        if (shareInfo == null) {
            Logger.error(getClass().getName(), "shareInfo为空,repository中是否未传?");
            return;
        }

        mView.onGetShareInfo(shareInfo);
        if (shareInfo.share_type == 2) {
            ShareUtil.setAsMAIFOUShare();
        } else {
            ShareUtil.setAsYLShare();
        }
    }


    /**
     * Fetches the short link first. The loading dialog appears only once the response arrives, and
     * setAsMAIFOUShareBypassApproval is called right before the Moments text-and-picture share.
     */
    protected void wechatMomentsTextPicShare() {
        NetworkRepository.requestWxMiniShortLink(shareInfo.getShare_wxMini_urls(), "", new BaseHttpCallBack<String>() {

            @Override
            public void onError(Call call, Exception e) {
                Logger.debug("WXMINI", "ERR");
                if (mView != null) {
                    mView.showToast("系统错误，请稍候再试");
                }
                super.onError(call, e);
            }

            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                if (mView == null) {
                    return;
                }
                Logger.debug("WXMINI", data);
                JSONObject jsonObject = JSON.parseObject(data.toString());
                dataObject = jsonObject.getString("link");
                Logger.debug("WXMINI", dataObject);

                mView.showLoadingDialog();
                String breakLine = TextUtils.isEmpty(shareInfo.getMessage()) ? "" : "\r\n";//如果文字为空，不需要换行
                ShareUtil.setAsMAIFOUShareBypassApproval();
                // The text body has the same title, message and link layout as
                // shareCopyWxMiniShortLink. getInstance() supplies this presenter as the listener
                // from inside the anonymous callback.
                boolean b = ShareUtil.wechatMomentsTextPicShare("TEXT TITLE",
                        shareInfo.getTitle() + breakLine + shareInfo.getMessage() + "\r\n" + dataObject,
                        shareInfo.getImgPath(), getInstance());
                if (!b) {
                    isSharing = false;
                    mView.dismissLoadingDialog();
                    mView.showToast(R.string.wechat_client_inavailable);
                }
            }
        });
    }
}
