/*
 * Declares the view–presenter pair for placing one product's order split across several receivers.
 * The presenter loads product details, shipping prices, coupon and encourage-money amounts, and
 * creates the batch trade, calling back into the view to show or dismiss dialogs, refresh prices
 * and start WeChat payment. The view reports the current total and which discount toggles are
 * checked, and the presenter reads these when it decides whether an order is free or needs a
 * pay-way choice. start should run first, because later requests read the product detail it loads.
 */
package com.cyneren.wfx.module.order.multiOrder;

import android.widget.CompoundButton;

import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

public interface MultiReceiverContract {

    /**
     * Only the presenter calls these. Network callbacks run showDialog before a request and
     * dismissDialog after it, so a loading dialog spans each call.
     */
    interface View extends BaseView<MultiReceiverOrderPresenter> {

        /**
         * 返回当前总价
         */
        double getTotalPrice();

        void showDialog();

        void dismissDialog();

        void lockUi();

        void resetPreStoreDialog();

        /**
         * 选择支付方式
         */
        void showPayWayDialog(List<MultiReceiverOrderBean> list);

        /**
         * 当前是否选择优惠卷
         */
        boolean isCouponChecked();

        void setUsedCoupon(double userCoupon);

        /**
         * 当前是否选择公益善金
         */
        boolean isEncourageChecked();

        void setUsedEncourageMoney(double value);

        /**
         * 0元购商品勾选按钮
         */
        void onPriceZeroCheckedToggleButton(CompoundButton buttonView);

        boolean prePayWay(String type);

        void wechatPay(HttpWechatPayBean wechatPayBean);

        void onAliPayFailed();

        @Override
        void showToast(String message);

        /**
         * The position tells the view which receiver row gets the new address.
         */
        void refreshAddressView(Address_arrEntity newAddress, int selectPosition);

        void onGetShipWay(OrderShipWayResult result, Address_arrEntity changedAddress);

        void onGetShippingListError(String code, String message, Exception e);

        void dismissPayWayDialog();

        void onGetProductDetail(ProductDetail productDetail);

        /**
         * The presenter calls this after a discount amount arrives or a toggle changes, so the
         * view can recompute its total.
         */
        void onChangePrice();
    }

    interface MultiReceiverOrderPresenter extends BasePresenter {
        /**
         * 购买数量变动
         */
        void onBuyNumChanged(List<MultiReceiverOrderBean> data, int position, long newNum);

        /**
         * 下单，检测是否是0元购
         */
        void onOrder(List<MultiReceiverOrderBean> shoppers);

        /**
         * isPrestore is passed to the batch-create request unchanged. isUsedVoucher is written
         * onto every trade. With payWay 0, the presenter goes on to fetch WeChat pay info once the
         * trade exists.
         */
        void requestOrder(int isPrestore, int isUsedVoucher, List<MultiReceiverOrderBean> beanList, int payWay);

        /**
         * The totals cover one receiver's quantity. The result comes back through onGetShipWay
         * with the same address, or through onGetShippingListError.
         */
        void requestShippingList(Address_arrEntity address, long count, long grams, String amount);

        void requestProductDetail();

        void onCouponToggleClicked(CompoundButton buttonView, boolean check);

        void onEncourageToggleClicked(CompoundButton buttonView, boolean check);

        double getCouponValue();

        double getEncourageMoneyValue();

        void requestWeChatPayInfo();

        ProductDetail getProductDetail();

        void requestWeChatPayResult();

        String getTradeId();

        void start();
    }

}
