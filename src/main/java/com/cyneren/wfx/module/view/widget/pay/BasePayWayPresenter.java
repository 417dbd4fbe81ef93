/*
 * Drives one payment for a single trade id through four channels: Alipay, WeChat, balance and
 * offline transfer, each starting with a network request through NetworkRepository and showing its
 * progress on the PayWayContract.View. Successful requests lead to the channel client, or straight
 * to startPayResultPage, which shows the outcome in a web page. Network results can arrive off the
 * main thread, so startPayResultPage re-posts itself through payHandler. tradeId and trans_id are
 * shared state: subclasses may replace tradeId before a request, and trans_id is filled by the
 * WeChat request and later read on resume. initWXAPI must run before wechatPay uses msgApi.
 */
package com.cyneren.wfx.module.view.widget.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.DeviceUtil;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.OnPayResumePresenter;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import alipay.AliPayClient;
import alipay.PayResult;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单次购买支付方式
 */
public class BasePayWayPresenter implements PayWayContract.PayWayPresenter {
    /**
     * WeChat API handle, created lazily by initWXAPI and cleared in onDestroy.
     */
    private IWXAPI msgApi;
    /**
     * Built on the first onPayViewResume and reused after that, with its ids refreshed on every
     * resume.
     */
    private OnPayResumePresenter onPayResumePresenter;
    protected PayWayContract.PayWayPresenter.OnPayResumeListener onPayResumeListener;
    protected PayWayContract.View mView;
    /**
     * Transaction id from the last WeChat pay-info response; it stays null until that response
     * arrives.
     */
    protected String trans_id;
    /**
     * Id sent with every pay request and used to pick the order page; MultiplePayWayPresenter
     * overwrites it with the batch pay id.
     */
    protected String tradeId;

    /**
     * Receives the Alipay result messages and also runs the startPayResultPage calls that are
     * posted from other threads.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The paying dialog is closed for every message, including the pending 8000 case,
            // which opens no result page.
            mView.dismissPayingDialog();
            switch (msg.what) {
                // Message 1 is read as the Alipay result map and wrapped in PayResult to get its
                // status code.
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult(
                            (Map<String, String>) msg.obj);

                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mView.showToast("支付成功");
                        startPayResultPage(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为8000则代表支付结果确认中
                        mView.showToast("支付结果确认中");
                    } else {
                        // 其他值判断为支付失败
                        mView.showToast("支付失败");
                        startPayResultPage(false);
                    }
                    break;
                }
                // Message 2 only shows its payload in a toast.
                case 2: {
                    Object checkInfo = msg.obj;
                    mView.showToast("检查结果为：" + checkInfo);
                    break;
                }
            }
        }
    };


    public BasePayWayPresenter(String tradeId, PayWayContract.View view) {
        this.tradeId = tradeId;
        this.mView = view;
    }

    /**
     * An empty order string returns before any dialog changes.
     */
    private void aliPay(String paramMap) {
        if (TextUtils.isEmpty(paramMap)) {
            return;
        }

        // The Alipay client gets an Activity and payHandler, so its result comes back through
        // handleMessage; with a non-Activity context no payment starts, but the sheet is still
        // closed and the paying dialog still shown.
        if (mView.getContext() instanceof Activity) {
            AliPayClient aliPay = new AliPayClient(
                    (Activity) mView.getContext());
            aliPay.pay(payHandler, paramMap);
        }
        mView.dismiss(true);
        mView.showPayingDialog();
    }

    /**
     * Creates and registers the API only once; later calls keep the existing handle.
     */
    private void initWXAPI() {
        if (msgApi == null) {
            msgApi = WXAPIFactory.createWXAPI(mView.getContext(), null);
            msgApi.registerApp(JalvaDorConstant.getWeixinAppId(false));
        }
    }

    /**
     * 预处理零元支付
     *
     * @param price
     */
    private boolean prePayWay(String price) {
        // A price that Utils.str2Double reads as exactly 0 counts as already paid. The success
        // page opens and true tells the caller to stop. An empty price returns false.
        if (!TextUtils.isEmpty(price)) {
            if (Utils.str2Double(price) == (double) 0) {
                startPayResultPage(true);
                return true;
            }
        }
        return false;
    }

