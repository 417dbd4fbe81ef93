/*
 * Share repository for ui type 6 whose ShareInfo comes from a network reply rather than local
 * data. A caller sets the callback, calls requestShareInfo, and passes the reply to
 * onGetShareUrlBean, which stores a new ShareInfo. Until then getShareInfo returns null, because
 * no info reaches the base constructor.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.cyneren.wfx.bean.GroupCombinationShareUrlBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.List;

public class ShareGroupBuyRepository extends BaseShareModelRepository {
    private String imageUrl;
    private String pt_product_id;

    private BaseHttpCallBack<GroupCombinationShareUrlBean> requestShareCallBack;

    public ShareGroupBuyRepository(String imageUrl, String pt_product_id) {
        super(6);
        this.imageUrl = imageUrl;
        this.pt_product_id = pt_product_id;
    }

    @Override
    public ShareInfo getShareInfo() {
        return super.getShareInfo();
    }

    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        return super.getShareOptionBeen();
    }

    public void onGetShareUrlBean(GroupCombinationShareUrlBean shareUrlBean) {

        // A null reply keeps whatever info was stored before.
        if (shareUrlBean == null)
            return;

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImgPath(imageUrl);
        // Without pt_share the title and message are left unset, while the image and link are
        // still filled.
        if (shareUrlBean.pt_share != null) {
            shareInfo.setMessage(shareUrlBean.pt_share.content);
            shareInfo.setTitle(shareUrlBean.pt_share.title);
        }
        shareInfo.setShare_infourls(shareUrlBean.pt_url);
        shareInfo.share_type = 2;

        this.shareinfo = shareInfo;
    }

    @Override
    public void requestShareInfo() {
        // Passes the callback stored by setRequestShareCallBack, so set it first; otherwise the
        // field is still null.
        NetworkRepository.
                requestPtShareUrl(
                        pt_product_id,
                        requestShareCallBack);
    }


    /**
     * Returns this so the call can be chained with requestShareInfo.
     */
    public ShareGroupBuyRepository setRequestShareCallBack(BaseHttpCallBack<GroupCombinationShareUrlBean> requestShareCallBack) {
        this.requestShareCallBack = requestShareCallBack;
        return this;
    }
}
