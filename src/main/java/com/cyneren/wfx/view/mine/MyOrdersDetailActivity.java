/*
 * Shows one order's details and the actions allowed for it. Start-up reads the order id and name
 * from the intent and requests the order detail; its reply fills `st` and, from the status fields,
 * picks the bottom bar: cancel/pay, confirm/refund, a notice, or none. For orders whose create
 * type is "share" a second request fetches a linked trade into `bean`, and the summary and item
 * rows then show its prices and the profit against `st`. The reason dialog and the bottom-bar
 * buttons post cancel, refund or fulfil requests; replies come back through onResponseSuccess
 * keyed by connection id. Payment opens a pay-way window, asks the server for WeChat pay data,
 * hands it to the WeChat SDK, and on resume reads a shared result flag in DataSource to query or
 * report the outcome.
 */
package com.cyneren.wfx.view.mine;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.AlipayUtils;
import com.app.util.Utils;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalvador.comm.LoadingDialogController;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.HttpAlipayBean;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.my.ShopSTradeDetail;
import com.cyneren.wfx.bean.my.ShopTradeDetail;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.controller.PayRequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.order.PayResultActivity;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the pay-way window's callback (onWechatPay, onAlipay) and as the scroll listener of its
 * own pull-to-refresh scroll view.
 */
public class MyOrdersDetailActivity extends BaseActivity implements OrderPayWayWindow.IPayWay , MyScrollView.OnScrollListener{
    /**
     * The reason dialog now open, or null; ShowDialog and DismissDialog keep at most one open.
     */
    Dialog dialog;

    /**
     * Looked up only when an unpaid order is shown, so it stays null for other orders; the
     * cancelled branch checks for null before hiding it.
     */
    MyOrdersDetailTimeView DetailTimeView;
    TextView tv_logistics_view;
    /**
     * Lets the anonymous listeners below pass this activity as a Context.
     */
    MyOrdersDetailActivity activity=this;
    NoScrollListView listview;
    Adapter adapter=new Adapter();
    /**
     * Items of the linked trade from the 4006 reply; for share orders the adapter reads it at the
     * same position as listdata_st.
     */
    List<ShopTradeDetail.Trade_item_arrEntity> listdata=new ArrayList<ShopTradeDetail.Trade_item_arrEntity>();
    /**
     * Items of the order from the 4013 reply; its size sets the number of rows in the list.
     */
    List<ShopSTradeDetail.Trade_item_arrEntity> listdata_st=new ArrayList<ShopSTradeDetail.Trade_item_arrEntity>();



    LinearLayout layout_logistics;
    LinearLayout layout_title_pay_count_time;
    LinearLayout layout_pay_price1;
    LinearLayout layout_shop_price0;
    LinearLayout layout_shop_price1;
    TextView tv_receiver;
    TextView tv_phone_num;
    TextView tv_address;
    TextView tv_order_no;
    TextView tv_create_time;
    TextView tv_order_status;
    TextView tv_order_type;
    TextView tv_logistics;
    TextView tv_group_title;
    TextView tv_child_num;
    TextView tv_shipping_price;
    TextView tv_pay_price;
    TextView tv_profit;
    TextView tv_shop_price;

    FrameLayout layout_order_bottom_bar;

    /**
     * Linked trade detail; stays null for orders that are not "share", and the pay button and
     * public_show branch on that.
     */
    ShopTradeDetail bean;
    /**
     * Order detail from the 4013 reply; the dialog, buttons, pay flow and adapter all dereference
     * it, so they need that reply to have arrived first.
     */
    ShopSTradeDetail st;

    /**
     * Order id from the "id" extra; it is the path argument of the detail, cancel, refund and
     * fulfil requests.
     */
    String id;
    /**
     * Shown as the group title and stored in DataSource as the supplier title for the pay result
     * screen.
     */
    String name;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_orders_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title=(TextView)findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title=(TextView)findViewById(R.id.tv_bar_right_title);

        tv_bar_title.setText("订单详情");
        tv_bar_right_title.setText("");

        // Both extras are read as strings and are null when the caller did not put them.
        id=getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");
        listview=(NoScrollListView)findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


