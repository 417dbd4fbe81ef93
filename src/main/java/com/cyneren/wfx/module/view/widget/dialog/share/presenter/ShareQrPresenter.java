/*
 * Shares a rendered QR image file: setImageFromView stores a local file path in shareInfo, and the
 * platform overrides send that image instead of a link card. Forwarding is requested for any
 * platform whenever the repository carries extra data. The WeChat overrides show no loading dialog
 * and use Toaster when the client is unavailable.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.io.File;

public class ShareQrPresenter extends ShareTmpProductPresenter{

    public ShareQrPresenter(ShareDialogContract.ShareView mView, ShareModelRepository modelRepository) {
        super(mView, modelRepository);
    }

    @Override
    protected boolean isRequestForward(SharePlatform sharePlatform) {
        // Ignores the platform argument; only the presence of extra data decides.
        return modelRepository.getExtra() != null;
    }

    @Override
    protected void savePicture() {
        // The success toast is shown before the file is added to the media store.
        mView.showToast("图片保存成功");
        Utils.saveImageToMedia(JalvadorApplication.getInstance(), new File(shareInfo.getImgPath()));
    }

    /**
     * Must run before any share or save, since each override here reads imgPath.
     */
    public void setImageFromView(String fileName) {
        shareInfo.setImgPath(fileName);
    }

    @Override
    public void shareQQFriend() {
        ShareUtil.qqPictureShare(shareInfo.getImgPath(), this);
    }

    @Override
    public void shareQQZone() {
        ShareUtil.qqZonePictureShare(shareInfo.getImgPath(), shareInfo.getMessage(), this);
    }

    @Override
    protected void shareWeChat() {
        if (!ShareUtil.wechatPictureShare(shareInfo.getImgPath(), this))
            Toaster.showResourceToast(JalvadorApplication.getInstance(), R.string.wechat_client_inavailable);
    }

    @Override
    protected void shareWeChatMoments() {
        if (!ShareUtil.pictureShare(WechatMoments.NAME, shareInfo.getImgPath(), this))
            Toaster.showResourceToast(JalvadorApplication.getInstance(), R.string.wechat_client_inavailable);
    }

    @Override
    public void shareWeiBo() {
        // The Weibo override also passes share_infourls alongside the image.
        ShareUtil.sinaPictureShare(shareInfo.getImgPath(), shareInfo.getShare_infourls(), this);
    }
}
