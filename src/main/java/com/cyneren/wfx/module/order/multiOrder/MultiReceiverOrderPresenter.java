/*
 * Drives the multi-receiver checkout. start loads the product detail, and later calls need it
 * because the shipping and coupon requests read its supplier id and product. A quantity change
 * recomputes weight and price and asks again for shipping options. A discount toggle fetches its
 * coupon or encourage amount once and caches it. onOrder checks that every receiver has a ship
 * way, then either places a free order at once or asks the view for a pay way. requestOrder stores
 * the created batch's id as tradeId, and the two WeChat calls then use it, with trans_id, to get
 * pay parameters and confirm the outcome.
 */
package com.cyneren.wfx.module.order.multiOrder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.batchCreateTrade.Trade;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiReceiverOrderPresenter implements MultiReceiverContract.MultiReceiverOrderPresenter {

    private MultiReceiverContract.View mView;
    private Activity activity;
    private boolean isFromShopCart;
    /**
     * Set only by the product-detail response and null until then. requestShippingList and the
     * coupon request read its product.
     */
    private ProductDetail mProductDetail;
    /**
     * Cached amounts. 0 means not fetched yet, so the toggle handlers request an amount only while
     * it is still 0.
     */
    private double couponValue;
    private double encourageMoneyValue;
    /**
     * Comes from the WeChat pay-info response and is sent back when the pay result is queried.
     */
    private String trans_id;
    private String productId;
    private String teamId;
    /**
     * The batch_pay_id from the batch-create response. The WeChat calls and the result page read
     * it.
     */
    private String tradeId;

    public MultiReceiverOrderPresenter(MultiReceiverContract.View mView, String productId, String teamId, Activity activity) {
        this.productId = productId;
        this.teamId = teamId;
        this.activity = activity;
        this.mView = mView;
        // Read once, at construction. When true, a successful order marks the shop cart for
        // refresh.
        isFromShopCart = activity.getIntent().getBooleanExtra("isFromShopcart", false);
    }

    @Override
    public void start() {
        requestProductDetail();
    }

    /**
     * Stops at the first receiver with no ship way. For example, if receivers at index 0 and 2
     * both lack one, only "receiver 1" is named in the toast, and the method returns false.
     */
    private boolean checkOrder(List<MultiReceiverOrderBean> data) {
        for (int i = 0; i < data.size(); i++) {
            MultiReceiverOrderBean bean = data.get(i);
            if (bean.tradeArr.orderShipWay == null) {
                mView.showToast("第" + (i + 1) + "个收件人未选择配送方式! 请重新选择");
                return false;
            }
        }
        return true;
    }

    private boolean checkPriceZero(List<MultiReceiverOrderBean> data) {
        // The view's total is compared exactly with 0.
        double totalPrice = mView.getTotalPrice();
        if (totalPrice == 0) {
            // A free order goes out at once with prestore 0, voucher 0 and payWay 0. After the
            // trade is created, payWay 0 leads into the WeChat pay-info request.
            requestOrder(0, 0, data, 0);
            return true;
        }
        return false;
    }

    @Override
    public void onOrder(List<MultiReceiverOrderBean> shopList) {
        if (!checkOrder(shopList)) {
            return;
        }
        // The UI is locked before either branch, so both the free order and the pay-way dialog
        // start from a locked UI. The early return on a missing ship way leaves the UI unlocked.
        mView.lockUi();
        boolean checkPriceZero = checkPriceZero(shopList);
        if (!checkPriceZero) {
            mView.showPayWayDialog(shopList);
        }
    }

    @Override
    public void onDestroy() {
        DataSource.setOrderdMainActivity(null);
    }

    @Override
    public void requestProductDetail() {
        // Supplier and prestore data are requested along with the product. The response is kept in
        // mProductDetail and passed to the view, and a loading dialog spans the request.
        List<String> includes = new ArrayList<>();
        includes.add("supplier");
        includes.add("prestore");
        NetworkRepository.requestSupplierProductDetail(
                productId, teamId, ShopConfig.getInstance().getShopId(), 1, 1, 0, 0,
                includes,
                null, new BaseHttpCallBack<ProductDetail>() {
                    @Override
                    public void onResponse(ProductDetail response) {
                        super.onResponse(response);
                        mProductDetail = response;
                        mView.onGetProductDetail(response);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mView.dismissDialog();
                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        mView.showDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        mView.showToast("获取商品详情出错");
                    }
                });
    }

    private String getSkuAmount(SkuBean sku, long num) {
        // Multiplies the split-rule VIP price by the quantity. Because the result is
        // String.valueOf a double, price "12.5" and num 3 give "37.5", and price "10" and num 2
        // give "20.0".
        double priceDouble = Utils.str2Double(sku.getVip_priceBySpliteRule());
        double amount = priceDouble * num;
        return String.valueOf(amount);
    }

    private void onGetEncourage() {
        // Pushes the cached amount to the view, then asks it to recompute the total. onGetCoupon
        // works the same way for the coupon.
        mView.setUsedEncourageMoney(encourageMoneyValue);
        mView.onChangePrice();
    }

    private void onGetCoupon() {
        mView.setUsedCoupon(couponValue);
        mView.onChangePrice();
    }

    /**
     * 请求优惠卷金额
     */
    private void requestCouponValue(final CompoundButton buttonView) {
        // The voucher is requested per supplier, so the product detail must already be loaded.
        String supplier_id = mProductDetail.product.supplier_id;
        NetworkRepository.requestVoucher(supplier_id, new BaseHttpCallBack<Coupon>() {

            @Override
            public void onResponse(Coupon response) {
                super.onResponse(response);
                couponValue = response.getAmountAsDouble();
                onGetCoupon();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // On failure the toggle is unchecked again, so no discount stays selected without
                // an amount behind it.
                buttonView.setChecked(false);
                Toaster.showTextToast(activity, activity.getString(R.string.voucherRequestFailed));
            }
        });
    }

    /**
     * 获取优惠券
     */
    @Override
    public void onCouponToggleClicked(final CompoundButton buttonView, boolean check) {
        // Only a check made while no amount is cached reaches the network. Later checks, and every
        // uncheck, just recompute the price. For example, once 5.0 has been fetched it stays
        // cached even while the toggle is off.
        if (check && couponValue == 0) {
            requestCouponValue(buttonView);
        } else {
            mView.onChangePrice();
        }
    }

    /**
     * 请求公益善金
     */
    private void requestEncourageValue(final CompoundButton buttonView) {
        // Before the product detail has loaded, this returns without a request or a price update,
        // and the toggle keeps the state the user gave it.
        if (mProductDetail == null)
            return;
        NetworkRepository.requestEncourage(new BaseHttpCallBack<Coupon>() {

            @Override
            public void onResponse(Coupon response) {
                super.onResponse(response);
                encourageMoneyValue = response.getAmountAsDouble();
                onGetEncourage();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                buttonView.setChecked(false);
                Toaster.showTextToast(activity, activity.getString(R.string.encourageRequestFailed));
            }
        });
    }

    @Override
    public void onEncourageToggleClicked(CompoundButton buttonView, boolean check) {
        // Same caching rule as the coupon toggle: a network request happens only on a check while
        // encourageMoneyValue is still 0.
        if (check && encourageMoneyValue == 0) {
            requestEncourageValue(buttonView);
        } else {
            mView.onChangePrice();
        }
    }

    @Override
    public double getCouponValue() {
        return couponValue;
    }

    @Override
    public double getEncourageMoneyValue() {
        return encourageMoneyValue;
    }

    @Override
    public void requestShippingList(Address_arrEntity address, long num, long supplierTotalGrams, String totalAmount) {
        // The supplier id and product both come from the loaded detail. The address is captured so
        // that onGetShipWay can tell the view which receiver's options arrived.
        NetworkRepository.requestShippingPriceList(mProductDetail.product.supplier_id, "", address, num, supplierTotalGrams,
                totalAmount, new BaseHttpCallBack<OrderShipWayResult>() {
                    @Override
                    public void onResponse(OrderShipWayResult response) {
                        super.onResponse(response);
                        mView.onGetShipWay(response, address);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mView.dismissDialog();
                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        mView.showDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // A transport failure sends empty code and message together with the
                        // exception.
                        mView.onGetShippingListError("", "", e);
                    }

                    @Override
                    protected void onServerLogicError(String paramString1, String paramString2) {
                        // A server-reported error is turned into a message, and the view gets the
                        // code and that message with a null exception.
                        String errorMessage = BaseHttpRequest.dealWithCommErrorCode(paramString1, paramString2);
                        mView.onGetShippingListError(paramString1, errorMessage, null);
                    }
                }, mProductDetail.product);
    }

    @Override
    public void requestWeChatPayInfo() {
        // No dialog is shown here, but one is dismissed afterwards. After requestOrder with payWay
        // 0, that dismissal closes the dialog the batch-create request opened.
        NetworkRepository.requestgetWechatPayInfo(tradeId,
                new BaseHttpCallBack<HttpWechatPayBean>() {

                    @Override
                    public void onResponse(HttpWechatPayBean response) {
                        super.onResponse(response);
                        // Kept for requestWeChatPayResult.
                        trans_id = response.getTrans_id();
                        mView.wechatPay(response);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mView.dismissDialog();
                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }
                });
    }

    @Override
    public ProductDetail getProductDetail() {
        return mProductDetail;
    }

    @Override
    public void requestWeChatPayResult() {
        NetworkRepository.requestGetWechatPayResult(tradeId, trans_id, new CallBack<String>() {
            @Override
            public String parseNetworkResponse(LocalResponse response) throws JSONException {
                String responseStr = response.responseStr;
                JSONObject jsonObject = new JSONObject(responseStr);
                String status = jsonObject.optString("status");
                if ("success".equals(status)) {
                    return jsonObject.optString("data");
                }
                return null;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                mView.dismissDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showDialog();
            }

            // A network failure shows a message and opens the result page as unconfirmed.
            @Override
            public void onError(Call call, Exception e) {
                mView.showToast("网络异常，无法确认支付结果");
                startPayResultPage(false);
            }

            @Override
            public void onResponse(String response) {
                // An empty data string also counts as failure. Each outcome opens the result page
                // for the current tradeId.
                if (!TextUtils.isEmpty(response)) {
                    mView.showToast("支付成功");
                    startPayResultPage(true);
                } else {
                    mView.showToast("支付失败");
                    startPayResultPage(false);
                }
            }
        });
    }

    @Override
    public String getTradeId() {
        return tradeId;
    }

    /**
     * @param paySuccess 是否支付成功
     */
    private void startPayResultPage(boolean paySuccess) {
        // The result page gets the current tradeId, so requestOrder must have stored one.
        UiHelper.startPayResultPage(activity, paySuccess, tradeId, true);
    }

    @Override
    public void requestOrder(int isPrestore, int isUsedVoucher, List<MultiReceiverOrderBean> beanList, final int payWay) {
        // Builds one Trade per receiver.
        List<Trade> tradeList = new ArrayList<>();
        int isUsedPrestore = 0;
        String prestoreId = null;
        for (MultiReceiverOrderBean bean : beanList) {
            Trade trade = bean.buildTrade();
            // If any trade uses a prestore with an id, the whole batch is flagged as using
            // prestore and the last such id wins. For example, receivers 1 and 3 holding ids A and
            // C send C.
            if (trade.is_used_prestore == 1 && !TextUtils.isEmpty(trade.prestore_id)) {
                isUsedPrestore = 1;
                prestoreId = trade.prestore_id;
            }
            // The caller's voucher flag overrides the value buildTrade set, on every trade.
            trade.is_used_voucher = isUsedVoucher;
            tradeList.add(trade);
        }
        String couponSource = "share";
        NetworkRepository.requestBatchCreateOrder(isUsedPrestore, prestoreId, ShopConfig.getInstance().getShopId(),
                Constants.ORDER_SOURCE, "", couponSource, "b4c", tradeList, isPrestore,
                new BaseHttpCallBack<String>() {
                    @Override
                    public void onResponse(String trade_id) {
                        super.onResponse(trade_id);
                        try {
                            JSONObject jsonObject = new JSONObject(trade_id);
                            // The body is parsed as JSON and only batch_pay_id is kept. A parse
                            // failure is printed, and tradeId and the follow-up calls are left
                            // untouched.
                            tradeId = jsonObject.optString("batch_pay_id");
                            if (isFromShopCart)
                                DataSource.setRefreshShopCart(true);
                            // Only payWay 0 continues automatically. On success this callback does
                            // not dismiss the dialog opened in onBefore.
                            if (payWay == 0) { // 微信支付
                                requestWeChatPayInfo();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        mView.showDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // A transport failure closes the loading dialog and shows nothing more.
                        mView.dismissDialog();
                    }

                    @Override
                    protected void onServerLogicError(String paramString1, String paramString2) {
                        mView.dismissDialog();
                        // Uses the same error-code translation as the shipping request.
                        String errorMessage = BaseHttpRequest.dealWithCommErrorCode(paramString1, paramString2);
                        // This runs on the network thread, so the toast is posted to the main
                        // thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    @Override
    public void onBuyNumChanged(List<MultiReceiverOrderBean> data, int position, long newNum) {
        // Recomputes the shipping inputs for one receiver from its selected SKU. For example, 200
        // grams per unit and newNum 3 give 600 grams and a price-times-3 amount. It then asks for
        // ship ways for that receiver's address and resets the prestore dialog.
        MultiReceiverOrderBean bean = data.get(position);
        Address_arrEntity address = bean.tradeArr.address;
        SkuBean selectedSku = bean.selectedSku;
        long totalGrams = selectedSku.grams * newNum;
        String amount = getSkuAmount(selectedSku, newNum);
        requestShippingList(address, newNum, totalGrams, amount);
        mView.resetPreStoreDialog();
    }
}
