/*
 * Shows the result of a payment, starting from the success flag and trade id in the launching
 * intent, then asks the server for the payment detail and switches to the success layout if it
 * reports the trade as paid. On success it also asks whether the member's level was upgraded; if
 * so, it stores the new level in ShopConfig and shows an upgrade banner. Unless the user opted
 * out, a one-time success dialog leads to the order list or HuidanProductActivity. The buttons
 * open orders, order detail or a trade-detail request; code 7200 then builds a share QR or opens
 * HuidanProductActivity. Leaving closes this screen and any order main activity registered in
 * DataSource.
 */
package com.cyneren.wfx.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.ConstomDialog;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.PaySuccessDialogFragment;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.HuidanProductActivity;
import com.cyneren.wfx.module.view.widget.dialog.LevelUpdateDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareHuidanQRView;

import com.bumptech.glide.request.animation.GlideAnimation;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class PayResultNewActivity extends BaseActivity implements BaseActivity.ActivityOnBackPressedListener {

    private ImageView iv_pay_result;
    private TextView tv_pay_money;
    private TextView tv_pay_result;
    private LinearLayout ll_order_detail;
    private LinearLayout ll_notice_c;
    private TextView tv_pay;
    /**
     * Starts from the "pay_result" intent extra and can be turned on later by setupView when the
     * server reports the payment as paid.
     */
    private boolean paySuccess;
    private String tradeId;
    private LinearLayout ll_level_update;
    /**
     * Created only when the level check reports an upgrade, and used by the share button.
     */
    private LevelUpdateDialog levelUpdateDialog;
    private TextView tv_level_name;
    private TextView tv_level_notice;
    private ImageView iv_level;
    private LinearLayout ll_share;
    /**
     * Server payment detail, filled by the getPayDetail callback before setupView reads it.
     */
    private PayResultBean payResult;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_pay_result_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_back_title.setVisibility(View.GONE);
        tv_bar_right_title.setOnClickListener(this);
        mapView();

        // The layout is first drawn from the intent flag, so the screen is filled before the
        // payment-detail request returns.
        Intent intent = getIntent();
        paySuccess = intent.getBooleanExtra("pay_result", false);
        tradeId = intent.getStringExtra(Constants.ORDER_ID);
        setViewByPayResult();
        // Both this request and the level check in setViewByPayResult show and dismiss the same
        // loading dialog around their calls.
        NetworkRepository.getPayDetail(tradeId, new BaseHttpCallBack<PayResultBean>() {
            @Override
            public void onResponse(PayResultBean response) {
                super.onResponse(response);
                payResult = response;
                setupView();
            }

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
        });

        // The success dialog appears only for a successful payment and only while the "no
        // reminder" setting is off; ticking its checkbox before confirming turns that setting on,
        // so later payments skip the dialog.
        if (!ShopConfig.getInstance().isNoReminderHuidanNotice() && paySuccess) {
            final PaySuccessDialogFragment paySuccessDialog = PaySuccessDialogFragment.getInstance(tradeId);
            // Not cancelable, so it closes only through one of its two buttons.
            paySuccessDialog.setCancelable(false);
            paySuccessDialog.show(getSupportFragmentManager(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paySuccessDialog.dismiss();
                    if (paySuccessDialog.cb_show_notice.isChecked()) {
                        ShopConfig.getInstance().setNoReminderHuidanNotice(true);
                    }
                    // Batch payments have no single trade to open, so they go to the order list
                    // (tab 1) instead of the product page for this trade.
                    if(isFromBatch()){
                        UiHelper.startMyOrder(PayResultNewActivity.this,1);
                    }else{
                        Intent intent = new Intent(PayResultNewActivity.this, HuidanProductActivity.class);
                        intent.putExtra("trade_id", tradeId);
                        startActivity(intent);
                    }

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paySuccessDialog.dismiss();
                }
            });
        }
    }

    /**
     * Read from the intent on each call; a missing extra counts as a single-trade payment.
     */
    private boolean isFromBatch() {
        return getIntent().getBooleanExtra("isFromBatch", false);
    }

    private void mapView() {
        iv_pay_result = (ImageView) findViewById(R.id.iv_pay_result);
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        ll_order_detail = (LinearLayout) findViewById(R.id.ll_order_detail);
        ll_notice_c = (LinearLayout) findViewById(R.id.ll_notice_c);
        ll_level_update = (LinearLayout) findViewById(R.id.ll_level_update);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        iv_level = (ImageView) findViewById(R.id.iv_level);
        tv_level_name = (TextView) findViewById(R.id.tv_level_name);
        tv_level_notice = (TextView) findViewById(R.id.tv_level_notice);
        // Registers this activity so the base activity sends back presses to onBackClicked.
        setOnBackPressedListener(this);
        tv_pay.setOnClickListener(this);
        ll_order_detail.setOnClickListener(this);
        ll_notice_c.setOnClickListener(this);
        ll_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_share:
                // The share image is built by the level dialog; until it reports it can share, the
                // tap only shows a "please wait" toast.
                if (levelUpdateDialog.isCanShare) {
                    levelUpdateDialog.getShareImg();
                    return;
                }
                Toast.makeText(this,"图片生成中，请稍等！",Toast.LENGTH_SHORT).show();
                return;
            case R.id.tv_pay:
                // On failure the onLookOrders hook runs before closing; it is empty here, so a
                // subclass must override it to add behavior.
                if (!paySuccess) {
                    onLookOrders();
                }
                onBack();
                break;
            case R.id.tv_bar_right_title:
                UiHelper.startMyOrder(PayResultNewActivity.this, 0);
                onBack();
                break;
            case R.id.ll_order_detail:
                if (paySuccess) {
                    // With no trade id the tap returns without closing the screen.
                    if (TextUtils.isEmpty(tradeId)) {
                        return;
                    }
                    if (isFromBatch()) {
                        UiHelper.startMyOrder(PayResultNewActivity.this, 1);
                    } else {
                        UiHelper.startOrderDetail(PayResultNewActivity.this, tradeId);
                    }
                }
                onBack();
                break;
            case R.id.ll_notice_c:
                if (isFromBatch()) {
                    UiHelper.startMyOrder(PayResultNewActivity.this, 1);
                } else {
                    // Non-batch trades fetch the trade detail; its result comes back through
                    // onResponseSuccess.
                    getRequestController().requestTradeDetail(tradeId);
                }
                break;
        }
    }

    /**
     * Also finishes the order main activity held in DataSource, if any, so leaving this screen
     * skips that one.
     */
    private void onBack() {
        if (DataSource.getOrderMainActivity() != null) {
            DataSource.getOrderMainActivity().finish();
        }
        finish();
    }

    protected void onLookOrders() {

    }

    @Override
    public void onResponseSuccess(int url_method, String json) {
        super.onResponseSuccess(url_method, json);
        dismissLoadingDialog();
        switch (url_method) {
            // Trade detail response. When is_set_trade_receipt_price is 1 a share QR view is
            // built; otherwise the product page for this trade opens.
            case 7200:
                TradeArr tradeArr = JSON.parseObject(json, TradeArr.class);
                if (tradeArr.is_set_trade_receipt_price == 1) {
                    String prt_trade_id = tradeArr.prt_trade_id;
                    // The share link carries the parent trade id, not the local tradeId.
                    String shareUrl = "https://m.share.shop.example/my/details?id=" + prt_trade_id;

                    // Total is the sum of edit_price times quantity over every item of every
                    // sub-trade, plus shipping; for items "12.5" x2 and "3" x1 with shipping "5",
                    // totalAll is 25 + 3 + 5 = 33.0, passed on as the string "33.0".
                    double totalAll = 0;
                    for (int i = 0; i < tradeArr.trade_arr.size(); i++) {
                        List<TradeItemArr> trade_item_arr = tradeArr.trade_arr.get(i).trade_item_arr;
                        for (int i1 = 0; i1 < trade_item_arr.size(); i1++) {
                            TradeItemArr tradeItemArr = trade_item_arr.get(i1);
                            String edit_price = tradeItemArr.edit_price;

                            double productTotalMoney = Utils.str2Double(edit_price);
                            totalAll += productTotalMoney * tradeItemArr.quantity;
                        }
                    }
                    double shipping = Utils.str2Double(tradeArr.shipping_price);
                    totalAll += shipping;

                    // The image and name shown come from the first item of the first sub-trade, so
                    // both lists must be non-empty.
                    final ShareHuidanQRView shareHuidanQRView = new ShareHuidanQRView(this, tradeArr.recv_name, tradeArr.recv_mobile, tradeArr.trade_arr.get(0).trade_item_arr.get(0).img, tradeArr.trade_arr.get(0).name, shareUrl, totalAll + "");
                    shareHuidanQRView.setOnShareImgeToWechatListener(new ShareHuidanQRView.OnShareImgeToWechatListener() {
                        @Override
                        public void shareImgeToWechatListener(final File file) {
                            // When the QR image file is ready, a confirm dialog asks before
                            // sharing; its cancel button is the one that sends the picture to
                            // WeChat.
                            final ConstomDialog confirmDialog = new ConstomDialog(PayResultNewActivity.this, "", "");
                            confirmDialog.setOnExitListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (confirmDialog.isShowing()) {
                                        confirmDialog.dismiss();
                                    }
                                }
                            });

                            confirmDialog.setOnCancelListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShareUtil.setAsMAIFOUShare();
                                    // A false result from the picture share is reported as the
                                    // WeChat client being unavailable.
                                    if (!ShareUtil.wechatPictureShare(file.getPath(), null)) {
                                        Toast.makeText(v.getContext(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
                                    }

                                    if (null != confirmDialog && confirmDialog.isShowing()) {
                                        confirmDialog.dismiss();
                                    }
                                }
                            });

                            confirmDialog.show();
                        }
                    });
                    shareHuidanQRView.show();
                } else {
                    Intent intent = new Intent(PayResultNewActivity.this, HuidanProductActivity.class);
                    intent.putExtra("trade_id", tradeId);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }


    /**
     * Sets the title, right button, icon and visible rows for the current paySuccess value;
     * setupView calls it again after the server confirms payment, so the success branch can run
     * from either path.
     */
    private void setViewByPayResult() {
        if (paySuccess) {
            setTitleRes("支付成功");
            setRightTitle("完成");
            iv_pay_result.setBackgroundResource(R.drawable.pay_result_success);
            tv_pay_result.setTextColor(getResources().getColor(R.color.color_25B43D));
            tv_pay_result.setText("支付成功");
            tv_pay.setVisibility(View.GONE);
            ll_notice_c.setVisibility(View.VISIBLE);
            ll_order_detail.setVisibility(View.VISIBLE);
            // Checks, for the stored level id and this trade, whether the payment triggered a
            // level upgrade.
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

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt and getJSONObject throw JSONException when a key is missing,
                            // including notify_level_info even when no upgrade is reported; the
                            // catch prints it and the banner stays hidden.
                            int is_notify = jsonObject.getInt("is_notify");
                            int is_upgrade_notify = jsonObject.getInt("is_upgrade_notify");
                            JSONObject notify_level_info = jsonObject.getJSONObject("notify_level_info");
                            // Only when both flags are 1 is the new level saved to ShopConfig, the
                            // share dialog prepared, and the upgrade banner filled with the level
                            // image and name.
                            if (is_notify == 1 && is_upgrade_notify == 1) {
                                ShopConfig.getInstance().setLevelId(notify_level_info.getString("level_id"));
                                ShopConfig.getInstance().setLevelName(notify_level_info.getString("level_name"));
                                ShopConfig.getInstance().setLevelImg(notify_level_info.getString("level_img"));
                                levelUpdateDialog = new LevelUpdateDialog(PayResultNewActivity.this, jsonObject.getInt("is_upgrade_notify"), notify_level_info.getString("level_name"), notify_level_info.getString("level_img"));
                                ll_level_update.setVisibility(View.VISIBLE);
                                Glide.with(PayResultNewActivity.this).load(notify_level_info.getString("level_img")).crossFade().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(iv_level) {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        super.onResourceReady(resource, glideAnimation);
                                    }
                                });
                                tv_level_name.setText(notify_level_info.getString("level_name"));
                                tv_level_notice.setText("恭喜您升级成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            setTitleRes("支付失败");
            setRightTitle("关闭");
            tv_pay.setVisibility(View.VISIBLE);
            ll_notice_c.setVisibility(View.GONE);
            ll_order_detail.setVisibility(View.GONE);
            iv_pay_result.setBackgroundResource(R.drawable.pay_result_failure);
        }
    }

    /**
     * Returns without touching the amount text when the response or its payment is missing.
     */
    private void setupView() {
        if (payResult == null) {
            return;
        }
        PayResultBean.Payment payment = payResult.getPayment();
        if (payment == null) {
            return;
        }
        String financial_status = payment.financial_status;
        // Only the exact status "paid" upgrades a failed result to success; any other status keeps
        // the current layout.
        if ("paid".equals(financial_status)) {
            paySuccess = true;
            setViewByPayResult();
        }
        String paid_price = payment.getPaid_price();
        tv_pay_money.setText(Utils.getPriceValue(paid_price));

    }

    private void setPaymentInfo() {
        PayResultBean.Payment payment = payResult.getPayment();
        if (payment == null) {
            return;
        }
        String paid_price = payment.getPaid_price();
        tv_pay_money.setText(Utils.getPriceValue(paid_price));

        Utils.isListNotEmpty(payment.getCoupon_arr());
    }

    @Override
    public boolean onBackClicked() {
        onBack();
        return true;
    }

    protected boolean isPaySuccess() {
        return paySuccess;
    }
}