        tv_receiver=(TextView)findViewById(R.id.tv_receiver);
        tv_phone_num=(TextView)findViewById(R.id.tv_phone_num);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_order_no=(TextView)findViewById(R.id.tv_order_no);
        tv_create_time=(TextView)findViewById(R.id.tv_create_time);
        tv_order_status=(TextView)findViewById(R.id.tv_order_status);
        tv_order_type=(TextView)findViewById(R.id.tv_order_type);
        tv_logistics=(TextView)findViewById(R.id.tv_logistics);
        layout_logistics=(LinearLayout)findViewById(R.id.layout_logistics);
        tv_logistics_view=(TextView)findViewById(R.id.tv_logistics_view);

        tv_group_title=(TextView)findViewById(R.id.tv_group_title);
        tv_child_num=(TextView)findViewById(R.id.tv_child_num);
        tv_shipping_price=(TextView)findViewById(R.id.tv_shipping_price);
        tv_pay_price=(TextView)findViewById(R.id.tv_pay_price);
        tv_profit=(TextView)findViewById(R.id.tv_profit);
        tv_shop_price=(TextView)findViewById(R.id.tv_shop_price);

        layout_title_pay_count_time=(LinearLayout)findViewById(R.id.layout_title_pay_count_time);
        layout_pay_price1=(LinearLayout)findViewById(R.id.layout_pay_price1);
        layout_shop_price0=(LinearLayout)findViewById(R.id.layout_shop_price0);
        layout_shop_price1=(LinearLayout)findViewById(R.id.layout_shop_price1);
        layout_order_bottom_bar=(FrameLayout)findViewById(R.id.layout_order_bottom_bar);


