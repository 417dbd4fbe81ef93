/*
 * Adds server-side records to the shop product share flow. share runs the normal share first. It
 * then posts a forward for the tmp product when the repository has an extra bundle and the
 * platform is neither the product QR nor WeChat Moments. onEventMainThread dismisses the loading
 * dialog, may send a Umeng event, and posts a click log for the same tmp product.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.bean.ClickLogParam;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.util.HashMap;
import java.util.Map;

public class ShareTmpProductPresenter extends ShareShopProductPresenter {

    private void requestForward(SharePlatform type) {
        boolean checkObjNeed = modelRepository.getExtra() != null;
        if (!checkObjNeed) {
            return;
        }

        String teamId = modelRepository.getExtra().getString("key_team_id");
        String pSupplierId = modelRepository.getExtra().getString("key_supplier_id");
        String pTmpProductId = modelRepository.getExtra().getString("key_tmp_product_id");

        // AfterShareUtils maps the platform to a forward type; an empty result means this platform
        // records no forward.
        String qrtype = AfterShareUtils.getPlatformByType(type);
        if (TextUtils.isEmpty(qrtype)) //无需求处理的类型
            return;
        // A non-empty team id wins and is sent with "team"; otherwise the supplier id goes with
        // "supplier", e.g. teamId "" and supplierId "s1" send "supplier", "s1".
        NetworkRepository.postCreateFoward("bshop", ShopConfig.getInstance().getShopId(), qrtype, (TextUtils.isEmpty(teamId) ? "supplier" : "team"), TextUtils.isEmpty(teamId) ? pSupplierId : teamId, "tmp_product", pTmpProductId, null);
    }

    protected boolean isRequestForward(SharePlatform type) {
        boolean checkObjNeed = modelRepository.getExtra() != null;
        return checkObjNeed && type != SharePlatform.SHARE_PRODUCT_QR && type != SharePlatform.SHARE_WECHAT_MOMENTS;
    }

    @Override
    public void onEventMainThread(ShareResumeEvent shareResumeEvent) {
        mView.dismissLoadingDialog();
        // The Umeng event is sent only when DataSource.shouldRequestUMActivity is set and a
        // marketing activity id exists; that id is also the event id.
        if (DataSource.shouldRequestUMActivity && !TextUtils.isEmpty(DataSource.getMarketing_activity())) {
            Map<String, String> map = new HashMap<>();
            map.put("page", "forward_success");
            MobclickAgent.onEvent(mView.getContext(), DataSource.getMarketing_activity(), map);
            Logger.error("转发卖", "发送友盟");
        }


        // Like requestForward, nothing is logged when the repository has no extra data.
        if (modelRepository.getExtra() == null) {
            return;
        }
        String pTmpProductId = modelRepository.getExtra().getString("key_tmp_product_id");
        // The track point is the context's simple class name, the click type is 5, and the JSON
        // body holds the tmp product id and the marketing activity id.
        NetworkRepository.clickLog(
                new ClickLogParam.Builder().track_point(mView.getContext().getClass().getSimpleName()).click_type(5).data(JSON.toJSONString(
                        new ClickLogParam.DataObject().addProduct(new ClickLogParam.DataObject.PRODUCT(pTmpProductId, "", "")).setActivity_id(DataSource.getMarketing_activity())
                ))
                        .build());
    }

    @Override
    public void share(int position) {
        // The base share runs first; the option at the same position is then read again to decide
        // whether to post a forward.
        super.share(position);
        ShareOptionBean optionBean = modelRepository.getShareOptionBeen().get(position);
        SharePlatform type = optionBean.type;
        if (isRequestForward(type))
            requestForward(type);
    }

    public ShareTmpProductPresenter(ShareDialogContract.ShareView view, ShareModelRepository repository) {
        super(view, repository);
    }
}