    private void wechatPay(HttpWechatPayBean weChatPayBean) {
        // A zero paid_price ends here before the sheet is touched.
        if (prePayWay(weChatPayBean.paid_price)) return;
        mView.dismiss(true);
        // With the new flag "1", payment runs inside a WeChat mini program instead of the app SDK.
        if ("1".equals(ShopConfig.getInstance().getIsNewWxPay())) {  //新版微信支付
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "gh_placeholder"; // 小程序原始id
            // The scene is the trade id, a dot and the price times 100 as a float; for tradeId
            // "T1" and paid_price "12.5" this gives "T1.1250.0".
            req.path = "/pages/order/apporder?scene=" + tradeId + "." + Float.valueOf(weChatPayBean.paid_price) * 100;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = JalvaDorConstant.getSecretHeader().getMiniprogramType(); // MINIPTOGRAM_TYPE_RELEASE 正式版本，测试版本，体验版本
            msgApi.sendReq(req);
            // This branch finishes the activity and does not notify onPayResumeListener.
            mView.finishActivity();
        } else {
            // Old SDK flow: the paying dialog stays up until the view resumes or the user taps a
            // button, and the listener gets the ids, which are needed to check the result later.
            mView.showPayingDialog();
            WeChatPayHelper.wechatPay(msgApi, weChatPayBean);
            if (onPayResumeListener != null) {
                onPayResumeListener.waitForResume(tradeId, trans_id);
            }
        }
    }

    @Override
    public void onAliPay() {
        requestAliPayInfo();
    }


    @Override
    public void onBalancePay() {
        requestBalancePayInfo();
    }

    @Override
    public void onCancel() {
        mView.showCancelDialog();
    }

    @Override
    public void onDestroy() {
        // After this the view is gone, so no later callback should touch it; initWXAPI rebuilds
        // msgApi on the next WeChat request.
        mView = null;
        msgApi = null;
    }

    @Override
    public void onOfflinePay() {
        requestOfflinePay(tradeId);
    }

    @Override
    public void onPayCancel() {
        // Inside an order detail screen only the dialog closes and the activity stays. Other
        // activities are sent to an order page and then finished.
        if (mView.getContext() instanceof OrderDetailActivity) {
            mView.dismissPayingDialog();
            return;
        } else if (mView.getContext() instanceof Activity) {
            // A tradeId starting with "B" opens the order list on tab 1; any other id opens that
            // order's detail.
            String substring = tradeId.substring(0, 1);
            if (substring.equals("B")) {
                UiHelper.startMyOrder((Activity) mView.getContext(), 1);
            } else {
                UiHelper.startOrderDetail((Activity) mView.getContext(), tradeId);
            }
        }

        mView.finishActivity();
    }

    @Override
    public void onPayConfirmClick() {
        // Same routing as onPayCancel, except that "B" ids open the order list on tab 0.
        if (mView.getContext() instanceof OrderDetailActivity) {
            mView.dismissPayingDialog();
            return;
        } else if (mView.getContext() instanceof Activity) {
            String substring = tradeId.substring(0, 1);
            if (substring.equals("B")) {
                UiHelper.startMyOrder((Activity) mView.getContext(), 0);
            } else {
                UiHelper.startOrderDetail((Activity) mView.getContext(), tradeId);
            }
        }
        mView.finishActivity();
    }

    @Override
    public void onPayViewResume() {
        // The helper is built with the view held at that moment and then kept.
        if (onPayResumePresenter == null) {
            onPayResumePresenter = new OnPayResumePresenter(mView);
        }
        // Ids are pushed again on every resume because tradeId and trans_id can change after the
        // helper was first built.
        onPayResumePresenter.setTradeId(this.tradeId).setTrans_id(this.trans_id).setPayWayPresenter(this);
        // A true result from the helper is taken as handled, so the paying dialog closes; mView is
        // checked because onDestroy may already have cleared it.
        if (onPayResumePresenter.onPayResume()) {
            if (mView != null) {
                mView.dismissPayingDialog();
            }
        }
    }

    @Override
    public void onWeChatPay() {
        requestWeChatPayInfo();
    }


