/*
 * Share repository that carries a ShareInfo and an extra Bundle for a QR share screen. Its option
 * list skips the helper's ui type branching and adds five fixed entries through helper.add. The
 * WeChat, moments, QQ zone and Weibo entries are still dropped when the shop config hides them,
 * while save picture always stays.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.os.Bundle;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import java.util.List;

public class ShareQrRepository extends BaseShareModelRepository {

    private Bundle bundle;

    public ShareQrRepository( ShareInfo info,Bundle bundle) {
        // Goes through the base constructor, so ui type is 2, though getShareOptionBeen here does
        // not use it.
        super(info);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public ShareInfo getShareInfo() {

        return super.getShareInfo();
    }

    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        // Icons are drawable resource ids turned into strings, and no labels are set, unlike the
        // helper's own lists.
        helper
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.share_weixin))
                        .type(SharePlatform.SHARE_WECHAT))
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.icon_new_weixin_friend))
                        .type(SharePlatform.SHARE_WECHAT_MOMENTS))
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.share_q_zone))
                        .type(SharePlatform.SHARE_QQ_ZONE))
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.share_weibo))
                        .type(SharePlatform.SHARE_WEIBO))
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.share_save_blue))
                        .type(SharePlatform.SAVE_PICTURE))
        ;
        return helper.getList();
    }
}
