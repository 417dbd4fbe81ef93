/*
 * Acts as the view of MultiReceiverOrderPresenter. The rows live in MultiReceiverAdapter's list,
 * which this activity edits directly (adding receivers, setting addresses and shipping). The
 * presenter loads the product, works out the deductions and places the order. The total is never
 * stored: it is recomputed from the rows by getTotalPrice and shown by onChangePrice, which every
 * edit ends with. The two wait flags set during payment are read once in onResume, so the outcome
 * is checked when the user comes back from WeChat or another pay screen.
 */
package com.cyneren.wfx.module.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Toaster;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.OnPayResumePresenter;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkuUtils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.order.multiOrder.MultiReceiverAdapter;
import com.cyneren.wfx.module.order.multiOrder.MultiReceiverContract;
import com.cyneren.wfx.module.order.multiOrder.MultiReceiverOrderPresenter;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.pay.MultiplePayWayPresenter;
import com.cyneren.wfx.module.view.widget.pay.PayWayContract;

import java.util.List;

/**
 * Orders one product for several receivers at once (extras "key_product_id", "key_team_id",
 * "KEY_SELECTED_SKU_ID", "key_quantity", "isFromShopcart"): one row per receiver with its address,
 * SKU, quantity, shipping and note, receivers added with the header's button; the bottom bar
 * offers the voucher and the charity money and shows the total. Ordering opens the pay way window
 * (batch order); a WeChat payment is checked when the screen comes back.
 */