    /**
     * 请求支付宝支付数据
     */
    protected void requestAliPayInfo() {
        // The third argument tells the server the client platform and app version, for example
        // "system=android^version=2.3.1".
        NetworkRepository.requestGetAlipayInfo(tradeId, "", "system=android^version=" +
                        DeviceUtil.getVersionName(mView.getContext()), "",
                new CallBack<String>() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String url) {
                        // A null result from parseNetworkResponse (a failed status, or a zero
                        // price already routed to the success page) ends here without calling
                        // Alipay.
                        if (TextUtils.isEmpty(url)) return;
                        aliPay(url);
                    }

                    @Override
                    public String parseNetworkResponse(LocalResponse localResponse) throws JSONException {
                        String responseStr = localResponse.responseStr;
                        JSONObject jsonObject = new JSONObject(responseStr);
                        // Only a "success" status yields the Alipay order string from "data"; a
                        // zero paid_price opens the result page and returns null instead.
                        if ("success".equals(jsonObject.optString("status"))) {
                            if (prePayWay(jsonObject.optString("paid_price"))) return null;
                            return jsonObject.optString("data");
                        }

                        return null;
                    }
                });
    }

    /**
     * 请求余额支付数据
     */
    protected void requestBalancePayInfo() {
        // Balance payment needs no client step: the server status alone decides the result page.
        NetworkRepository.requestBalancePay(tradeId, new CallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                mView.dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                if (TextUtils.isEmpty(s)) return;

            }

            @Override
            public String parseNetworkResponse(LocalResponse localResponse) throws JSONException {
                String responseStr = localResponse.responseStr;
                JSONObject jsonObject = new JSONObject(responseStr);
                // Any status other than "success", including a missing one, opens the failure
                // page; null is returned so onResponse has nothing to do.
                if ("success".equals(jsonObject.optString("status"))) {
                    startPayResultPage(true);
                } else {
                    startPayResultPage(false);
                }
                return null;
            }
        });
    }

    /**
     * payId is the trade or batch id the offline transfer is recorded against.
     */
    protected void requestOfflinePay(final String payId) {
        NetworkRepository.requestOfflinePay(payId, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                // The server's trans_id goes into the detail page URL together with payId and the
                // supplier id.
                String trans_id = JSON.parseObject(data).getString("trans_id");

                // The order screen saved in DataSource is finished first so it does not remain
                // under the offline pay page.
                if (DataSource.getOrderMainActivity() != null) {
                    DataSource.getOrderMainActivity().finish();
                }

                if (mView.getContext() instanceof Activity) {
                    // isBatch tells the web page whether payId is a batch; BasePayWayView always
                    // answers false.
                    UiHelper.startMMZLUploadTokenWebViewActivity((Activity) mView.getContext(), ServerUrl.getOfflinePayDetailUrl(payId, trans_id, ShopConfig.getInstance().getSupplierId()), payId, trans_id, mView.isBatch());
                }
                mView.dismiss(true);
                mView.finishActivity();
            }
        });
    }


    protected void requestWeChatPayInfo() {
        // Must run before the request, since wechatPay uses msgApi right away in the response.
        initWXAPI();
        NetworkRepository.requestgetWechatPayInfo(tradeId, new BaseHttpCallBack<HttpWechatPayBean>() {
            @Override
            public void onResponse(HttpWechatPayBean httpResponse) {
                super.onResponse(httpResponse);
                // Stored before wechatPay so the resume listener and onPayViewResume see this
                // transaction's id.
                trans_id = httpResponse.getTrans_id();
                wechatPay(httpResponse);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    @Override
    public void setOnPayResumeListener(PayWayContract.PayWayPresenter.OnPayResumeListener onPayResumeListener) {
        this.onPayResumeListener = onPayResumeListener;
    }

    /**
     * Always returns true. Off the main thread it only schedules itself on payHandler and returns;
     * on the main thread it closes the sheet and shows the result.
     */
    @Override
    public boolean startPayResultPage(final boolean success) {
        Logger.error("tttttttttttttt", tradeId);
        // Reached from a parse callback on the network thread, the sheet and the next page are
        // touched on the UI thread (payHandler's).
        if (Looper.myLooper() != Looper.getMainLooper()) {
            payHandler.post(new Runnable() {
                @Override
                public void run() {
                    startPayResultPage(success);
                }
            });
            return true;
        }
        mView.dismiss(true);
        String status = "success";
        if (!success) {
            status = "fail";
        }
        // A web activity gets the result through its JavaScript bridge instead of a new page, so
        // the page that started payment can react itself.
        if (mView.getContext() instanceof YLBaseWebViewActivity) {
            final String resultStatus = status;
            ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The bridge receives {"status":"success"|"fail","trade_id":...}. If a put
                    // fails, the call is still made with whatever was added.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("status", resultStatus);
                        obj.put("trade_id", tradeId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.error("jjjjjjjjpaySuccessPut", obj.toString());
                    String callback = "javascript:AppShow.paySuccessPut('" + obj.toString() + "')";
                    ((YLBaseWebViewActivity) mView.getContext()).ylBaseWebViewFragment.mWebView.loadUrl(callback);
                }
            });
        } else if (mView.getContext() instanceof Activity) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("https://" + ShopConfig.getInstance().getYlDomain()).append("/web_app/paySuccess?trade_id=" + tradeId + "&status=" + status);
            Intent intent = UiHelper.getWebViewActIntent((Activity) mView.getContext(), stringBuffer.toString(), false);
            intent.putExtra("isShowTitleBar", false);
            UiHelper.startYLBaseWebViewActivity(((Activity) mView.getContext()), intent);
        }
        return true;
    }
}
