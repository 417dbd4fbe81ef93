/*
 * Decides what happens when the app comes back from a payment, based on the pay result code held
 * in DataSource. Callers set tradeId, trans_id and an optional pay-way presenter through chained
 * setters, then call onPayResume. For code 0 it asks the server for the WeChat payment result and
 * shows a loading dialog while waiting. It then opens the result page and, on success, sends a
 * one-time Umeng event and a click log. For other codes it opens the failure page right away, and
 * -1000 means it leaves the case to its caller.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.Logger;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.bean.ClickLogParam;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.BaseView;
import com.cyneren.wfx.module.view.widget.pay.PayWayContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class OnPayResumePresenter {
    /**
     * Set before onPayResume; it goes into both the server request and the result page.
     */
    private String tradeId;

    private String trans_id;

    /**
     * Optional; when set, it gets the first chance to handle navigation to the result page.
     */
    private PayWayContract.PayWayPresenter payWayPresenter;

    private BaseView mView;

    public OnPayResumePresenter(BaseView view) {
        mView = view;
    }

    /**
     * If no presenter takes over and the view's context is not an Activity, no page is opened.
     */
    private void startPayResultPage(boolean paySuccess) {
        //优先交给支付方式的Presenter处理
        if (payWayPresenter != null) {
            if (payWayPresenter.startPayResultPage(paySuccess))
                return;
        }
        if (mView.getContext() instanceof Activity) {
            UiHelper.startPayResultPage((Activity) mView.getContext(), paySuccess, tradeId, false);
        }
    }

    public boolean onPayResume() {//支付后续
        // The return value tells the caller whether this presenter took over; true here means a
        // request was sent.
        if (DataSource.getPay_result() == 0) {
            //本次请求【微信支付结果】
            NetworkRepository.requestGetWechatPayResult(tradeId, trans_id, new CallBack<String>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    mView.dismissLoadingDialog();
                }

                @Override
                public String parseNetworkResponse(LocalResponse response) {
                    String strResult = response.responseStr;
                    JSONObject object = JSON.parseObject(strResult);
                    if ("success".equals(object.getString("status"))) {
                        return object.getString("data");
                    }
                    return null;
                }

                @Override
                public void onResponse(String response) {
                    // Null or empty data counts as a failed payment.
                    if (TextUtils.isEmpty(response)) {
                        mView.showToast("支付失败");
                        startPayResultPage(false);
                    } else {
                        mView.showToast("支付成功");
                        startPayResultPage(true);

                        // The flag and the stored activity are cleared once the event is sent, so
                        // a later resume does not report it again.
                        if (DataSource.shouldRequestUMActivity && !TextUtils.isEmpty(DataSource.getMarketing_activity())) {
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("page", "deal");
                            param.put("trade_id", tradeId);
                            MobclickAgent.onEvent(mView.getContext(), DataSource.getMarketing_activity(), param);
                            Logger.error("支付成功", "发送给友盟");
                            DataSource.shouldRequestUMActivity = false;
                            DataSource.setMarketing_activity(null);
                        }

                        //Log点击量
                        NetworkRepository.clickLog(new ClickLogParam.Builder()
                                .track_point(mView.getContext().getClass().getSimpleName())
                                .click_type(7)
                                .data(JSON.toJSONString(new ClickLogParam.DataObject().setActivity_id(DataSource.getMarketing_activity())))
                                .build());
                    }

                }

                // Network errors show a message and open the result page as unconfirmed; onAfter
                // still dismisses the loading dialog.
                @Override
                public void onError(Call call, Exception e) {
                    mView.showToast("网络异常，无法确认支付结果");
                    startPayResultPage(false);
                }

                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    // Shown before the request. onAfter dismisses it whether the request succeeds
                    // or fails.
                    mView.showLoadingDialog("");
                }
            });
            // Returns at once; the outcome is handled later in the callbacks.
            return true;
        } else if (DataSource.getPay_result() != -1000) {//其他支付
            startPayResultPage(false);
            if (DataSource.getOrderMainActivity() != null) {
                DataSource.getOrderMainActivity().finish();
            }
            return true;
        } else {
            // -1000 means nothing is handled here, so the caller goes on with its own resume
            // logic.
            return false;
        }

    }

    /**
     * Each setter returns this, so the calls can be chained.
     */
    public OnPayResumePresenter setPayWayPresenter(PayWayContract.PayWayPresenter presenter) {
        payWayPresenter = presenter;
        return this;
    }

    public OnPayResumePresenter setTradeId(String tradeId) {
        this.tradeId = tradeId;
        return this;
    }

    public OnPayResumePresenter setTrans_id(String trans_id) {
        this.trans_id = trans_id;
        return this;
    }
}
