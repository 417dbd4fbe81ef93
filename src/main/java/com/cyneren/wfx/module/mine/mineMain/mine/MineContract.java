/*
 * Splits the mine tab into three roles. The presenter receives user actions and asks the model,
 * which only reads the cache or starts requests with a callback the caller supplies. The presenter
 * then pushes each result to the view through one method per block. The model never talks to the
 * view; the presenter owns the callbacks and decides what reaches the screen.
 */
package com.cyneren.wfx.module.mine.mineMain.mine;

import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.MyLevelInfo;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

import org.json.JSONObject;

/**
 * Contract of the "mine" tab of the platform main screens: the view shows the user, the home
 * features, the company analysis figures, the level and the order badges; the presenter loads them
 * through the model.
 */
public interface MineContract {

    interface MineView extends BaseView<MinePresenter> {

        void setPassportInfo(Passport passport);

        void onGetHttpInfo(HttpInfo httpInfo);

        void onGetFeatures(List<EntHome.Features> features);

        /**
         * The analysis field names the view's feature pages show (null or empty: none).
         */
        String[] getCompanyAnalysisArr();

        void onGetCompanyAnalysis(JSONObject jsonObject);

        void onGetMyLevelInfo(MyLevelInfo myLevelInfo);

        /**
         * Both start methods take the level info the presenter kept from the last
         * onGetMyLevelInfo.
         */
        void startGrowupActivity(MyLevelInfo myLevelInfo);

        void startRankActivity(MyLevelInfo myLevelInfo);

        void showPaidNum(int num);

        void showEvaluateNum(int num);

        void showRefundNum(int num);

        void updateUnRead(int count);

        void showProgress();

        void dismissProgress();
    }

    interface MinePresenter extends BasePresenter {

        void start();

        void onRefresh();

        void onGrowupActivityClick();

        void onRankActivityClick();
    }

    interface MineModel {

        /**
         * The login info cached at the last login (null when none).
         */
        HttpInfo getCachedHttpInfo();

        /**
         * These methods only start requests; results and errors arrive on the given callback
         * alone.
         */
        void requestHttpInfo(BaseHttpCallBack<HttpInfo> callback);

        void requestPassport(BaseHttpCallBack<Passport> callback);

        /**
         * fields is passed through as given; the presenter skips this call when the view returns
         * none.
         */
        void requestCompanyAnalysis(String[] fields, BaseHttpCallBack<String> callback);

        void requestMyLevelInfo(BaseHttpCallBack<MyLevelInfo> callback);

        void requestPaidCount(BaseHttpCallBack<String> callback);

        void requestEvaluateCount(BaseHttpCallBack<String> callback);

        void requestRefundCount(BaseHttpCallBack<RefundTradeBean> callback);
    }
}
