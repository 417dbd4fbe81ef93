/*
 * Adds a forward report to the slim-URL share flow. After the base share runs for a tapped option,
 * the option's platform is mapped to a platform string and sent with the ShareIndex through
 * NetworkRepository.requestForwards. setShareIndex must be called before sharing; otherwise the
 * report is skipped with an error log. Product-QR and WeChat Moments taps are not reported here.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.text.TextUtils;

import com.jalvador.comm.Logger;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

public class SharePostPresenter extends ShareUseSlimUrlPresenter {

    private ShareIndex shareIndex;

    public SharePostPresenter(ShareDialogContract.ShareView mView, ShareModelRepository modelRepository) {
        super(mView, modelRepository);
    }

    private void requestForwards(SharePlatform type) {
        if (shareIndex == null) {
            Logger.error("PostSharePresenter", "是否忘记设置shareIndex了");
            return;
        }
        String platform = AfterShareUtils.getPlatformByType(type);
        // Platforms that AfterShareUtils maps to no string are not reported.
        if (TextUtils.isEmpty(platform)) {
            return;
        }
        shareIndex.setPlatform(platform);
        requestNetData_forwards();
    }

    private void requestNetData_forwards() {
        // Passes no callback, so the result of the report is not observed.
        NetworkRepository.requestForwards(shareIndex, null);
    }

    public SharePostPresenter setShareIndex(ShareIndex shareIndex) {
        this.shareIndex = shareIndex;
        return this;
    }

    @Override
    public void share(int position) {
        super.share(position);
        // Looks up the same option that the super call dispatched on, so position must again be a
        // valid index.
        ShareOptionBean shareOptionBean = modelRepository.getShareOptionBeen().get(position);
        SharePlatform shareType = shareOptionBean.type;
        if (shareType == SharePlatform.SHARE_PRODUCT_QR || shareType == SharePlatform.SHARE_WECHAT_MOMENTS)
            return;

        requestForwards(shareType);
    }
}
