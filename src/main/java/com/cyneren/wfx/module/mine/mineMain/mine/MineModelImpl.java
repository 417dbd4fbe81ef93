/*
 * Implements the mine tab's model with no state of its own. The cached login info is read from the
 * home page JSON stored in ShopConfig. Each request reads any id it needs from ShopConfig and
 * hands the caller's callback to NetworkRepository.
 */
package com.cyneren.wfx.module.mine.mineMain.mine;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.MyLevelInfo;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

/**
 * Data of the "mine" tab: the login info cached in ShopConfig and the requests behind each block.
 */
public class MineModelImpl implements MineContract.MineModel {

    @Override
    public HttpInfo getCachedHttpInfo() {
        String entHomepage = ShopConfig.getInstance().getEntHomepage();
        // No stored JSON means no cache, and the presenter then shows nothing until its requests
        // return.
        if (TextUtils.isEmpty(entHomepage)) {
            return null;
        }
        // Parsed anew on each call; nothing is kept in memory.
        return JSON.parseObject(entHomepage, HttpInfo.class);
    }

    @Override
    public void requestHttpInfo(BaseHttpCallBack<HttpInfo> callback) {
        // The login request is reused to fetch fresh login info with the stored auth id.
        NetworkRepository.requestLogin(ShopConfig.getInstance().getKeyAuthId(), callback);
    }

    @Override
    public void requestPassport(BaseHttpCallBack<Passport> callback) {
        NetworkRepository.requestPassport(ShopConfig.getInstance().getPassportId(), callback);
    }

    @Override
    public void requestCompanyAnalysis(String[] fields, BaseHttpCallBack<String> callback) {
        NetworkRepository.requestCompanyAnalysis("", fields, "", callback);
    }

    @Override
    public void requestMyLevelInfo(BaseHttpCallBack<MyLevelInfo> callback) {
        NetworkRepository.requestMyRankInfo(callback);
    }

    @Override
    public void requestPaidCount(BaseHttpCallBack<String> callback) {
        NetworkRepository.requestPendingPayCountV1(callback);
    }

    @Override
    public void requestEvaluateCount(BaseHttpCallBack<String> callback) {
        NetworkRepository.requestEvaluateCount(callback);
    }

    @Override
    public void requestRefundCount(BaseHttpCallBack<RefundTradeBean> callback) {
        // The refund badge count comes from the refund trade request with the "refused" filter.
        NetworkRepository.requestRefundTrade("refused", 0, callback);
    }
}