        // Passes the whole order detail serialised as JSON under "data"; a tap before the 4013
        // reply arrives sends the JSON of a null `st`.
        tv_logistics_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent=new Intent(activity, OrderLogisticsActivity.class);
                intent.putExtra("data", JSON.toJSONString(st));
                startActivity(intent);
            }
        });

        // Its reply is handled under connection id 4013 in onResponseSuccess.
        requestNetDate_stradedetail();
        // One PayReq is reused; wechatPay overwrites all its fields before each send.
        req=new PayReq();
        // Registration must precede msgApi.sendReq; wechatPay registers again just before sending.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");//注册微信pay

        scrollview=(MyScrollView)findViewById(R.id.scrollview);
        // Pulling down reloads the order detail; pull-up has no action.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestNetDate_stradedetail();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        scrollview.setOnScrollListener(this);

    }



    /**初始化sub-bar*/
    void initSubBar_cancel_and_refund( int bCancelVisable){//1 两者都显示 2 显示取消订单按钮 3 显示申请退款按钮

        // Rebuilds the confirm/refund bar. Mode 3 shows only the refund button, mode 2 only the
        // confirm button; any other value, such as 1, leaves both as the layout inflates them.
        // Both hidden buttons use INVISIBLE, so they keep their space.
        layout_order_bottom_bar.removeAllViews();
        View view =getLayoutInflater().inflate(R.layout.layout_my_orders_detail_bar_cancel_and_refund,null);
        LinearLayout layout_cancel_order=(LinearLayout)view.findViewById(R.id.layout_cancel_order);
        LinearLayout layout_request_refund=(LinearLayout)view.findViewById(R.id.layout_request_refund);

        if( bCancelVisable == 3){
            layout_request_refund.setVisibility(View.VISIBLE);
            layout_cancel_order.setVisibility(View.INVISIBLE);
        }else  if( bCancelVisable == 2){
            layout_request_refund.setVisibility(View.INVISIBLE);
            layout_cancel_order.setVisibility(View.VISIBLE);
        }
        //确认完成交易
        layout_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the view name, this button marks the order "finished" through the fulfil
                // request, not a cancel.
                requestNetDate_trade_fullfill(id);
            }
        });
        //申请退款
        layout_request_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reason dialog in refund mode.
                ShowDialog(1);
            }
        });
        layout_order_bottom_bar.addView(view);

        // Runs after the bar is added and may remove it again for share orders with no create
        // info.
        c_order();
    }

    void initSubBar_cancel_and_pay(){
        // Bar for unpaid orders: cancel opens the reason dialog in cancel mode, pay opens the
        // pay-way window.
        layout_order_bottom_bar.removeAllViews();
        View view =getLayoutInflater().inflate(R.layout.layout_my_orders_detail_bar_cancel_and_pay,null);//立即支付
        view.findViewById(R.id.layout_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog(0);
            }
        });
        view.findViewById(R.id.layout_request_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A share order charges the linked trade's total, so a tap before the 4006 reply
                // (bean still null) is ignored; other orders charge the order's own total.
                if(st.getCreate_type().equals("share")){
                    if(bean==null){
                        return;
                    }
                    onOrderd(bean.getTotal_price());
                }else{
                    onOrderd(st.getTotal_price());
                }
            }
        });
        layout_order_bottom_bar.addView(view);

        // May clear this bar at once for share orders with no create info.
        c_order();
    }

    /**
     * Codes sent to the server for the chosen reason; ShowDialog resets both to the first reason
     * each time it opens.
     */
    String cancel_type="";
    String refund_reason="";
    /**
     * Text of the last reason row tapped; it is not reset when the dialog opens, so OK without a
     * tap sends the previous text, or "" if none was ever tapped.
     */
    String note="";
    /**
     * Set by ShowDialog and read by the OK button to choose between a cancel request (0) and a
     * refund request (1).
     */
    int type_cur=-1;//0 取消订单 1退款申请


    /**
     * Replaces any open dialog, records the mode, and defaults the codes to customer/giveup, so OK
     * without tapping a row sends those codes.
     */
    void ShowDialog(int type){
        DismissDialog();
        type_cur=type;

        cancel_type="customer";
        refund_reason="giveup";

        dialog =new Dialog(activity, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_my_orders_set);

        TextView tv_title=(TextView)dialog.findViewById(R.id.tv_title);
        // Mode 0 gets the cancel title; every other mode gets the refund title.
        if(type_cur==0){
            tv_title.setText("请选择取消订单理由");
        }else{
            tv_title.setText("请选择退款理由");
        }


        RelativeLayout layout_i_dont_want_buy=(RelativeLayout)dialog.findViewById(R.id.layout_i_dont_want_buy);
        RelativeLayout layout_error_note=(RelativeLayout)dialog.findViewById(R.id.layout_error_note);
        RelativeLayout layout_out_of_stock=(RelativeLayout)dialog.findViewById(R.id.layout_out_of_stock);
        RelativeLayout layout_other_reason=(RelativeLayout)dialog.findViewById(R.id.layout_other_reason);
        RelativeLayout layout_cancel=(RelativeLayout)dialog.findViewById(R.id.layout_cancel);
        RelativeLayout layout_ok=(RelativeLayout)dialog.findViewById(R.id.layout_ok);

        ImageView iv_i_dont_want_buy=(ImageView)dialog.findViewById(R.id.iv_i_dont_want_buy);
        ImageView iv_error_note=(ImageView)dialog.findViewById(R.id.iv_error_note);
        ImageView iv_out_of_stock=(ImageView)dialog.findViewById(R.id.iv_out_of_stock);
        ImageView iv_other_reason=(ImageView)dialog.findViewById(R.id.iv_other_reason);

        // Each row sets a pair of codes: this one customer/giveup, the next customer/modify, then
        // inventory/short_supply, then other/other.
        layout_i_dont_want_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_type="customer";
                refund_reason="giveup";
                // Walks the row's children in order: each TextView before the first ImageView
                // overwrites note, and the first ImageView is shown and ends the loop. For
                // children [TextView "x", ImageView] note becomes "x"; if the ImageView comes
                // first, note is left unchanged.
                for(int i=0;i<layout_i_dont_want_buy.getChildCount();i++){
                    View iv=layout_i_dont_want_buy.getChildAt(i);
                    if(iv instanceof  ImageView){
                        iv.setVisibility(View.VISIBLE);
                        break;
                    }
                    if(iv instanceof  TextView){
                        note=((TextView)iv).getText().toString();
                    }
                }
                // Works like a radio group: only the tapped row's tick is visible.
                iv_i_dont_want_buy.setVisibility(View.VISIBLE);
                iv_error_note.setVisibility(View.INVISIBLE);
                iv_out_of_stock.setVisibility(View.INVISIBLE);
                iv_other_reason.setVisibility(View.INVISIBLE);
            }
        });
        // Same steps as the first row, with codes customer/modify.
        layout_error_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_type="customer";
                refund_reason="modify";
                for(int i=0;i<layout_error_note.getChildCount();i++){
                    View iv=layout_error_note.getChildAt(i);
                    if(iv instanceof  ImageView){
                        iv.setVisibility(View.VISIBLE);
                        break;
                    }
                    if(iv instanceof  TextView){
                        note=((TextView)iv).getText().toString();
                    }
                }
                iv_i_dont_want_buy.setVisibility(View.INVISIBLE);
                iv_error_note.setVisibility(View.VISIBLE);
                iv_out_of_stock.setVisibility(View.INVISIBLE);
                iv_other_reason.setVisibility(View.INVISIBLE);
            }
        });
        // Same steps, with codes inventory/short_supply; this is the only row whose cancel type is
        // not "customer" or "other".
        layout_out_of_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_type="inventory";
                refund_reason="short_supply";
                for(int i=0;i<layout_out_of_stock.getChildCount();i++){
                    View iv=layout_out_of_stock.getChildAt(i);
                    if(iv instanceof  ImageView){
                        iv.setVisibility(View.VISIBLE);
                        break;
                    }
                    if(iv instanceof  TextView){
                        note=((TextView)iv).getText().toString();
                    }
                }
                iv_i_dont_want_buy.setVisibility(View.INVISIBLE);
                iv_error_note.setVisibility(View.INVISIBLE);
                iv_out_of_stock.setVisibility(View.VISIBLE);
                iv_other_reason.setVisibility(View.INVISIBLE);
            }
        });
        // Same steps, with codes other/other.
        layout_other_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_type="other";
                refund_reason="other";
                for(int i=0;i<layout_other_reason.getChildCount();i++){
                    View iv=layout_other_reason.getChildAt(i);
                    if(iv instanceof  ImageView){
                        iv.setVisibility(View.VISIBLE);
                        break;
                    }
                    if(iv instanceof  TextView){
                        note=((TextView)iv).getText().toString();
                    }
                }
                iv_i_dont_want_buy.setVisibility(View.INVISIBLE);
                iv_error_note.setVisibility(View.INVISIBLE);
                iv_out_of_stock.setVisibility(View.INVISIBLE);
                iv_other_reason.setVisibility(View.VISIBLE);
            }
        });
        // Closes without sending; the chosen codes stay in the fields until ShowDialog resets
        // them.
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DismissDialog();
            }
        });
        // Cancel mode sends cancel_type with note as the reason; refund mode sends refund_reason,
        // note and the order's own total as the refund amount. The dialog closes right after
        // sending, and the outcome arrives as 4014 or 4015.
        layout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type_cur==0){
                    requestNetDate_trade_cancel(id,cancel_type,note);
                }else{
                    requestNetDate_refund_apply(id,refund_reason,note,st.getTotal_price());

                }
                DismissDialog();
            }
        });

        dialog.show();

    }
    /**
     * Clearing the field makes later calls do nothing until a new dialog is created.
     */
    void DismissDialog(){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        LoadingDialogController.getInstance().dismissProgressDialog();
        scrollview.onRefreshComplete();

        switch (connectionId){
            case 4014:
                showCenterToast("取消订单失败");
                break;
            case 4015:
                showCenterToast("申请退款失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(int connectionId,String response){
        super.onResponseSuccess(connectionId,response);
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (connectionId){
            case 4006:
                {
                // 4006 is requested only from the share branch of 4013, so `st` is already set
                // here.
                public_control_scrollview_show();
                bean=JSON.parseObject(response,ShopTradeDetail.class);
                listdata_st=st.getTrade_item_arr();
                listdata=bean.getTrade_item_arr();
                adapter.notifyDataSetChanged();
                // With a non-null bean, public_show takes the address from the linked trade when
                // it has one, and fills the shop price and profit.
                public_show(bean);
                tv_order_type.setText("代销");
                }
                break;
            case 4013:
                // The bar choice below depends on status, financial_status, fulfillment_status,
                // has_refund and create_info; a combination that matches no branch leaves the
                // current bar as it is.
                st=JSON.parseObject(response,ShopSTradeDetail.class);
                String type=st.getCreate_type();


                // Open and pending means unpaid: cancel/pay bar plus the countdown header.
                if(st.getStatus().equals("open")&&st.getFinancial_status().equals("pending")){//未支付
                    initSubBar_cancel_and_pay();

                    layout_title_pay_count_time.setVisibility(View.VISIBLE);
                    long time_end= st.getClosed_at();
                    // The view is found only here, which is why it can be null in the cancelled
                    // branch.
                    DetailTimeView=(MyOrdersDetailTimeView)findViewById(R.id.tv_detail_time_view);
                    // closed_at is taken as seconds; the countdown runs to that moment.
                    DetailTimeView.start(time_end * 1000L);

                }else if(st.getStatus().equals("open")&&st.getFinancial_status().equals("paid")){//已经付款

                   // Paid with no fulfilment status yet: with no refund, orders without create
                   // info get refund only (3) and the rest get confirm only (2); with a refund,
                   // the bar is not touched.
                   if( TextUtils.isEmpty(st.getFulfillment_status())){//null
                           if( st.getHas_refund() ==0){
                                 if( TextUtils.isEmpty( st.getCreate_info())){//自采
                                     initSubBar_cancel_and_refund(3);
                                 }else{//分销
                                     initSubBar_cancel_and_refund(2);
                                 }
                           }
                   }else if(st.getFulfillment_status().equals("fulfilled")){//分销商已经发货
                        // After shipment with no refund, orders without create info get mode 1 and
                        // the rest confirm only; an order with a refund gets confirm only.
                        if( st.getHas_refund() ==0){
                            if( TextUtils.isEmpty( st.getCreate_info())){//自采
                                initSubBar_cancel_and_refund(1);
                            }else{
                                initSubBar_cancel_and_refund(2);
                            }
                        }else{
                            initSubBar_cancel_and_refund(2);
                        }

                    }else if(st.getFulfillment_status().equals("finished")){//用户已经确认交易成功
                      // The buyer has already confirmed, so no actions remain.
                      layout_order_bottom_bar.removeAllViews();
                  }

                }else  if(st.getStatus().equals("success")&&st.getFinancial_status().equals("paid")){
                    // A successful paid order has no bottom bar.
                    layout_order_bottom_bar.removeAllViews();
                }else  if(st.getStatus().equals("open")&&st.getFinancial_status().equals("partially_refunded")){
                // The constant goes first so a null fulfilment status is false rather than an
                // exception; a partly refunded order not yet shipped keeps its current bar.
                if("fulfilled".equals(st.getFulfillment_status())) {
                    initSubBar_cancel_and_refund(2);
                }
                }else  if(st.getStatus().equals("cancelled")){
                    // A cancelled order loses its bar and the countdown header.
                    layout_order_bottom_bar.removeAllViews();
                    layout_title_pay_count_time.setVisibility(View.GONE);
                    if(DetailTimeView!=null){
                        DetailTimeView.setVisibility(View.INVISIBLE);
                    }
                }
                 // Any fulfilment count above zero shows the tracking number from the fulfil
                 // record.
                 if(st.getHas_fulfill()>0){
                    layout_logistics.setVisibility(View.VISIBLE);
                    String num= st.getFulfill().getTracking_number();
                    tv_logistics.setText(num);
                }
                // Share orders fetch the linked trade by st's trade_id, and the list, summary and
                // refresh end wait for that 4006 reply. Other orders fill them at once with no
                // linked trade, so public_show falls back to `st` for the address.
                if(type.equals("share")){//分销
                    String trade_id= st.getTrade_id();

                    requestNetDate_tradedetail(trade_id);

                    layout_shop_price0.setVisibility(View.VISIBLE);
                    layout_shop_price1.setVisibility(View.VISIBLE);
                    layout_pay_price1.setVisibility(View.GONE);

                }else{
                    listdata_st=st.getTrade_item_arr();
                    adapter.notifyDataSetChanged();
                    public_show(null);
                    tv_order_type.setText("采购");
                    public_control_scrollview_show();

                }
              break;
            case 4014:
                // Reloading the detail lets the 4013 branch rebuild the bar for the new status.
                Utils.showToastShort(activity, "取消订单成功");
                requestNetDate_stradedetail();
                break;
            case 4015:
                // The bar becomes the waiting-for-review notice without a reload.
                Utils.showToastShort(activity,"申请退款成功");
                change_bottom_bar();
                break;
            case 4027:
                requestNetDate_stradedetail();
                break;
            case 2117:
                // trans_id is kept for the result query that onResume sends after returning from
                // WeChat.
                HttpWechatPayBean httpWechatPayBean = JSON.parseObject(response, HttpWechatPayBean.class);
                trans_id = httpWechatPayBean.getTrans_id();
                wechatPay(httpWechatPayBean);
                break;
            case 2118:
                HttpAlipayBean alipayBean = JSON.parseObject(response, HttpAlipayBean.class);
                aliPay(alipayBean);
                break;
            case 2119:
                // A body of exactly "pending" means unpaid and shows a toast; any other body opens
                // the result screen as a success, with id and name stored in DataSource for it.
                if (response.equals("pending")) {
                    showToast("支付失败");
                } else {
                    Intent intent = new Intent(this, PayResultActivity.class);
                    intent.putExtra("pay_result", true);
                    DataSource.setTrade_id(id);
                    DataSource.setSupplier_title(name);
                    startActivity(intent);
                }


                break;

        }
    }
    /**公用显示部分*/
    void public_control_scrollview_show(){
        // Only ends the pull-to-refresh animation.
        scrollview.onRefreshComplete();
    }
    /**
     * The parameter shadows the field, so the 4013 path passes null on purpose. Address fields
     * come from the linked trade when it and its address exist, otherwise from `st`.
     */
    void public_show(ShopTradeDetail bean){
        if(bean!=null&&bean.getAddress()!=null){

            tv_receiver.setText(bean.getAddress().getName());
            tv_phone_num.setText(bean.getAddress().getMobile());
            // Parts are joined with no separator: province "A", city "B", district "C", address1
            // "D" give "ABCD".
            tv_address.setText(bean.getAddress().getProvince() + bean.getAddress().getCity() +
                    bean.getAddress().getDistrict() + bean.getAddress().getAddress1());

        }else{
            tv_receiver.setText(st.getAddress().getName());
            tv_phone_num.setText(st.getAddress().getMobile());
            tv_address.setText(st.getAddress().getProvince() + st.getAddress().getCity() +
                    st.getAddress().getDistrict() + st.getAddress().getAddress1());

        }



        // Order number, time, status and shipping always come from `st`, whatever bean is.
        tv_order_no.setText(st.getId());
        tv_create_time.setText(GlobalUtils.formatTime("" + st.getCreated_at()));
        tv_order_status.setText(st.getShow_status());
        tv_group_title.setText(name);



        // Exact string match: "0.00" shows the free-shipping text, while "0" shows "¥0".
        if(st.getShipping_price().equals("0.00")){
            tv_shipping_price.setText("免运费");
        }else{
            tv_shipping_price.setText("¥"+st.getShipping_price());
        }
        // Without a linked trade, the count is st's number and the pay price is st's total. With
        // one, the count is the number of linked item entries, not their quantities, and the
        // profit is the linked total minus the order total: "120.00" and "100.00" give 20.0,
        // formatted by getDecimal.
        if(bean==null){
          int size=st.getNumber();
          tv_child_num.setText("共"+size+"件");
         tv_pay_price.setText("¥"+st.getTotal_price());
        }else {

            tv_child_num.setText("共"+listdata.size()+"件");
            double shouyi= com.cyneren.wfx.comm.Utils.str2Double(bean.getTotal_price()) -com.cyneren.wfx.comm.Utils.str2Double(st.getTotal_price());

            tv_profit.setText("¥" + com.cyneren.wfx.comm.Utils.getDecimal(shouyi));
            tv_shop_price.setText("¥" + bean.getTotal_price());
        }

    }

    /**
     * Swaps the bar for a fixed notice that the refund request awaits review.
     */
    void change_bottom_bar(){
        layout_order_bottom_bar.removeAllViews();
        View view=getLayoutInflater().inflate(R.layout.layout_my_orders_detail_bar_notice,null);
        TextView tv_notice=(TextView)view.findViewById(R.id.tv_notice);
        tv_notice.setText("退款申请已提交，正在等待审核");
        layout_order_bottom_bar.addView(view);
    }




    MyScrollView scrollview;
    /**
     * Top of the bottom bar, read when the window gains focus, after layout has given the view its
     * position.
     */
    int LayoutTop;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){

            LayoutTop=layout_order_bottom_bar.getTop();

        }

    }

    /**
     * Sends one form field "data" holding a JSON string such as
     * {"cancel_type":"customer","cancel_reason":"<row text>"}; the order id goes as a separate
     * argument. A JSONException is printed and no request is sent.
     */
    void requestNetDate_trade_cancel(String id,String cancel_type,String cancel_reason){
        JSONObject data=null;
        try {
            data = new JSONObject();
            data.put("cancel_type",cancel_type);
            data.put("cancel_reason",cancel_reason);
            Map<String, Object> datamaps = new TreeMap<String, Object>();
            datamaps.put("data",data.toString());
            getRequestController().requestNetDate_trade_cancel(datamaps, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same "data" wrapping, with reason code, note text and amount as a price string; the reply is
     * handled as 4015.
     */
    void requestNetDate_refund_apply(String id,String refund_reason,String refund_note,String refund_price){
        JSONObject data=null;
        try {
            data = new JSONObject();
            data.put("refund_reason",refund_reason);
            data.put("refund_note",refund_note);
            data.put("refund_price",refund_price);
            Map<String, Object> datamaps = new TreeMap<String, Object>();
            datamaps.put("data", data.toString());
            getRequestController().requestNetDate_trade_refund_apply(datamaps,id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The parameter shadows the field: this id is the linked trade id, and the map is empty.
     */
    void requestNetDate_tradedetail(String id){
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        getRequestController().requestNetDate_tradedetail(datamaps, id);
    }
    /**
     * Uses the order id field; its reply is handled as 4013.
     */
    void requestNetDate_stradedetail(){
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        getRequestController().requestNetDate_stradedetail(datamaps, id);
    }

    /**
     * Marks the order "finished" through the fulfil request, with the same "data" wrapping as the
     * other posts.
     */
    void requestNetDate_trade_fullfill(String id){
        JSONObject data=null;
        try {
            data = new JSONObject();
            data.put("status","finished");
            Map<String, Object> datamaps = new TreeMap<String, Object>();
            datamaps.put("data",data.toString());
            getRequestController().requestNetDate_trade_fulfill(datamaps,id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * The pay-way window now shown, if any; onOrderd, the pay callbacks and onDestroy close it.
     */
    private OrderPayWayWindow orderPayWayWindow;

    /**
     * Closes any open window first so at most one is shown, then opens a new one with the amount
     * and this activity as its callback.
     */
    public void onOrderd(String totalPrice) {
        if (null != orderPayWayWindow && orderPayWayWindow.isShowing()) {
            orderPayWayWindow.dismiss();
        }
        orderPayWayWindow = new OrderPayWayWindow(this);
        orderPayWayWindow.setTotalPrice(totalPrice);
        orderPayWayWindow.setIPayWay(this);
        orderPayWayWindow.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != orderPayWayWindow && orderPayWayWindow.isShowing()) {
            orderPayWayWindow.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataSource.setPay_result(-1000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (DataSource.getPay_result() == 0) {
            payRequestController.sendRequestGetWechatPayResult(getTradeId(), trans_id);
        } else if (DataSource.getPay_result() == -1000) {

        } else {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("pay_result", false);
            DataSource.setTrade_id(id);
            DataSource.setSupplier_title(name);
            startActivity(intent);
        }
    }


    @Override
    public void onWechatPay() {
        if (null != orderPayWayWindow && orderPayWayWindow.isShowing()) {
            orderPayWayWindow.dismiss();
        }

        if (null == payRequestController) {
            payRequestController = new PayRequestController(this);
        }
        payRequestController.sendRequestgetWechatPayInfo(getTradeId());
    }

    @Override
    public void onAlipay() {
        if (null != orderPayWayWindow && orderPayWayWindow.isShowing()) {
            orderPayWayWindow.dismiss();
        }
    }


    @Override
    public void onScroll(int scrollY) {
        if(scrollY>=LayoutTop){

        }
    }

    /**
     * Share orders with empty create info get no bottom bar, which overrides the bar that was just
     * built.
     */
    private void c_order(){
        if(TextUtils.isEmpty(st.getCreate_info())&&st.getCreate_type().equals("share")){
            layout_order_bottom_bar.removeAllViews();
        }
    }
    private PayRequestController payRequestController;
    private PayReq req;
    /**
     * Created at field initialisation, with this activity as its context.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private String trans_id;
    private String getTradeId() {
        // An empty create type pays the order itself by its id; any other create type, e.g.
        // "share", pays the linked trade id from `st`. It needs `st` loaded.
        return st.getCreate_type().equals("") ? id : st.getTrade_id();
    }

    private void wechatPay(HttpWechatPayBean httpWechatPayBean) {
        // Fills the request from the server's pay data; packageValue is the fixed "Sign=WXPay"
        // used by WeChat app payments. The outcome is read back in onResume.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = httpWechatPayBean.getPartnerid();
        req.prepayId = httpWechatPayBean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = httpWechatPayBean.getNoncestr();
        req.timeStamp = httpWechatPayBean.getTimestamp();
        req.sign = httpWechatPayBean.getSign();

        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    private void aliPay(HttpAlipayBean httpAlipayBean) {
        // The bean's initAlipayConfig runs before pay, and pay itself takes no argument from the
        // bean.
        httpAlipayBean.initAlipayConfig();
        AlipayUtils alipayUtils = new AlipayUtils(MyOrdersDetailActivity.this);
        alipayUtils.pay();
    }

    /**
     * One row per order item in listdata_st. For share orders it also reads listdata at the same
     * position, so that list must be at least as long.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listdata_st.size();
        }

        @Override
        public Object getItem(int position) {
            return listdata_st.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycles the row view, but looks up its children again on every call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_my_orders_detail_item, null);
            }

            ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            TextView tv_shop_price = (TextView) convertView.findViewById(R.id.tv_shop_price);
            TextView tv_pay_price = (TextView) convertView.findViewById(R.id.tv_pay_price);
            TextView tv_color = (TextView) convertView.findViewById(R.id.tv_color);
            TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            LinearLayout layout_shop_price=(LinearLayout)convertView.findViewById(R.id.layout_shop_price);

            //数据
            ShopSTradeDetail.Trade_item_arrEntity bean = listdata_st.get(position);

            Glide.with(activity).load(bean.getImg()).into(iv_logo);
            tv_title.setText(bean.getTitle());
            tv_num.setText(bean.getQuantity() + "");
            // Both prices start as the item's own price; for share orders the shop price is
            // overwritten below with the linked trade's price.
            tv_shop_price.setText("¥" + bean.getPrice());
            tv_pay_price.setText("¥" + bean.getPrice());


            List<ShopSTradeDetail.Trade_item_arrEntity.Props_arrEntity> listdata_props = bean.getProps_arr();

            // The first property fills the colour row and the second fills the size row. A
            // property with an empty name shows the default-spec text. Both are cleared first, so
            // a reused row keeps no text of an earlier item.
            tv_color.setText("");
            tv_size.setText("");
            if (listdata_props.size() > 0) {

                // A third or later property is not shown.
                if (listdata_props.size() >= 2) {
                    ShopSTradeDetail.Trade_item_arrEntity.Props_arrEntity data0 = listdata_props.get(0);
                    ShopSTradeDetail.Trade_item_arrEntity.Props_arrEntity data1 = listdata_props.get(1);
                    if(TextUtils.isEmpty(data0.getName())){
                        tv_color.setText(data0.getLabel() + "  默认规格");
                    }else{
                        tv_color.setText(data0.getLabel() + "  " + data0.getName());
                    }
                    if(TextUtils.isEmpty(data1.getName())){
                        tv_size.setText(data1.getLabel() + "  默认规格");
                    }else {
                        tv_size.setText(data1.getLabel() + "  " + data1.getName());
                    }
                } else {
                    if (listdata_props.size() == 1) {
                        if(TextUtils.isEmpty(listdata_props.get(0).getName()) ){
                            tv_color.setText(listdata_props.get(0).getLabel() + "  默认规格");
                        }else {
                            tv_color.setText(listdata_props.get(0).getLabel() + "  " + listdata_props.get(0).getName());
                        }
                    }
                }
                }
                // Non-share rows hide the shop-price block with INVISIBLE, so the space stays;
                // share rows show the linked trade item's price at the same position.
                if(!(st.getCreate_type().equals("share"))) {
                    layout_shop_price.setVisibility(View.INVISIBLE);
                }else{//分销
                    ShopTradeDetail.Trade_item_arrEntity entity=listdata.get(position);
                    tv_shop_price.setText("¥" + entity.getPrice());
                }


        return convertView;
        }
    }
}
