/*
 * Drives the mine tab from start. It registers on EventBus, shows the cached login info at once,
 * then fires loadData's independent requests, whose callbacks each update one block of the view.
 * myLevelInfo keeps the last level reply so the two level clicks can open their screens. Callbacks
 * recheck mView because onDestroy clears it while requests may still be running.
 */
package com.cyneren.wfx.module.mine.mineMain.mine;

import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.cyneren.wfx.bean.MyLevelInfo;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.event.UpdateUnreadCountEvent;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the "mine" tab: the cached login info (home features), then the passport, the company
 * analysis figures, the level info and the order badge counts; a pull-to-refresh fetches the login
 * info again first. Unread counts of the customer service arrive as UpdateUnreadCountEvent.
 */
public class MinePresenter implements MineContract.MinePresenter {
    private MineContract.MineView mView;
    private MineContract.MineModel mModel;
    private MyLevelInfo myLevelInfo;

    /**
     * Registers itself on the view, so creating it is what wires it to the view.
     */
    public MinePresenter(MineContract.MineView view, MineContract.MineModel model) {
        mView = view;
        mModel = model;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // Guarded because start can run more than once, and EventBus throws when an already
        // registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HttpInfo info = mModel.getCachedHttpInfo();
        if (info != null) {
            // The cache is shown first so the tab is filled before any request returns.
            onHttpInfo(info);
        }
        loadData();
    }

    @Override
    public void onRefresh() {
        mModel.requestHttpInfo(new BaseHttpCallBack<HttpInfo>() {
            @Override
            public HttpInfo parseNetworkResponse(LocalResponse response) throws IOException, JSONException {
                // The reply is saved during parsing, before onResponse runs, so it is stored even
                // if the view has gone by then.
                HttpInfo info = super.parseNetworkResponse(response);
                HttpInfo.save(info);
                return info;
            }

            @Override
            public void onResponse(HttpInfo info) {
                super.onResponse(info);
                if (mView == null) {
                    return;
                }
                if (info != null) {
                    onHttpInfo(info);
                }
                // All other blocks are reloaded after the login info, whether or not it came back
                // non-null.
                loadData();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (mView != null) {
                    // Only dismissProgress is called; nothing is reloaded on failure.
                    mView.dismissProgress();
                }
            }
        });
    }

    private void onHttpInfo(HttpInfo info) {
        mView.onGetHttpInfo(info);
        if (info.ent_homepage != null && info.ent_homepage.features != null) {
            mView.onGetFeatures(info.ent_homepage.features);
        }
    }

    private void loadData() {
        // The four requests start together and finish in any order, each updating its own block.
        requestPassport();
        requestCompanyAnalysis();
        requestMyLevelInfo();
        requestOrderCounts();
    }

    private void requestPassport() {
        // Only the passport request drives the progress indicator; the other requests update their
        // blocks without it.
        mView.showProgress();
        mModel.requestPassport(new BaseHttpCallBack<Passport>() {
            @Override
            public void onResponse(Passport passport) {
                super.onResponse(passport);
                if (mView == null) {
                    return;
                }
                mView.dismissProgress();
                mView.setPassportInfo(passport);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (mView != null) {
                    mView.dismissProgress();
                }
            }
        });
    }

    private void requestCompanyAnalysis() {
        String[] fields = mView.getCompanyAnalysisArr();
        // If the view asks for no fields, no analysis request is made at all.
        if (fields == null || fields.length == 0) {
            return;
        }
        mModel.requestCompanyAnalysis(fields, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (mView == null) {
                    return;
                }
                try {
                    // A reply that is not a JSON object is only logged, and the view keeps its old
                    // figures.
                    mView.onGetCompanyAnalysis(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestMyLevelInfo() {
        mModel.requestMyLevelInfo(new BaseHttpCallBack<MyLevelInfo>() {
            @Override
            public void onResponse(MyLevelInfo response) {
                super.onResponse(response);
                // A null reply keeps the earlier myLevelInfo, so the level clicks go on working
                // with the last good data.
                if (response == null || mView == null) {
                    return;
                }
                myLevelInfo = response;
                mView.onGetMyLevelInfo(response);
            }
        });
    }

    private void requestOrderCounts() {
        mModel.requestPaidCount(new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // getCount returns -1 for bad or count-less replies, which are skipped. A count of
                // 0 is still shown: {"count":0} sets the badge to 0.
                int count = getCount(response);
                if (count >= 0 && mView != null) {
                    mView.showPaidNum(count);
                }
            }
        });
        mModel.requestEvaluateCount(new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                int count = getCount(response);
                if (count >= 0 && mView != null) {
                    mView.showEvaluateNum(count);
                }
            }
        });
        mModel.requestRefundCount(new BaseHttpCallBack<RefundTradeBean>() {
            @Override
            public void onResponse(RefundTradeBean refundTradeBean) {
                super.onResponse(refundTradeBean);
                // The refund badge takes the bean's getCount directly, with no -1 check.
                if (refundTradeBean != null && mView != null) {
                    mView.showRefundNum(refundTradeBean.getCount());
                }
            }
        });
    }

    /**
     * The "count" of a count reply, or -1 when it has none.
     */
    private int getCount(String response) {
        try {
            JSONObject jb = new JSONObject(response);
            if (jb.has("count")) {
                // getInt also accepts a numeric string, so {"count":"3"} yields 3; a non-numeric
                // value throws and the method falls through to -1.
                return jb.getInt("count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onGrowupActivityClick() {
        // Clicks made before the level info has arrived do nothing.
        if (myLevelInfo != null) {
            mView.startGrowupActivity(myLevelInfo);
        }
    }

    @Override
    public void onRankActivityClick() {
        if (myLevelInfo != null) {
            mView.startRankActivity(myLevelInfo);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so updateUnRead can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUnreadCountEvent event) {
        mView.updateUnRead(event.count);
    }

    @Override
    public void onDestroy() {
        // Unregistering balances the register in start; without it EventBus would keep delivering
        // events to this presenter.
        EventBus.getDefault().unregister(this);
        mView = null;
    }
}
