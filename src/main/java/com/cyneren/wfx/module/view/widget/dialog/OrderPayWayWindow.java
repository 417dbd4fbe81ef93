/*
 * Shows the bottom payment sheet for one trade and sends each tap to mPresenter, which comes from
 * BasePayWayView. The constructor builds the DialogPlus sheet and wires its rows. It then asks for
 * the shop account, and a type 4000 response fills the balance through setBalance. Callers chain
 * setTotalPrice, setBatch, setShouldShowOfflinePay and setOfflinePayCanBeUsed, then call show. A
 * balance payment goes ahead only after a local check that the total does not exceed the balance,
 * and then a confirmation dialog. When the sheet is dismissed, destory runs.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.dialogplus.OnDismissListener;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;

public class OrderPayWayWindow extends BasePayWayView implements ResponseCallback, View.OnClickListener {

    private String totalPriceMoney;
    private String balanceMoney;
    private boolean isBatch;
    private boolean shouldShowOfflinePay;
    private boolean isOfflinePayCanBeUsed;
    private SimpleMessageDialog.OnButtonsClickListener onButtonsClickListener;
    /**
     * Default confirm action for the cancel-payment dialog. Inside OrderDetailActivity it only
     * closes the sheet. Otherwise it opens the order list (tab 0) when the trade id starts with
     * "B", or that trade's order detail for any other id. It then finishes the current activity
     * and the order main activity, if one is registered.
     */
    SimpleMessageDialog.OnButtonsClickListener DEFAULT_LISTENER = new SimpleMessageDialog.OnButtonsClickListener() {

        @Override
        public void onOk() {
            if (m_activity == null) return;
            if (m_activity instanceof OrderDetailActivity) {
                dismiss(false);
                return;
            } else if (getTrade_id().substring(0, 1).equals("B")) {
                UiHelper.startMyOrder(m_activity, 0);
            } else {
                UiHelper.startOrderDetail(m_activity, getTrade_id());
            }

            m_activity.finish();
            Activity orderMainActivity = DataSource.getOrderMainActivity();
            if (orderMainActivity != null) orderMainActivity.finish();
        }

        @Override
        public void onCancel() {

        }
    };
    private DialogPlus dialogPlus;
    private TextView tv_total_money;
    private TextView tv_balance_money;
    private RelativeLayout rl_aliPay;
    private ViewGroup rl_wechat_pay;
    private RelativeLayout rl_balance_pay;
    private ImageView iv_cancel_payment;
    private RelativeLayout rl_pay_offline;
    private View lastLine;

    private Activity m_activity;
    private String trade_id;
    private Account   account              = null;
    private SimpleMessageDialog simpleMessageDialog;

    /**
     * Builds a non-cancelable sheet, so a back press or outside tap does not close it. All views
     * are looked up from the created DialogPlus. The account request is sent last, after every
     * view is bound, because its response writes into tv_balance_money.
     */
    public OrderPayWayWindow(Activity activity, String trade_id) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_order_confirm_bottom, null);
        DialogPlusBuilder dialogBuilder = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(view));

        this.m_activity = activity;
        this.trade_id = trade_id;

        dialogBuilder.setCancelable(false);
        dialogBuilder.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialogPlus) {
                destory();
            }
        });
        dialogPlus = dialogBuilder.create();
        tv_total_money = (TextView) dialogPlus.findViewById(R.id.tv_total_money);
        tv_balance_money = (TextView) dialogPlus.findViewById(R.id.tv_balance_money);
        rl_aliPay = (RelativeLayout) dialogPlus.findViewById(R.id.rl_alipay);
        rl_wechat_pay = (RelativeLayout) dialogPlus.findViewById(R.id.rl_wechat_pay);
        rl_balance_pay = (RelativeLayout) dialogPlus.findViewById(R.id.rl_balance_pay);
        iv_cancel_payment = (ImageView) dialogPlus.findViewById(R.id.iv_cancel_payment);
        lastLine = dialogPlus.findViewById(R.id.lastLine);
        rl_pay_offline = (RelativeLayout) dialogPlus.findViewById(R.id.rl_pay_offline);
        rl_pay_offline.setOnClickListener(this);
        if (shouldShowOfflinePay()) {
            rl_pay_offline.setVisibility(View.VISIBLE);
            lastLine.setVisibility(View.VISIBLE);
        }
        rl_aliPay.setOnClickListener(this);
        rl_wechat_pay.setOnClickListener(this);
        iv_cancel_payment.setOnClickListener(this);
        rl_balance_pay.setOnClickListener(this);
        onButtonsClickListener = DEFAULT_LISTENER;
        requestNetDate_amount();
    }

    private boolean isOfflinePayCanBeUsed() {
        return isOfflinePayCanBeUsed;
    }

    /**
     * Requests the shop account. The result arrives in onResponseSuccess with type 4000.
     */
    private void requestNetDate_amount() {
        Map<String, Object> map = new TreeMap<>();
        map.put("thirdpart_id", ShopConfig.getInstance().getShopId());
        map.put("account_type", "shop");
        new MyRequestController(this).requestNetDate_amount(map);
    }

    /**
     * The offline row is shown only when the caller has asked for it and the app runs as the
     * enterprise type. Both conditions must hold.
     */
    private boolean shouldShowOfflinePay() {
        return shouldShowOfflinePay && JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.enterprise;
    }

    @Override
    public void dismiss(boolean animation) {
        dialogPlus.dismiss();
    }

    public String getTrade_id() {
        return trade_id;
    }

    @Override
    public boolean isBatch() {
        return isBatch;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alipay:
                mPresenter.onAliPay();
                break;
            case R.id.rl_wechat_pay:
                mPresenter.onWeChatPay();
                break;
            case R.id.rl_balance_pay:
                // Both amounts must have been set as numeric strings before this tap. A non-numeric
                // value throws NumberFormatException. The balance stays null until the account
                // response or setBalance; while it is null the tap only requests it again.
                if (balanceMoney == null) {
                    requestNetDate_amount();
                    break;
                }
                // Example: a total of "120.00" against a balance of "99.50" gives 120 > 99.5, so
                // the insufficient-balance toast appears. Equal amounts pass, because the test is
                // strictly greater-than.
                double total = Double.valueOf(totalPriceMoney);
                double balance = Double.valueOf(balanceMoney);
                if (total > balance) {
                    Toaster.showTextToast(getContext(), "余额不足");
                } else {
                    Double value = Double.parseDouble(totalPriceMoney);
                    // The confirmation text shows the total with two decimals, so "88.5" becomes
                    // ￥88.50, in red.
                    DecimalFormat df = new DecimalFormat("0.00");
                    Utils_Dialog.ShowTips1(m_activity, "支付确认！", Html.fromHtml("确定使用账户余额支付货款 <font color='#FF0000'>￥" + df.format(value)
                                    + "</font> ?"), "确定", "取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mPresenter.onBalancePay();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }
                    );
                }

                break;
            case R.id.iv_cancel_payment:
                mPresenter.onCancel();

                break;
            case R.id.rl_pay_offline:
                mPresenter.onOfflinePay();
                break;
        }
    }

    @Override
    public void onResponseFail(String type, int status_code, String message) {

    }

    /**
     * Only response type 4000 is handled. A null account or null capital info sets the balance to
     * "0.00", so the balance tap then compares against zero.
     */
    @Override
    public void onResponseSuccess(int type, String data) {
        switch (type) {
            case 4000:
                account = JSON.parseObject(data, Account.class);
                setBalance(account != null && account.getCapital_info() != null ? Utils.formatPrice(account.getCapital_info().getDeposit()) : "0.00");
                break;
        }
    }

    @Override
    public void onViewResume() {
        super.onViewResume();
        mPresenter.onPayViewResume();
    }

    /**
     * Stores the raw string that the balance-pay check parses, and shows it through getPriceValue
     * inside the available-balance label. Returns this, so calls can be chained.
     */
    public OrderPayWayWindow setBalance(String balance) {
        balanceMoney = balance;
        if (tv_balance_money != null) {
            tv_balance_money.setText("（可用余额：" + Utils.getPriceValue(balanceMoney) + "）");
        }
        return this;
    }

    public OrderPayWayWindow setBatch(boolean batch) {
        isBatch = batch;
        return this;
    }

    /**
     * The flag is always stored, but the row is enabled and faded only while it is visible. An
     * unusable row is drawn at half opacity. Call setShouldShowOfflinePay(true) first, or this
     * call has no visible effect.
     */
    public OrderPayWayWindow setOfflinePayCanBeUsed(boolean offlinePayCanBeUsed) {
        isOfflinePayCanBeUsed = offlinePayCanBeUsed;
        if (!shouldShowOfflinePay()) return this;
        rl_pay_offline.setEnabled(isOfflinePayCanBeUsed());
        rl_pay_offline.setAlpha(isOfflinePayCanBeUsed() ? 1.0f : 0.5f);
        return this;
    }

    public void setOnButtonsClickListener(SimpleMessageDialog.OnButtonsClickListener onButtonsClickListener) {
        this.onButtonsClickListener = onButtonsClickListener;
    }

    /**
     * Shows or hides the offline row and its divider line together, using the combined check in
     * shouldShowOfflinePay.
     */
    public OrderPayWayWindow setShouldShowOfflinePay(boolean shouldShowOfflinePay) {
        this.shouldShowOfflinePay = shouldShowOfflinePay;
        rl_pay_offline.setVisibility(shouldShowOfflinePay() ? View.VISIBLE : View.GONE);
        lastLine.setVisibility(shouldShowOfflinePay() ? View.VISIBLE : View.GONE);
        return this;
    }

    public OrderPayWayWindow setTotalPrice(String totalPrice) {
        totalPriceMoney = totalPrice;
        if (tv_total_money != null) {
            tv_total_money.setText(Utils.getPriceValue(totalPriceMoney));
        }
        return this;
    }

    @Override
    public void show() {
        dialogPlus.show();
    }

    /**
     * The message dialog is created once and takes the listener in effect at that moment. A
     * setOnButtonsClickListener call after the first cancel prompt does not reach it.
     */
    @Override
    public void showCancelDialog() {
        if (simpleMessageDialog == null) {
            simpleMessageDialog = new SimpleMessageDialog();
            simpleMessageDialog.setOnButtonsClickListener(onButtonsClickListener);
        }
        simpleMessageDialog.showDialogWithMessage(m_activity, "确定放弃付款");
    }
}
