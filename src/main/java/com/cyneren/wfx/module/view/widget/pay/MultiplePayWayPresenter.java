/*
 * Pays for several orders at once: each pay button first batch-creates the orders from the list
 * given through setList, and then reuses the parent's payment flow. The batch_pay_id from that
 * response replaces tradeId, so every later step, resume check and result page uses the batch id.
 * setList and the other chained setters must be called before a pay button is used, because
 * requestOrder reads their fields when it builds the request.
 */
package com.cyneren.wfx.module.view.widget.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.trade.batchCreateTrade.Trade;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.PlatformMainActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多次购买支付方式
 */
public class MultiplePayWayPresenter extends BasePayWayPresenter {
    /**
     * Orders to create, one per receiver; it must be non-null before requestOrder runs.
     */
    private List<MultiReceiverOrderBean> list;
    private boolean isFromShopCart;
    private int is_used_encourage;
    private int is_used_voucher;   //  是否使用优惠券

    public MultiplePayWayPresenter(String tradeId, PayWayContract.View view) {
        super(tradeId, view);
    }

    @Override
    public void onAliPay() {
        requestOrder(1);
    }

    @Override
    public void onBalancePay() {
        requestOrder(4);
    }

    @Override
    public void onCancel() {
        // Closes the sheet directly instead of asking for confirmation as the parent does.
        mView.dismiss(false);
    }

    @Override
    public void onOfflinePay() {
        requestOrder(3);
    }

    @Override
    public void onWeChatPay() {
        requestOrder(2);
    }

    /**
     * 请求下单
     */
    public void requestOrder(final int payType) {
        // payType codes: 1 Alipay, 2 or 0 WeChat, 3 offline, 4 balance; any other value creates
        // the orders and starts no payment.
        List<Trade> trades = new ArrayList<>();
        int isUsePrestore = 0;
        String prestoreID = null;
        for (MultiReceiverOrderBean bean : list) {
            Trade trade = bean.buildTrade();
            // Example: with trades A(prestore 1, id "p1"), B(0) and C(1, "p3"), the flag becomes 1
            // and "p3" is sent.
            if (trade.is_used_prestore == 1 && !TextUtils.isEmpty(trade.prestore_id)) { //若有订单使用平台余额，则按使用平台余额请求，prestore_id取最后一个
                isUsePrestore = 1;
                prestoreID = trade.prestore_id;
            }
            // The presenter-wide voucher flag replaces whatever each built trade carried.
            trade.is_used_voucher = is_used_voucher;
            trades.add(trade);
        }

        NetworkRepository.requestBatchCreateOrder(isUsePrestore, prestoreID, ShopConfig.getInstance().getShopId(), Constants.ORDER_SOURCE, "", "share", "b4c", trades, is_used_encourage, new BaseHttpCallBack<String>() {
            // onAfter leaves the loading dialog up; only the two error paths below dismiss it
            // here.
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // The batch pay id must be stored before the chosen request runs, because
                    // every follow-up request reads tradeId.
                    tradeId = jsonObject.optString("batch_pay_id");
                    // After a cart checkout, the cart badge and the cart list are marked for
                    // refresh.
                    if (isFromShopCart) {
                        EventBus.getDefault().post(new PlatformMainActivity.RefreshCartNum());
                        DataSource.setRefreshShopCart(true);
                    }
                    switch (payType) {
                        case 1: {
                            requestAliPayInfo();
                            break;
                        }
                        case 0:
                        case 2: {
                            requestWeChatPayInfo();
                            break;
                        }
                        case 3: {
                            requestOfflinePay(tradeId);
                            break;
                        }
                        case 4: {
                            requestBalancePayInfo();
                            break;
                        }
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onServerLogicError(String code, String msg) {
                mView.dismissLoadingDialog();
                final String message = BaseHttpRequest.dealWithCommErrorCode(code, msg);
                // This runs on the network thread, so the toast is posted to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mView.showToast(message);
                    }
                });
            }
        });
    }

    /**
     * 是否来自购物车，若来自，下单后刷新购物车
     */
    public MultiplePayWayPresenter setFromShopCart(boolean fromShopCart) {
        isFromShopCart = fromShopCart;
        return this;
    }

    /**
     * 是否使用积分
     */
    public MultiplePayWayPresenter setIs_used_encourage(int is_used_encourage) {
        this.is_used_encourage = is_used_encourage;
        return this;
    }

    /**
     * 是否使用优惠券
     */
    public MultiplePayWayPresenter setIs_used_voucher(int is_used_voucher) {
        this.is_used_voucher = is_used_voucher;
        return this;
    }

    /**
     * 下单所需的订单列表
     */
    public MultiplePayWayPresenter setList(List<MultiReceiverOrderBean> list) {
        this.list = list;
        return this;
    }
}