public class MultiReceiverOrderActivity extends BaseActivity implements MultiReceiverContract.View,
        ShipSelector.OnChangeValueListener, PayWayContract.PayWayPresenter.OnPayResumeListener {
    /** Request code of the receiver address list (started by the adapter). */
    private static final int REQUEST_ADDRESS = 1002;

    @ViewInject(R.id.rv_receivers)
    private RecyclerView rv_receivers;
    @ViewInject(R.id.cb_coupon)
    private CheckBox cb_coupon;
    @ViewInject(R.id.cb_encourage)
    private CheckBox cb_encourage;
    @ViewInject(R.id.tv_total_price)
    private TextView tv_total_price;
    @ViewInject(R.id.btn_order)
    private TextView btn_order;

    private MultiReceiverContract.MultiReceiverOrderPresenter mPresenter;
    private MultiReceiverAdapter mAdapter;
    private OrderPayWayWindow orderPayWayWindow;
    private OnPayResumePresenter onPayResumePresenter;
    /**
     * Amounts last reported by the presenter for the voucher and the charity money; getTotalPrice
     * subtracts them only while their check boxes are checked.
     */
    private double usedCoupon;
    private double usedEncourageMoney;
    /**
     * Set when a WeChat pay request was accepted; onResume clears it and asks the presenter for
     * the WeChat result.
     */
    private boolean waitForWeChatResult;
    /**
     * Set through waitForResume by the pay way presenter; onResume clears it and checks the trade
     * through OnPayResumePresenter. If both flags are set, only the WeChat check runs on that
     * resume and this flag waits for the next one.
     */
    private boolean waitForPayResult;
    /**
     * Trade and transaction ids kept from waitForResume for that check.
     */
    private String payTradeId;
    private String payTransId;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_multi_receiver_order;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("多人下单");
        mAdapter = new MultiReceiverAdapter(this);
        rv_receivers.setLayoutManager(new LinearLayoutManager(this));
        View header = LayoutInflater.from(this).inflate(R.layout.layout_multi_receiver_order_header, rv_receivers, false);
        // The add-receiver button lives in the adapter's header, so its clicks are routed to this
        // activity's onClick.
        header.findViewById(R.id.tv_add_receiver).setOnClickListener(this);
        mAdapter.setHeaderView(header);
        mAdapter.setOnChangeValueListener(this);
        mAdapter.setOnReceiverParamsChangedListener(new MultiReceiverAdapter.OnReceiverParamsChangedListener() {
            @Override
            public void onBuyNumChanged(int position, long qty) {
                mPresenter.onBuyNumChanged(mAdapter.getList(), position, qty);
            }

            @Override
            public void onDeleteReceiver() {
                // Deleting a row needs only a fresh total, computed here without the presenter.
                onChangePrice();
            }
        });
        rv_receivers.setAdapter(mAdapter);
        // These listeners fire on any change of checked state, taps and setChecked calls alike,
        // including the uncheck in onPriceZeroCheckedToggleButton.
        cb_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.onCouponToggleClicked(buttonView, isChecked);
            }
        });
        cb_encourage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.onEncourageToggleClicked(buttonView, isChecked);
            }
        });
        btn_order.setOnClickListener(this);

        // Created after the listeners are set; they read mPresenter only when they fire, and by
        // then it is set.
        mPresenter = new MultiReceiverOrderPresenter(this, getIntent().getStringExtra("key_product_id"),
                getIntent().getStringExtra("key_team_id"), this);
        mPresenter.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_receiver:
                addReceiver(1);
                break;
            case R.id.btn_order:
                // Every row needs an address before ordering; the first row without one stops the
                // order with a toast.
                for (MultiReceiverOrderBean bean : mAdapter.getList()) {
                    if (bean.tradeArr.address == null) {
                        showToast("请选择收件人地址");
                        return;
                    }
                }
                mPresenter.onOrder(mAdapter.getList());
                break;
            default:
                break;
        }
    }

    /**
     * A new receiver row with the SKU of the first row (the one chosen on the product page).
     */
    private void addReceiver(long quantity) {
        ProductDetail detail = mPresenter.getProductDetail();
        if (detail == null || detail.product == null) {
            return;
        }
        ProductBean productBean = detail.product;
        SkuBean sku = null;
        // New rows copy the first row's SKU. Only the very first row takes its SKU from the
        // KEY_SELECTED_SKU_ID extra, falling back to the first SKU when no id matches.
        if (!mAdapter.getList().isEmpty()) {
            sku = mAdapter.getList().get(0).selectedSku;
        } else if (Utils.isListNotEmpty(productBean.getSku_arr())) {
            String skuId = getIntent().getStringExtra("KEY_SELECTED_SKU_ID");
            sku = productBean.getSku_arr().get(0);
            for (SkuBean item : productBean.getSku_arr()) {
                // There is no break, so the last SKU with a matching id wins.
                if (item.getSku_id().equals(skuId)) {
                    sku = item;
                }
            }
        }
        if (sku == null) {
            return;
        }
        MultiReceiverOrderBean bean = new MultiReceiverOrderBean();
        bean.productBean = productBean;
        // The row's quantity is set on the clone rather than on sku; selectedSkus gets sku itself.
        bean.selectedSku = sku.clone();
        bean.selectedSku.quantityBuy = quantity;
        bean.selectedSkus.add(sku);
        bean.skuContent = SkuUtils.setOptionToItemValue(sku, " ");
        bean.tradeArr = new TradeArr();
        // The row's unit price, which getTotalPrice multiplies by the row's quantity.
        bean.tradeArr.total_price = sku.getVip_priceBySpliteRule();
        mAdapter.getList().add(bean);
        // Delete buttons show only while at least two rows exist, so the last row cannot be
        // removed.
        mAdapter.setShouldShowDelBtn(mAdapter.getList().size() > 1);
        mAdapter.notifyDataSetChanged();
        onChangePrice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            Address_arrEntity address = (Address_arrEntity) data.getSerializableExtra("address");
            // The adapter recorded which row opened the address list. An index outside the current
            // list is ignored, for example when rows were removed meanwhile.
            int position = mAdapter.currentRefreshPosition;
            if (address != null && position >= 0 && position < mAdapter.getList().size()) {
                refreshAddressView(address, position);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pay window is told about the resume before the payment checks below run.
        if (orderPayWayWindow != null) {
            orderPayWayWindow.onViewResume();
        }
        if (waitForWeChatResult) {
            waitForWeChatResult = false;
            mPresenter.requestWeChatPayResult();
        } else if (waitForPayResult) {
            waitForPayResult = false;
            if (onPayResumePresenter == null) {
                onPayResumePresenter = new OnPayResumePresenter(this);
            }
            onPayResumePresenter.setTradeId(payTradeId).setTrans_id(payTransId);
            onPayResumePresenter.onPayResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pay window is dismissed before the presenter is torn down.
        dismissPayWayDialog();
        mPresenter.onDestroy();
    }

    @Override
    public void waitForResume(String tradeId, String transId) {
        waitForPayResult = true;
        payTradeId = tradeId;
        payTransId = transId;
    }

    @Override
    public void setPresenter(MultiReceiverContract.MultiReceiverOrderPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onGetProductDetail(ProductDetail productDetail) {
        if (productDetail == null || productDetail.product == null) {
            return;
        }
        View header = mAdapter.getHeaderView();
        SimpleDraweeView icon = (SimpleDraweeView) header.findViewById(R.id.iv_product_icon);
        TextView title = (TextView) header.findViewById(R.id.tv_product_dec);
        ProductBean product = productDetail.product;
        if (Utils.isListNotEmpty(product.getPhoto_arr())) {
            icon.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(product.getPhoto_arr().get(0).getUrl(), Utils.dp2px(this, 48))));
        }
        title.setText(product.getTitle());
        if (mAdapter.getList().isEmpty()) {
            // The first row is added only when no rows exist yet. A key_quantity below 1 becomes
            // 1, so 0 or -2 both give a quantity of 1.
            addReceiver(Math.max(1, getIntent().getLongExtra("key_quantity", 1)));
        }
    }

    @Override
    public double getTotalPrice() {
        double total = 0;
        for (MultiReceiverOrderBean bean : mAdapter.getList()) {
            double shipPrice = bean.tradeArr.orderShipWay == null ? 0 : Utils.str2Double(bean.tradeArr.orderShipWay.shipping_price);
            // Each row costs its shipping plus quantity × unit price. A row of 2 × 19.9 with 8
            // shipping and a row of 1 × 19.9 with no way chosen give 47.8 + 19.9 = 67.7.
            total += shipPrice + bean.selectedSku.quantityBuy * Utils.str2Double(bean.tradeArr.total_price);
        }
        if (isCouponChecked()) {
            total -= usedCoupon;
        }
        if (isEncourageChecked()) {
            total -= usedEncourageMoney;
        }
        // Checked deductions are taken from the sum and the result is floored at 0. For example,
        // 67.7 with a voucher of 10 and charity money of 60 would be -2.3, so it shows 0.
        return total < 0 ? 0 : total;
    }

    @Override
    public void onChangePrice() {
        // Called after every change to rows, shipping or deductions.
        tv_total_price.setText("合计: " + Utils.getPriceValue(String.valueOf(getTotalPrice())));
    }

    @Override
    public void showDialog() {
        LoadingDialogManager.getInstance().show("", this);
    }

    @Override
    public void dismissDialog() {
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Once ordered, the rows stay as they are: no more edits or a second order.
     */
    @Override
    public void lockUi() {
        mAdapter.setHasTurnToFormal(true);
        mAdapter.notifyDataSetChanged();
        btn_order.setEnabled(false);
    }

    /**
     * This screen keeps no prestore dialog; the amounts it shows are recomputed instead.
     */
    @Override
    public void resetPreStoreDialog() {
        onChangePrice();
    }

    @Override
    public void showPayWayDialog(List<MultiReceiverOrderBean> list) {
        // Any earlier window is dismissed first, so only one pay window exists at a time.
        dismissPayWayDialog();
        orderPayWayWindow = new OrderPayWayWindow(this, "");
        orderPayWayWindow.setBatch(true);
        // The window gets the total as it stands now, deductions applied; the pay presenter gets
        // the two check box states as 1/0 flags.
        orderPayWayWindow.setTotalPrice(String.valueOf(getTotalPrice()));
        MultiplePayWayPresenter presenter = new MultiplePayWayPresenter("", orderPayWayWindow)
                .setList(list)
                .setFromShopCart(getIntent().getBooleanExtra("isFromShopcart", false))
                .setIs_used_voucher(isCouponChecked() ? 1 : 0)
                .setIs_used_encourage(isEncourageChecked() ? 1 : 0);
        presenter.setOnPayResumeListener(this);
        orderPayWayWindow.setPresenter(presenter);
        orderPayWayWindow.show();
        // the rows may be ordered again from the window only
        btn_order.setEnabled(true);
    }

    @Override
    public void dismissPayWayDialog() {
        if (orderPayWayWindow != null) {
            orderPayWayWindow.dismiss(false);
        }
    }

    @Override
    public boolean isCouponChecked() {
        return cb_coupon.isChecked();
    }

    @Override
    public void setUsedCoupon(double userCoupon) {
        usedCoupon = userCoupon;
        cb_coupon.setText("使用代金券 " + Utils.getPriceValue(String.valueOf(userCoupon)));
    }

    @Override
    public boolean isEncourageChecked() {
        return cb_encourage.isChecked();
    }

    @Override
    public void setUsedEncourageMoney(double value) {
        usedEncourageMoney = value;
        cb_encourage.setText("使用公益善金 " + Utils.getPriceValue(String.valueOf(value)));
    }

    /**
     * A free (0 元) order uses neither the voucher nor the charity money.
     */
    @Override
    public void onPriceZeroCheckedToggleButton(CompoundButton buttonView) {
        // Only a check is undone; unchecking is always allowed, and setting false fires the
        // listener again with false.
        if (getTotalPrice() == 0 && buttonView.isChecked()) {
            buttonView.setChecked(false);
        }
    }

    /**
     * A paid price of 0 needs no payment: the success page opens at once (true).
     */
    @Override
    public boolean prePayWay(String type) {
        // type carries the paid price string; a null or empty one is never treated as free.
        if (!TextUtils.isEmpty(type) && Utils.str2Double(type) == 0) {
            UiHelper.startPayResultPage(this, true, mPresenter.getTradeId(), true);
            return true;
        }
        return false;
    }

    @Override
    public void wechatPay(HttpWechatPayBean bean) {
        // An order whose paid_price is 0 goes straight to the success page without contacting
        // WeChat.
        if (prePayWay(bean.paid_price)) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(JalvaDorConstant.getWeixinAppId(false));
        PayReq req = new PayReq();
        req.appId = JalvaDorConstant.getWeixinAppId(false);
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        // The wait flag is set only when the SDK accepted the request; otherwise onResume checks
        // nothing.
        waitForWeChatResult = api.sendReq(req);
    }

    @Override
    public void onAliPayFailed() {
        Toaster.showTextToast(this, "支付失败");
    }

    @Override
    public void refreshAddressView(Address_arrEntity newAddress, int selectPosition) {
        MultiReceiverOrderBean bean = mAdapter.getList().get(selectPosition);
        bean.tradeArr.address = newAddress;
        // Shipping chosen for the old address no longer applies, so it is cleared. The total drops
        // that row's shipping until onGetShipWay sets a new way.
        bean.tradeArr.orderShipWay = null;
        bean.tradeArr.postage = null;
        bean.tradeArr.selectedPostagePosition = -1;
        mAdapter.notifyDataSetChanged();
        SkuBean sku = bean.selectedSku;
        // Weight and price are sent for the whole row: 3 items with grams 250 and unit price 12.5
        // send 750 and "37.5".
        mPresenter.requestShippingList(newAddress, sku.quantityBuy, sku.grams * sku.quantityBuy,
                String.valueOf(Utils.str2Double(sku.getVip_priceBySpliteRule()) * sku.quantityBuy));
    }

    /**
     * The shipping ways for the receivers at changedAddress; the default (or only) way is
     * chosen.
     */
    @Override
    public void onGetShipWay(OrderShipWayResult result, Address_arrEntity changedAddress) {
        for (MultiReceiverOrderBean bean : mAdapter.getList()) {
            // Rows are matched by identity with the address object, not by its contents, so only
            // rows holding this very instance take the result.
            if (bean.tradeArr.address != changedAddress) {
                continue;
            }
            bean.tradeArr.postage = result;
            bean.tradeArr.orderShipWay = null;
            bean.tradeArr.selectedPostagePosition = -1;
            // The first way with is_default 1 is chosen. If there is none, the row keeps no way
            // and index -1 before setUniqueOrderShipWay runs.
            if (result != null && Utils.isListNotEmpty(result.postage_items)) {
                for (int i = 0; i < result.postage_items.size(); i++) {
                    OrderShipWay shipWay = result.postage_items.get(i);
                    if (shipWay.is_default == 1) {
                        bean.tradeArr.orderShipWay = shipWay;
                        bean.tradeArr.selectedPostagePosition = i;
                        break;
                    }
                }
                bean.tradeArr.setUniqueOrderShipWay();
            }
        }
        mAdapter.notifyDataSetChanged();
        onChangePrice();
    }

    @Override
    public void onGetShippingListError(String code, String message, Exception e) {
        // The server's message is shown when present; otherwise a fixed failure text is shown.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        } else {
            showToast("获取运费失败");
        }
    }

    @Override
    public void onShipSelected() {
        mAdapter.notifyDataSetChanged();
        onChangePrice();
    }

    @Override
    public void onClickInvoice(int index) {
    }
}
