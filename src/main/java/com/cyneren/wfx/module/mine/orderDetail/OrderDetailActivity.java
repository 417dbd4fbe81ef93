/*
 * Shows one trade and lets the user act on it: cancel, pay, confirm receipt, extend receipt or
 * open shipping details. onCreate reads the trade id from the intent, and onResume requests the
 * trade detail on every resume. The reply arrives in onResponseSuccess under tag 7200, which fills
 * the header, footer, goods list and bottom action bar. Other controller replies share that
 * callback and are told apart by numeric tags, while cancel and extend use their own
 * NetworkRepository callbacks. WeChat and Alipay order data arrive under tags 2117 and 2118;
 * payHandler, handed to PaymentTask, interprets SDK_PAY_FLAG messages carrying Alipay result
 * fields.
 */
package com.cyneren.wfx.module.mine.orderDetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.bean.trade.Fulfill;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.http.controller.PayRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.mine.MyOrdersDetailTimeView;
import com.cyneren.wfx.module.view.adapter.ShippingInfoAdapter;
import com.cyneren.wfx.module.view.widget.CouponLayout;
import com.cyneren.wfx.module.view.widget.EncourageMoneyView;
import com.cyneren.wfx.module.view.widget.GiveupDialog;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayPresenter;

import payment.PaymentTask;
import payment.PayResultParser;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity {
    public static final String NO_EXPRESS_STR = "暂无物流信息";

    /**
     * Message codes for payHandler. SDK_PAY_FLAG carries a Map of Alipay result fields;
     * SDK_CHECK_FLAG carries any object, shown as text in a toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private LinearLayout layout_order_status_tips;
    /**
     * Read from the "trade_id" extra in onCreate. onResume closes the page when it is empty, and
     * payment, cancel, the encourage view and the result page all use this id rather than the
     * loaded trade's id.
     */
    private String tradeId;
    private PullToRefreshListView orderDetailLV;
    private LinearLayout layout_my_order_receiver;
    private OrderDetailAdapter mAdapter;
    private IWXAPI msgApi;
    /**
     * Latest parsed trade, replaced on each tag 7200 reply and null before the first one. The
     * logistics long-press checks for null, but isCanUseOfflinePay and requestExtendTrade
     * dereference it, so they need a detail reply first.
     */
    private TradeArr mTradeDetail;
    private LinearLayout layout_logistics_logo;
    private NoScrollListView listview_logistics;
    private ShippingInfoAdapter shippingInfoAdapter;
    private TextView tv_order_status;
    private TextView tv_profit;
    private View profitLayout;
    private FrameLayout layout_order_bottom_bar;
    /**
     * Created once in initView and refilled field by field on every WeChat payment.
     */
    private PayReq req;

    private MyOrdersDetailTimeView DetailTimeView;
    private TextView tv_order_no;
    private TextView tv_create_time;
    private TextView tv_pay_price;
    private TextView tradeInfoThirdTvTitle;
    private TextView tradeInfoThirdTv;
    private TextView tv_receiver;
    private TextView tv_phone_num;
    private TextView tv_address;
    private TextView tv_copy_order_no;
    private View bottomLine;
    private LinearLayout layout_title_pay_count_time;
    /**
     * Set from the tag 4000 balance reply. While it or its capital info is null, onOrder shows a
     * 0.00 balance.
     */
    private Account account = null;
    private GiveupDialog cancelDialog;
    private EncourageMoneyView encourageMoneyView;
    private TextView tv_order_type;
    private boolean isWechatPay;
    /**
     * Set in preInit: true only when the enterprise info's offline_open equals 1. It decides
     * whether the pay window offers offline pay at all.
     */
    private boolean isCanOfflinePay;
    /**
     * Overwritten from each tag 2117 reply before the WeChat request is sent.
     */
    private String trans_id; //微信Id
    /**
     * At most one window is kept: onOrder dismisses the previous one before building a new one,
     * and onDestroy dismisses the last.
     */
    private OrderPayWayWindow orderPayWayWindow;
    private TextView totalPriceTv;
    private LinearLayout paymentLayout;
    private View dividerAfterEncourageView;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so toasts and page starts here run on the UI thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResultParser payResult = new PayResultParser((Map<String,String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startPayResultPage(true);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // With 8000 only a toast appears; no result page is opened, unlike the
                            // success and failure branches.
                            Toast.makeText(OrderDetailActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(OrderDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            startPayResultPage(false);
                        }
                    }
                    break;
                }
                // The toast prints msg.obj through string concatenation, so a null obj shows as
                // "null".
                case SDK_CHECK_FLAG: {
                    Toast.makeText(OrderDetailActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    private PayRequestController payRequestController;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        // req has to exist before any WeChat payment, because wechatPay only fills its fields and
        // never creates it.
        req = new PayReq();
        setTitle("订单详情");

        orderDetailLV = (PullToRefreshListView) findViewById(R.id.orderDetailLV);
        // Only pulling from the top is enabled, so the empty onPullUpToRefresh below is not
        // triggered; a pull-down reloads the trade detail.
        orderDetailLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        View hView = LayoutInflater.from(this).inflate(R.layout.layout_orderdetail_header, null);
        View fView = LayoutInflater.from(this).inflate(R.layout.layout_orderdetail_footer, null);
        // Header and footer are added before setAdapter, which older ListView releases require for
        // addHeaderView. They hold the receiver, logistics and order-info views looked up next.
        orderDetailLV.getRefreshableView().addHeaderView(hView);
        orderDetailLV.getRefreshableView().addFooterView(fView);

        layout_order_bottom_bar = (FrameLayout) findViewById(R.id.layout_order_bottom_bar);

        // Enterprise-type shops hide the top divider line.
        if (JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.enterprise) {
            findViewById(R.id.top_line).setVisibility(View.GONE);
        }
        bottomLine = findViewById(R.id.bottomLine);
        initHeaderView();
        initFooterView();
        mAdapter = new OrderDetailAdapter(this);
        orderDetailLV.setAdapter(mAdapter);
        orderDetailLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestTradeDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The shop balance is fetched once here so the pay window can show it; the reply is parsed
        // under tag 4000. The trade itself is loaded in onResume.
        requestNetDate_amount();

    }

    private void initHeaderView() {
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        tv_address = (TextView) findViewById(R.id.tv_address);
        layout_order_status_tips = (LinearLayout) findViewById(R.id.layout_order_status_tips);
        layout_title_pay_count_time = (LinearLayout) findViewById(R.id.layout_title_pay_count_time);
        layout_logistics_logo = (LinearLayout) findViewById(R.id.layout_logistics_logo);
        listview_logistics = (NoScrollListView) findViewById(R.id.listview_logistics);
        listview_logistics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only fulfillments with is_no_express equal to 0 open the express-detail web page
                // for this trade and fulfillment id; other taps do nothing.
                Fulfill fulfill = shippingInfoAdapter.getItem(position);
                if (fulfill.is_no_express == 0) {
                    String url = ServerUrl.MY.GetExpressDetailUrl(mTradeDetail.id, String.valueOf(fulfill.fulfill_id));
                    UiHelper.startYLBaseWebViewActivity(OrderDetailActivity.this, url);
                }
            }
        });
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);

        layout_my_order_receiver = (LinearLayout) findViewById(R.id.layout_my_order_receiver);

        layout_my_order_receiver.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Builds the text from the three receiver TextViews, so it copies whatever the
                // last rendered trade showed, or empty text before any reply.
                String copyContent = "收货人姓名：" + tv_receiver.getText().toString() + ", 收货人手机号："
                        + tv_phone_num.getText().toString() + ", 收货人地址：" + tv_address.getText().toString();
                Utils.copyContent(OrderDetailActivity.this, copyContent);
                Toaster.showTextToast(OrderDetailActivity.this, "复制成功");
                return true;
            }
        });
        listview_logistics.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A null trade (no reply yet) or a positive is_no_express both mean nothing is
                // copied. Returning true consumes the long press in every case.
                boolean noLogistics = mTradeDetail == null || mTradeDetail.fulfill.is_no_express > 0;
                if (!noLogistics) {
                    String copyContent = "物流公司：" + mTradeDetail.fulfill.tracking_company + ", 物流单号："
                            + mTradeDetail.fulfill.tracking_number;
                    Utils.copyContent(OrderDetailActivity.this, copyContent);
                    Toaster.showTextToast(OrderDetailActivity.this, "复制成功");
                }
                return true;
            }
        });
    }

    private void initFooterView() {
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_profit = (TextView) findViewById(R.id.tv_profit);
        profitLayout = findViewById(R.id.profitLayout);

        tradeInfoThirdTvTitle = (TextView) findViewById(R.id.tradeInfoThirdTvTitle);
        // The third footer row is used for the pay time; it starts hidden and setFooterViewStatus
        // shows it only for paid statuses.
        tradeInfoThirdTvTitle.setText("支付时间：");
        tradeInfoThirdTv = (TextView) findViewById(R.id.tradeInfoThirdTv);

        tv_copy_order_no = (TextView) findViewById(R.id.tv_copy_order_no);
        // The activity itself handles this click in its onClick override.
        tv_copy_order_no.setOnClickListener(this);

        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tradeInfoThirdLayout = findViewById(R.id.tradeInfoThirdLayout);
        tradeInfoThirdLayout.setVisibility(View.GONE);
        encourageMoneyView = (EncourageMoneyView) findViewById(R.id.encourageMoneyView);

        paymentLayout = (LinearLayout) findViewById(R.id.paymentLayout);
        dividerAfterEncourageView = findViewById(R.id.dividerAfterEncourageView);
        totalPriceTv = (TextView) findViewById(R.id.totalPriceTv);
    }

    private void goBaiduExpress(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Rebuilds the bottom bar from permit_actions. An empty list, or a list holding only "refund",
     * hides the bar and its line. Otherwise a fresh bar is inflated with all five buttons hidden,
     * and each recognised action reveals its own button; for example ["pay","cancel"] shows just
     * the pay and cancel buttons.
     */
    private void initSubBar_cancel_and_pay(final TradeArr tradeArr) {
        if (Utils.isListNotEmpty(tradeArr.permit_actions)) {
            if (tradeArr.permit_actions.size() == 1 && tradeArr.permit_actions.get(0).equals("refund")) {
                layout_order_bottom_bar.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
                return;
            }
            // The old bar is removed first so repeated detail replies do not stack bars.
            layout_order_bottom_bar.removeAllViews();
            View view = getLayoutInflater().inflate(R.layout.layout_my_orders_detail_bar_cancel_and_pay_refund, null);

            // Kept in a field because requestExtendTrade hides this button after a successful
            // extend.
            layout_request_extend = (LinearLayout) view.findViewById(R.id.layout_request_extend);
            LinearLayout layout_require_order = (LinearLayout) view.findViewById(R.id.layout_require_order);
            LinearLayout layout_request_express = (LinearLayout) view.findViewById(R.id.layout_request_express);
            LinearLayout layout_cancel_order = (LinearLayout) view.findViewById(R.id.layout_cancel_order);
            LinearLayout layout_request_pay = (LinearLayout) view.findViewById(R.id.layout_request_pay);

            layout_request_extend.setVisibility(View.GONE);
            layout_require_order.setVisibility(View.GONE);
            layout_request_express.setVisibility(View.GONE);
            layout_cancel_order.setVisibility(View.GONE);
            layout_request_pay.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
            layout_order_bottom_bar.setVisibility(View.VISIBLE);
            List<String> permit_actions = tradeArr.permit_actions;
            // Actions are matched one by one and independently. Their order, duplicates and
            // unrecognised strings such as "refund" reveal nothing beyond the buttons already
            // matched.
            for (int i = 0; i < permit_actions.size(); i++) {
                String action = permit_actions.get(i);
                if (action.equals("extend")) {
                    //判断收货延长
                    if (tradeArr.is_delayed_receipt == 0) {
                        layout_request_extend.setVisibility(View.VISIBLE);
                    }
                }
                if (action.equals("cancel")) {
                    layout_cancel_order.setVisibility(View.VISIBLE);
                }
                if (action.equals("pay")) {
                    layout_request_pay.setVisibility(View.VISIBLE);
                }
                if (action.equals("finish")) {
                    layout_require_order.setVisibility(View.VISIBLE);
                }
            }
            // Listeners are attached to every button, visible or not. The extend listener captures
            // this tradeArr for the status text.
            layout_request_extend.setOnClickListener(new ExtendReceiptClickListener(this, tradeArr));

            layout_require_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A positive has_refund swaps the usual confirm-receipt prompt for the refund
                    // notice.
                    String tipStr = tradeArr.has_refund > 0 ? getString(R.string.hasRefundNotify) : getString(R.string.confirm_receipt_tips);
                    Utils_Dialog.ShowTips(OrderDetailActivity.this, tipStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Sends mTradeDetail.id, the latest loaded trade, not the tradeArr
                            // captured here. A success toast and reload are handled under tag
                            // 4027.
                            requestNetDate_trade_fullfill(mTradeDetail.id);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                }
            });
            layout_request_express.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = ServerUrl.MY.GetExpressListUrl(tradeArr.id);
                    UiHelper.startYLBaseWebViewActivity(OrderDetailActivity.this, url);
                }
            });
            layout_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog();
                }
            });
            layout_request_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pays the outstanding amount from getPendingPrice, not the order total.
                    onOrder(tradeArr.getPendingPrice());

                }
            });
            layout_order_bottom_bar.addView(view);
        } else {
            layout_order_bottom_bar.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * TreeMap keeps the request parameters ordered by key.
     */
    private void requestNetDate_trade_fullfill(String tid) {
        Map<String, Object> params = new TreeMap<>();
        params.put("tid", tid);
        getRequestController().requestNetDate_trade_fulfillV1(params, tid);
    }

    /**
     * Asks for the shop account's balance; onResponseSuccess stores the parsed Account under tag
     * 4000.
     */
    private void requestNetDate_amount() {
        Map<String, Object> params = new TreeMap<>();
        params.put("thirdpart_id", ShopConfig.getInstance().getShopId());
        params.put("account_type", "shop");
        getRequestController().requestNetDate_amount(params);
    }

    /**
     * Every controller reply comes here and is routed by tag. The loading dialog is dismissed
     * first for all tags, including ones that are ignored.
     */
    @Override
    public void onResponseSuccess(int tag, String objStr) {
        super.onResponseSuccess(tag, objStr);
        dismissLoadingDialog();
        switch (tag) {
            case 4027:
                showToast("确认收货成功");
                // Reloads the trade so status, actions and logistics reflect the confirmed
                // receipt.
                requestTradeDetail();
                break;
            case 4000:
                account = JSON.parseObject(objStr, Account.class);
                break;
            case 7200:
                onGetTradeDetailSuccess(objStr);
                break;
            case 4014:
                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(this, "取消订单成功");
                requestTradeDetail();
                break;
            case 2117://微信支付返回
                // The trans id is saved from the payment reply before WeChat is launched with the
                // same bean.
                HttpWechatPayBean httpWechatPayBean = JSON.parseObject(objStr, HttpWechatPayBean.class);
                trans_id = httpWechatPayBean.getTrans_id();
                wechatPay(httpWechatPayBean);
                break;
            case 2118:
                aliPay(objStr);
                break;
            case 2119:
                // A body of exactly "pending" counts as unpaid; any other body opens the success
                // result page.
                if (objStr.equals("pending")) {
                    showToast("支付失败");
                } else {
                    startPayResultPage(true);
                }
                break;
            default:
                break;
        }
    }

    private void onGetTradeDetailSuccess(String objStr) {
        // The refresh spinner is stopped and the old rows are cleared before parsing. mTradeDetail
        // is set before the bar is built, because the confirm-receipt button reads it.
        orderDetailLV.onRefreshComplete();
        mAdapter.clear();
        TradeArr data = JSON.parseObject(objStr, TradeArr.class);
        mTradeDetail = data;
        // trade_arr holds the goods rows shown in the main list.
        mAdapter.addAll(data.trade_arr);
        setTitleViewStatus(data);
        setFooterViewStatus(data);
        initSubBar_cancel_and_pay(data);
    }

    private void setFooterViewStatus(TradeArr result2) {
        tv_create_time.setText(GlobalUtils.formatTime(result2.created_at + ""));
        // Pay time is shown for every financial_status except "pending" and "partially_paid", and
        // a null status also shows it.
        boolean isShowPayTime = !"pending".equals(result2.financial_status) && !"partially_paid".equals(result2.financial_status);
        if (isShowPayTime) {
            tradeInfoThirdLayout.setVisibility(View.VISIBLE);
            tradeInfoThirdTv.setText(GlobalUtils.formatTime(result2.paid_at + ""));
        } else {
            tradeInfoThirdLayout.setVisibility(View.GONE);
        }
        boolean isShare = "share".equals(result2.create_type);
        // Shared orders show prt_trade_id as the order number; all others show their own id.
        tv_order_no.setText(isShare ? result2.prt_trade_id : result2.id);
        if (isShare) {
            // For shared orders the reference price prefers trade_info.total_price when trade_info
            // exists, else this trade's total_price.
            String total_price = result2.trade_info != null ? result2.trade_info.total_price : result2.total_price;
            boolean isProxyOrder = result2.fetchOrderType() == 2;
            if (isProxyOrder) {//是代销转发销售的订单
                profitLayout.setVisibility(View.VISIBLE);
                // Profit is the reference price minus this trade's total. For example, 120.00
                // against 100.00 gives 20.0, displayed as "¥" plus getDecimal of 20.0.
                double profitDb = Utils.str2Double(total_price) - Utils.str2Double(result2.total_price);
                tv_profit.setText("¥" + Utils.getDecimal(profitDb));
            }
            // Under the "sq" split rule, profit is recomputed from share_total_price and
            // overwrites the value above when both apply. This reads the first goods row, so
            // trade_arr must not be empty here.
            if ("sq".equals(result2.trade_arr.get(0).split_rule)) {
                profitLayout.setVisibility(View.VISIBLE);
                double profitDb = Utils.str2Double(result2.share_total_price) - Utils.str2Double(result2.total_price);
                tv_profit.setText("¥" + Utils.getDecimal(profitDb));
            }
        }
        String payPriceStr = "¥" + result2.getPendingPrice();
        tv_pay_price.setText(payPriceStr);
        // With encourage info, the view gets this activity's tradeId, not result2.id, and the
        // divider after it is shown with it.
        if (result2.encourage_info != null) {
            encourageMoneyView.setVisibility(View.VISIBLE);
            encourageMoneyView.setViewInfo(result2.encourage_info);
            encourageMoneyView.setTrade_id(tradeId);
            dividerAfterEncourageView.setVisibility(View.VISIBLE);
        } else {
            encourageMoneyView.setVisibility(View.GONE);
            dividerAfterEncourageView.setVisibility(View.GONE);
        }
        ensureOrderType(result2);
        // Coupon rows are cleared on every call. A null payment returns here, leaving the rows
        // empty and totalPriceTv in whatever state it had before.
        paymentLayout.removeAllViews();
        PayResultBean.Payment payment = result2.payment;
        if (payment == null) {
            return;
        }
        if (payment.coupon_arr != null) {
            // With coupons, the original total is shown struck through, and one CouponLayout per
            // coupon is added at full width with the default bottom margin.
            totalPriceTv.setVisibility(View.VISIBLE);
            totalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加中划线
            totalPriceTv.setText("¥" + result2.total_price);
            for (PayResultBean.Coupon coupon : result2.payment.coupon_arr) {
                CouponLayout couponLayout = new CouponLayout(this);
                couponLayout.setData(coupon);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.defaultMarginPadding);
                couponLayout.setLayoutParams(params);
                paymentLayout.addView(couponLayout);
            }
        } else {
            totalPriceTv.setVisibility(View.GONE);
        }
    }

    private void ensureOrderType(TradeArr result2) {
        // Maps fetchOrderType to a label: 2 is a forward-sale consignment order, 1 a consignment
        // order, and any other value a purchase order.
        int orderType = result2.fetchOrderType();
        String ordreName;
        if (orderType == 2) {
            ordreName = "代销单(转发销售)";
        } else if (orderType == 1) {
            ordreName = "代销单";
        } else {
            ordreName = "采购单";
        }
        tv_order_type.setText(ordreName);
    }

    private void setTitleViewStatus(TradeArr result2) {
        // address must be non-null here; its name, mobile and the four address parts fill the
        // receiver block.
        tv_receiver.setText(result2.address.name);
        tv_phone_num.setText(result2.address.mobile);
        tv_address.setText(result2.address.province + result2.address.city + result2.address.district + result2.address.address1);
        layout_order_status_tips.setVisibility(View.VISIBLE);
        layout_title_pay_count_time.setVisibility(View.GONE);
        // Open, unpaid trades that are not offline (has_offline not 1) swap the status tips for a
        // countdown. Every other case keeps the tips visible and the countdown row hidden, as set
        // just above.
        if (result2.status.equals("open") && result2.financial_status.equals("pending")) {
            if (result2.has_offline != 1) {
                layout_order_status_tips.setVisibility(View.GONE);
                layout_title_pay_count_time.setVisibility(View.VISIBLE);
                long closeTimes = result2.closed_at;
                DetailTimeView = (MyOrdersDetailTimeView) findViewById(R.id.tv_detail_time_view);
                // closed_at is in seconds; the countdown runs to that moment.
                DetailTimeView.start(closeTimes * 1000);
            }
        } else if (result2.status.equals("cancelled")) {
            // Cancelled trades hide a countdown view found earlier. The field stays null unless a
            // countdown was started on this page, hence the check.
            if (DetailTimeView != null) {
                DetailTimeView.setVisibility(View.INVISIBLE);
            }
        }
        // The logistics list gets a new adapter on each reply. The item click listener reads
        // shippingInfoAdapter, so taps always refer to this latest list.
        if (Utils.isListNotEmpty(result2.getChildFulfillArr())) {
            layout_logistics_logo.setVisibility(View.VISIBLE);
            listview_logistics.setVisibility(View.VISIBLE);

            shippingInfoAdapter = new ShippingInfoAdapter(this, result2.getChildFulfillArr());
            listview_logistics.setAdapter(shippingInfoAdapter);

        } else {
            layout_logistics_logo.setVisibility(View.GONE);
        }
        // show_status_nr replaces any "(已延长收货)" suffix written by requestExtendTrade.
        tv_order_status.setText(result2.show_status_nr);
    }


    /**
     * Cancels through NetworkRepository with its own callback instead of the tag dispatch. The
     * loading dialog spans onBefore to onAfter, and on success a toast shows and the detail is
     * reloaded.
     */
    private void requestCancelOrder(final String mOrderID, String cancelReason, String remark) {
        NetworkRepository.requestCancelOrder(mOrderID, cancelReason, remark, new BaseHttpCallBack<String>() {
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
            public void onError(Call source, Exception e) {
                super.onError(source, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(OrderDetailActivity.this, "取消订单成功");
                requestTradeDetail();
            }
        });
    }

    /**
     * Assigned only when initSubBar builds a bar with actions; requestExtendTrade is reached only
     * through that bar's button.
     */
    private LinearLayout layout_request_extend;

    /**
     * Pay-time row, shown by setFooterViewStatus only for paid statuses.
     */
    private View tradeInfoThirdLayout;

    /**
     * Reached from ExtendReceiptConfirmListener. The request sends mTradeDetail.id, while the
     * status text uses the tradeArr captured when the bar was built.
     */
    final void requestExtendTrade(final TradeArr tradeArr) {
        NetworkRepository.requestExtendTrade(mTradeDetail.id, new BaseHttpCallBack<String>() {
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
            public void onError(Call source, Exception e) {
                super.onError(source, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                showToast("已延长收货");
                // Success is applied locally, without reloading. The button is hidden and the
                // status gets an "extended" suffix, which the next detail reload overwrites.
                layout_request_extend.setVisibility(View.GONE);
                tv_order_status.setText(tradeArr.show_status_nr + "(已延长收货)");
            }
        });
    }

    private void startPayResultPage(boolean isPaySuccess) {
        // Always reports on this activity's tradeId from the intent.
        UiHelper.startPayResultPage(this, isPaySuccess, tradeId, false);
    }

    private void wechatPay(HttpWechatPayBean bean) {
        // The WeChat API is created and registered with the app id only once per activity, then
        // reused for later payments.
        if (msgApi == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            msgApi = WXAPIFactory.createWXAPI(this, null);

            // 将该app注册到微信
            msgApi.registerApp(JalvaDorConstant.getWeixinAppId(false));
        }

        req.appId = JalvaDorConstant.getWeixinAppId(false);
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for in-app payment; the
        // other fields come from the server's prepay reply.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        msgApi.sendReq(req);

        // The paying dialog is shown right after the request is handed to WeChat.
        showPayingDialog(tradeId);
    }

    private void aliPay(final String objStr) {
        // The server's order string is passed to PaymentTask unchanged, together with payHandler.
        PaymentTask alipay = new PaymentTask(this);
        alipay.pay(payHandler, objStr);
        showPayingDialog(tradeId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the copy-order-number view is handled here. It copies the displayed number with an
        // order-number label and a trailing space.
        switch (v.getId()) {
            case R.id.tv_copy_order_no:
                Utils.copyContent(this, "订单号：" + tv_order_no.getText().toString() + " ");
                Toaster.showTextToast(this, "复制成功");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tradeId is set before super.onCreate, so anything the base class calls during onCreate
        // already sees it.
        tradeId = getIntent().getStringExtra("trade_id");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open pay window when the page is destroyed.
        if (orderPayWayWindow != null) orderPayWayWindow.dismiss(false);
    }

    public void onOrder(String totalPrice) {
        // An empty price aborts with a toast and leaves any open pay window as it is.
        if (TextUtils.isEmpty(totalPrice)) {
            Toaster.showTextToast(this, "总价获取失败!");
            return;
        }
        if (orderPayWayWindow != null) orderPayWayWindow.dismiss(false);
        // The new window is set up with whether offline pay is offered, whether this trade may use
        // it, and the price. It then gets the balance and a presenter bound to the same tradeId.
        orderPayWayWindow = new OrderPayWayWindow(this, tradeId)
                .setShouldShowOfflinePay(isCanOfflinePay)
                .setOfflinePayCanBeUsed(isCanUseOfflinePay())
                .setTotalPrice(totalPrice);
        // Balance falls back to "0.00" until the tag 4000 reply has filled account with capital
        // info.
        String mBalance = account != null && account.getCapital_info() != null ? Utils.formatPrice(account.getCapital_info().getDeposit()) : "0.00";
        orderPayWayWindow.setBalance(mBalance);
        orderPayWayWindow.setPresenter(new BasePayWayPresenter(tradeId, orderPayWayWindow));
        orderPayWayWindow.show();
    }

    protected boolean isCanUseOfflinePay() {
        // Offline pay is usable unless trade_type contains "prestore"; a null or empty trade_type
        // allows it. This needs mTradeDetail loaded.
        return TextUtils.isEmpty(mTradeDetail.trade_type) || !mTradeDetail.trade_type.contains("prestore");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orderPayWayWindow != null) orderPayWayWindow.onViewResume();
        // The detail is refetched on every resume, so returning from payment or web pages shows
        // the current status. An empty id shows a toast and closes the page.
        if (!TextUtils.isEmpty(tradeId)) {
            requestTradeDetail();
        } else {
            Toaster.showTextToast(this, "此订单不存在");
            finish();
        }
    }

    private void requestTradeDetail() {
        String tradeId = this.tradeId;
        getRequestController().requestTradeDetail(tradeId);
    }

    @Override
    public void onResponseFail(String tag, int status_code, String res) {
        super.onResponseFail(tag, status_code, res);
        dismissLoadingDialog();
        switch (status_code) {
            case 4000:
                showToast(res);
                break;
            case 4027:
                Toast.makeText(this, res, Toast.LENGTH_LONG).show();
                break;
            case 7200:
                orderDetailLV.onRefreshComplete();
                break;
        }
    }

    private void showCancelDialog() {
        // The dialog is created once and reused. Its OK callback cancels this tradeId with the
        // chosen reason and remark.
        if (cancelDialog == null) {
            cancelDialog = new GiveupDialog(this, R.style.FullHeightDialog);
            cancelDialog.setListener(new GiveupDialog.OnOkClickListener() {
                @Override
                public void onOKClick(String reason, String remark) {
                    requestCancelOrder(tradeId, reason, remark);
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    protected void preInit() {
        super.preInit();
        EntInfo entInfo = EntInfo.obtain(ShopConfig.getInstance().getEntInfo());
        // offline_open equal to 1 is the only value that offers offline pay in the pay window.
        isCanOfflinePay = entInfo.offline_open == 1;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the shared pay result value to -1000 each time the page stops.
        DataSource.setPay_result(-1000);
    }

}
