/*
 * Shows the outcome of one payment and lets the user leave toward their orders. onCreate reads the
 * success flag and trade id from the launching intent and draws the success or failure layout at
 * once. It then requests the payment detail, and setupView fills in the time, method, amount,
 * title, coupons and encouragement widget when the reply arrives. On success it also asks the
 * server for a level-up notice, which may update the level stored in ShopConfig and open a dialog.
 * Every exit goes through onBack, which also finishes the order main activity if DataSource still
 * holds it.
 */
package com.cyneren.wfx.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.view.widget.EncourageMoneyView;
import com.cyneren.wfx.module.view.widget.dialog.LevelUpdateDialog;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseActivity implements BaseActivity.ActivityOnBackPressedListener {
    private View ll_discount_notice;
    private TextView tv_goods_name;
    private View rl_pay_way_pane;
    private EncourageMoneyView include_encouragement;
    private View pay_time_pane;
    private TextView tv_pay_time;
    private TextView tv_pay_order;
    private TextView tv_pay_money;
    private TextView tv_pay_result;
    private TextView tv_pay_way;
    private TextView tv_pay;
    private ImageView iv_pay_result;
    /**
     * Comes from the "pay_result" intent extra and defaults to false. It decides which layout
     * setViewByPayResult draws and which fields setPaymentInfo fills.
     */
    private boolean paySuccess;
    /**
     * Stays null until getPayDetail responds, so setupView does nothing before then.
     */
    private PayResultBean payResult;
    private TextView tv_encouragement_discount;
    private TextView tv_cash_coupon;
    /**
     * Read from the Constants.ORDER_ID extra and may be null or empty. It is shown as the order
     * number, sent with both requests, and its first letter picks the order screen in
     * onLookOrders.
     */
    private String tradeId;

    /**
     * Reads the "isFromBatch" extra, defaulting to false. It is one of the conditions that sends
     * onLookOrders to the order list instead of a single order's detail.
     */
    private boolean isFromBatch() {
        Intent intent = getIntent();
        return intent.getBooleanExtra("isFromBatch", false);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_pay_result;
    }


    /**
     * Must run before setViewByPayResult and setupView, because both write to these views. It also
     * registers this activity as the back-press listener and the click handler for tv_pay.
     */
    private void mapView() {
        iv_pay_result = (ImageView) findViewById(R.id.iv_pay_result);
        include_encouragement = (EncourageMoneyView) findViewById(R.id.include_encouragement);
        rl_pay_way_pane = findViewById(R.id.rl_pay_way_pane);
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        ll_discount_notice = findViewById(R.id.ll_discount_notice);
        pay_time_pane = findViewById(R.id.pay_time_pane);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_pay_order = (TextView) findViewById(R.id.tv_pay_number);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_encouragement_discount = (TextView) findViewById(R.id.tv_encouragement_money);
        tv_cash_coupon = (TextView) findViewById(R.id.tv_cash_coupon);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
        setOnBackPressedListener(this);
        tv_pay.setOnClickListener(this);
    }

    /**
     * Sends the hardware or toolbar back press through onBack, so the order main activity is
     * closed too.
     */
    @Override
    public boolean onBackClicked() {
        onBack();
        return true;
    }

    /**
     * Closes the order main activity first, if one is held, and then this one, so returning does
     * not land back in the order flow.
     */
    private void onBack() {
        if (DataSource.getOrderMainActivity() != null) {
            DataSource.getOrderMainActivity().finish();
        }

        finish();
    }

    /**
     * Both handled views fall through to onBack after their own action, so either click closes
     * this screen. Other ids return early and leave it open.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_pay: // 查看订单
                if (!paySuccess) {
                    onLookOrders();
                }
                break;
            case R.id.tv_bar_right_title:// 完成
                // 返回订单
                UiHelper.startMyOrder(this, 0);
                break;
            // Returning here skips onBack, so clicks on views this method does not handle leave
            // the screen open.
            default:
                return;
        }
        onBack();
    }

    /**
     * The order matters here. The views are mapped and tradeId is read before setViewByPayResult,
     * because that method uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_back_title.setVisibility(View.GONE);
        tv_bar_right_title.setOnClickListener(this);
        mapView();
        Intent intent = getIntent();
        paySuccess = intent.getBooleanExtra("pay_result", false);
        tradeId = intent.getStringExtra(Constants.ORDER_ID);
        // Draws the static result layout before the tradeId check, so even a missing id shows the
        // chosen success or failure screen with a "支付失败" toast on top.
        setViewByPayResult();
        if (TextUtils.isEmpty(tradeId)) {
            Toaster.showTextToast(this, "支付失败");
            return;
        }
        // Shows a loading dialog for the duration of the call. On reply it stores the bean and
        // calls setupView; on error it adds nothing beyond the base callback.
        NetworkRepository.getPayDetail(tradeId, new BaseHttpCallBack<PayResultBean>() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(PayResultBean payResult) {
                super.onResponse(payResult);
                PayResultActivity.this.payResult = payResult;
                setupView();
            }
        });
    }

    /**
     * 设置view
     */
    private void setupView() {
        // Also guards against a null bean delivered by the callback.
        if (payResult == null) {
            return;
        }
        // The notice area appears for a successful payment that has an encouragement or at least
        // one coupon. The encouragement widget is hidden only in the last branch, so in the
        // coupon-only case it keeps its current visibility.
        if (payResult.hasEncourage() && paySuccess) {
            include_encouragement.setVisibility(View.VISIBLE);
            ll_discount_notice.setVisibility(View.VISIBLE);
        } else {
            if (paySuccess && payResult.getPayment() != null && Utils.isListNotEmpty(payResult.getPayment().getCoupon_arr())) {
                ll_discount_notice.setVisibility(View.VISIBLE);
            } else {
                ll_discount_notice.setVisibility(View.GONE);
                include_encouragement.setVisibility(View.GONE);
            }
        }
        setPaymentInfo();
        // The encouragement widget is always filled when info exists, even if it was hidden above,
        // and is tagged with this trade id and an empty event id.
        TradeArr.EncourageInfo encourageInfo = payResult.getEncourage_info();
        if (encourageInfo == null) {
            return;
        }
        include_encouragement.setViewInfo(encourageInfo);
        include_encouragement.setEvent_id("");
        include_encouragement.setTrade_id(tradeId);
    }

    /**
     * Leaves all payment fields untouched when the bean has no payment. The paid time is filled
     * only on success, because the time pane is hidden on failure.
     */
    private void setPaymentInfo() {
        PayResultBean.Payment payment = payResult.getPayment();
        if (payment == null) {
            return;
        }
        if (paySuccess) {
            tv_pay_time.setText(GlobalUtils.formatTime(String.valueOf(payment.getPaid_at())));
        }
        // Maps the server's payment type to a label, and any unknown non-empty type shows "其他". An
        // empty type leaves the label as it was.
        if (!TextUtils.isEmpty(payment.getPayment_type())) {
            if (payment.getPayment_type().equals("alipay_mobile"))
                tv_pay_way.setText("支付宝");
            else if (payment.getPayment_type().equals("weixin"))
                tv_pay_way.setText("微信");
            else if (payment.getPayment_type().equals("deposit"))
                tv_pay_way.setText("余额");
            else
                tv_pay_way.setText("其他");

        }
        tv_pay_money.setText(Utils.getPriceValue(payment.getPaid_price()));
        tv_goods_name.setText(payment.getTitle());

        // With no coupons, both coupon views keep their layout state. Otherwise both are hidden
        // and only the slots actually used are shown again.
        List<PayResultBean.Coupon> couponArr = payment.getCoupon_arr();
        if (!Utils.isListNotEmpty(couponArr)) {
            return;
        }
        tv_cash_coupon.setVisibility(View.GONE);
        tv_encouragement_discount.setVisibility(View.GONE);
        for (int i = 0; i < couponArr.size(); i++) {
            PayResultBean.Coupon coupon = couponArr.get(i);
            String amount = Utils.getPriceValue(coupon.getAmount());
            // A "num" coupon shows its raw amount followed by "件" instead of a formatted price.
            if ("num".equals(coupon.getType())) {
                amount = coupon.getAmount() + "件" ;
            }
            // The first coupon always goes to the discount view, and every later coupon overwrites
            // the single cash view. With coupons A, B and C, the discount view shows A and the
            // cash view ends up showing C.
            if (i == 0) {
                tv_encouragement_discount.setText(coupon.getDesc() + amount);
                tv_encouragement_discount.setVisibility(View.VISIBLE);
            } else {
                tv_cash_coupon.setVisibility(View.VISIBLE);
                tv_cash_coupon.setText(coupon.getDesc() + amount);
            }
        }


    }

    /**
     * Sets title, right button, icon and pane visibility from paySuccess alone, with no server
     * data needed. On success it also starts the level-notify request, whose loading dialog runs
     * alongside the one from getPayDetail.
     */
    private void setViewByPayResult() {
        if (paySuccess) {
            setTitleRes("支付成功");
            setRightTitle("完成");
            iv_pay_result.setBackgroundResource(R.drawable.pay_result_success);
            tv_pay_result.setTextColor(getResources().getColor(R.color.color_25B43D));
            tv_pay_result.setText("支付成功");
            rl_pay_way_pane.setVisibility(View.VISIBLE);
            tv_pay.setVisibility(View.GONE);
            pay_time_pane.setVisibility(View.VISIBLE);
            //升级通知
            NetworkRepository.checkLevelNotify(ShopConfig.getInstance().getLevelId(), tradeId, new BaseHttpCallBack<String>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadingDialog();
                }
                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                // Parses the level-notify reply by hand. If any of is_notify, is_upgrade_notify or
                // notify_level_info is missing, a JSONException is thrown and caught, and no
                // dialog is shown.
                @Override
                public void onResponse(String result) {
                    super.onResponse(result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int is_notify = jsonObject.getInt("is_notify");
                        int is_upgrade_notify = jsonObject.getInt("is_upgrade_notify");
                        JSONObject jsonLevelInfoObject = jsonObject.getJSONObject("notify_level_info");
                        // Only when both flags equal 1 is the new level stored in ShopConfig and
                        // the dialog shown. Any other value leaves the stored level unchanged.
                        if (is_notify == 1 && is_upgrade_notify == 1) {

                            ShopConfig.getInstance().setLevelId(jsonLevelInfoObject.getString("level_id"));
                            ShopConfig.getInstance().setLevelName(jsonLevelInfoObject.getString("level_name"));
                            ShopConfig.getInstance().setLevelImg(jsonLevelInfoObject.getString("level_img"));
                            new LevelUpdateDialog(PayResultActivity.this, jsonObject.getInt("is_upgrade_notify"), jsonLevelInfoObject.getString("level_name"), jsonLevelInfoObject.getString("level_img")).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The failure layout hides the discount notice and encouragement widget at once and
            // shows the tv_pay button that leads to the orders.
            setTitleRes("支付失败");
            setRightTitle("关闭");
            ll_discount_notice.setVisibility(View.GONE);
            tv_pay.setVisibility(View.VISIBLE);
            rl_pay_way_pane.setVisibility(View.GONE);
            iv_pay_result.setBackgroundResource(R.drawable.pay_result_failure);
            pay_time_pane.setVisibility(View.GONE);
            include_encouragement.setVisibility(View.GONE);
        }
        // Runs for both results and may display null or empty when no trade id was passed.
        tv_pay_order.setText(tradeId);
    }

    protected boolean isPaySuccess() {
        return paySuccess;
    }

    /**
     * An empty id does nothing, so the click only closes the screen. A non-empty id makes
     * substring(0, 1) safe.
     */
    protected void onLookOrders() {
        if (TextUtils.isEmpty(tradeId)) {
            return;
        }
        // Batch payments and ids starting with "B" or "P" open the order list with 1. Any other
        // id, for example "T123", opens the detail screen for that single order.
        if (isFromBatch() || tradeId.substring(0, 1).equals("B") || tradeId.substring(0, 1).equals("P")) {
            UiHelper.startMyOrder(this, 1);
        } else {
            UiHelper.startOrderDetail(this, tradeId);
        }
    }

}
