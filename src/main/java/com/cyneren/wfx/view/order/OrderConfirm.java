/*
 * Runs the order confirmation screen: it loads a temporary trade by order id, picks an address,
 * prices shipping, turns the temporary trade into a real one and then starts payment. The response
 * handled under 2101 decides the mode. A trade created as "share" switches order_type to "dai" and
 * loads a second trade into t; any other trade stays "cai" and lives in s_t. Each server reply
 * comes back through onResponseSuccess keyed by connection id, and that method moves the flow
 * forward by issuing the next request. The shared fields address, shipping_price,
 * is_tmp_trade_sucess and check_address_achieve gate the order button. WeChat results are read
 * back from DataSource in onResume after the WeChat app returns.
 */
package com.cyneren.wfx.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.AlipayUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.HttpAlipayBean;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.bean.shopcart.Trade_Bean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShopCartDao;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.http.controller.PayRequestController;
import com.cyneren.wfx.http.controller.TradeReqeustController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.adapter.member.OrderConfirmAdapter;
import com.cyneren.wfx.view.address.ActivityMemberAddress;
import com.cyneren.wfx.view.memeber.ActivityMemberList;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.view.widget.dialog.OrderPayWayWindow;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认界面
 */
public class OrderConfirm extends BaseActivity implements View.OnClickListener, OrderPayWayWindow.IPayWay,IWXAPIEventHandler {
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.listview)
    private NoScrollListView listview;
    /**
     * Filled from the loaded trade items, through set_Datas for a purchase trade or set_SDatas for
     * a share trade.
     */
    private OrderConfirmAdapter madpter;
    @ViewInject(R.id.txt_address)    //收货人
    private TextView txt_address;
    @ViewInject(R.id.txt_detail)    //收货地址
    private TextView txt_detail;
    @ViewInject(R.id.txt_add)    //添加客户地址
    private TextView txt_add;
    @ViewInject(R.id.scrollview)
    private CustomerRequestController controller;
    @ViewInject(R.id.txt_total_sell)    //销售价格
    private TextView txt_total_sell;
    @ViewInject(R.id.txt_jiesuantotal)    //代发结算价格
    private TextView txt_jiesuantotal;

    private ImageView iv_right_arrow;
    @ViewInject(R.id.txt_total_num)    //一共多少件
    private TextView txt_total_num;
    @ViewInject(R.id.tv_orderd)
    private TextView tv_orderd;
    @ViewInject(R.id.yunfei_price)
    private TextView yunfei_price;   //运费价格

    @ViewInject(R.id.yunfei_tyoe)
    private TextView yunfei_tyoe;  //运费类型

    @ViewInject(R.id.txt01)
    private TextView txt01;  //代发

    @ViewInject(R.id.txt02)
    private TextView txt02;

    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;


    /**
     * Set either by the default entry of the address list (purchase mode) or by the address or
     * customer screen's result; it is sent with every shipping and trade-creation request.
     */
    private Address_arrEntity address;
    /**
     * Last shipping cost parsed by showSheep, and later sent as a string when the temporary trade
     * is converted.
     */
    private double shipping_price;
    private double totalPrice;
    /**
     * Defaults to "" so that when the intent carries no order_id, the first detail request is
     * still sent, with an empty id.
     */
    private String order_id="";
    /**
     * Only set once a customer has been chosen in share mode, from t.trade_id; until then it stays
     * null.
     */
    private String trade_id;
    /**
     * s_t holds the trade loaded by order id, and t holds the share trade fetched by its own id.
     * onResponseFail clears both, and onOrderd then refuses to continue.
     */
    private Trade_Bean s_t,t;
    /**
     * Starts as "cai"; the only place that changes it is the 2101 handler, which sets "dai" for a
     * share trade.
     */
    private String order_type = "cai";
    private DynamicController dynamicController;
    @ViewInject(R.id.shop_title)
    private TextView shop_title;
    private String str_shop_title;

    private TradeReqeustController tradeReqeustController;
    /**
     * Customer id returned by the member list in share mode, passed to the share trade conversion.
     */
    private String shop_customer_id;
    private PayRequestController payRequestController;

    /**
     * One WeChat API instance per activity. It is registered in onCreate and again right before
     * each payment request is sent.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private PayReq req;
    /**
     * Transaction id from the 2117 pay-info reply, needed in onResume to ask the server for the
     * WeChat result.
     */
    private String trans_id;
    private OrderPayWayWindow orderPayWayWindow;
    @ViewInject(R.id.edit_liuyan)
    private EditText edit_liuyan;

    /**
     * Becomes true after the 2112 or 2113 reply. From then on, address taps are ignored and the
     * order button opens the pay dialog instead of creating the trade again.
     */
    private boolean is_tmp_trade_sucess = false;
    private boolean isFromShopCart = false;
    /**
     * Stays false until a shipping reply has been checked by checkAddressAchieve, so ordering is
     * blocked before shipping is known.
     */
    private boolean check_address_achieve = false;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_bar_title.setText("确认订单");
        iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);
        madpter = new OrderConfirmAdapter(this);
        listview.setAdapter(madpter);
        controller = new CustomerRequestController(this);
        dynamicController = new DynamicController(this);
        tradeReqeustController = new TradeReqeustController(this);
        payRequestController = new PayRequestController(this);
        Intent intent = getIntent();
        String order_id1 = intent.getStringExtra("order_id");
        isFromShopCart = intent.getBooleanExtra("isFromShopcart",false);

        if (!TextUtils.isEmpty(order_id1)){
            order_id = order_id1;
        }
        // Starts the chain: the reply comes back as 2101 and decides purchase or share mode.
        initOrderDetai();
        req =new PayReq();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the shared pay result so that onResume only acts when a new value was written
        // while this screen was stopped.
        DataSource.setPay_result(-1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a result written by the WeChat callback counts. A value of 0 triggers a server
        // check of the payment, using the current trade id and trans_id.
        if (DataSource.getPay_result() == 0) { //微信支付成功回调
            payRequestController.sendRequestGetWechatPayResult(getTradeId(), trans_id);
        } else if(DataSource.getPay_result() != -1000) {         //微信支付失败
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("pay_result", false);
            DataSource.setTrade_id(getTradeId());
            startActivity(intent);

            finish();
            if (DataSource.getOrderdMainActivity()!= null){
                DataSource.getOrderdMainActivity().finish();
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @OnClick(R.id.tv_orderd)
    public void onOrderd(View v) {
        // At least one of the two trades must have loaded. After a failed detail load both are
        // null and ordering stops here.
        if (s_t == null && t == null) {
            showToast("获取信息错误，请重新下单");
            return;
        }
        if(TextUtils.isEmpty(txt_address.getText().toString())){
            showToast("收货地址不能为空");
            return;
        }
        // Shipping must have been confirmed without illegal products for the chosen address.
        if(!check_address_achieve){
            showToast(R.string.error_address_invalid);
            return;
        }

        // Pressing again after the trade exists only reopens the pay dialog, which avoids a second
        // conversion request.
        if (is_tmp_trade_sucess){
            showPayWayDiaLog();
        } else{
            tmpTrandToTrade();
        }

    }

    /**
     * Only dims the button; clicks are still stopped by onOrderd's null check on the trades.
     */
    public void disableButtons(){
        tv_orderd.setAlpha(0.6f);
    }

    private void tmpTrandToTrade(){
        String liuyan = edit_liuyan.getText().toString();
        // Purchase trades are converted by order_id. Share trades also need trade_id and the
        // chosen customer id, and both carry the buyer's message and the shipping price.
        if (order_type == "cai") {
            tradeReqeustController.sendPostRequestTempCAIToTrade(order_id,address,String.valueOf(shipping_price),liuyan);
        } else {
            tradeReqeustController.sendPostRequestTempDAIToTrade(trade_id,address,String.valueOf(shipping_price),shop_customer_id,liuyan);
        }
    }


    @OnClick({R.id.layout_address})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_address:
                Intent intent;
                 // Once the trade is created, the address is fixed and the tap is ignored.
                 if(!is_tmp_trade_sucess){
                    // Purchase mode chooses from the user's own addresses (request 1001). Share
                    // mode chooses a customer (request 1002), and that result also supplies
                    // customer_id.
                    if (order_type.equals("cai")) {
                        intent = new Intent(this, ActivityMemberAddress.class);
                        DataSource.setAddressEditType(1002);
                        intent.putExtra("key_choose_address", true);
                        startActivityForResult(intent, 1001);
                    } else {
                        intent = new Intent(this, ActivityMemberList.class);
                        DataSource.setAddressEditType(1003);
                        intent.putExtra("key_choose_address", true);
                        startActivityForResult(intent, 1002);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker screens return the address under the "address" extra, so one branch fills
        // the address views for either.
        if (resultCode == RESULT_OK && (requestCode == 1002 || requestCode == 1001)) {
            address = (Address_arrEntity) data.getExtras().get("address");
            txt_address.setText(address.getName() + "     " + address.getMobile());
            txt_detail.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress1());
            txt_address.setVisibility(View.VISIBLE);//选择地址之后可见
            txt_detail.setVisibility(View.VISIBLE);
            txt_add.setVisibility(View.GONE);
            // Shipping is recalculated from the newly chosen address. The result comes back as
            // 2103 for a purchase trade or as 2104 for a share trade, and nothing is sent if that
            // trade has not loaded yet.
            if (order_type.equals("cai")) {
                if (s_t == null) {
                    return;
                }
                controller.getS_tradeDetail_sheep(order_id, address, s_t.trade_item_arr);
            } else {
                if (t == null) {
                    return;
                }
                shop_customer_id = data.getStringExtra("customer_id");
                trade_id = t.trade_id;
                controller.getTradeDetail_sheep(t.trade_id, address, t.trade_item_arr);
            }
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // Every reply first hides the loading dialog, then dispatches on its connection id.
        this.disMissLoadingDiaLog();
        switch (connectionId) {
            case 2100:     //获取地址列表
                List<Address_arrEntity> address_arrEntityList = JSON.parseArray(response, Address_arrEntity.class);
                // The first entry whose default tag is 1 becomes the address, and the loop stops
                // there. If s_t is not loaded yet, the whole handler returns before asking for
                // shipping.
                for (Address_arrEntity bean : address_arrEntityList) {
                    if (bean.getDefault_tag() == 1) {
                        address = bean;
                        txt_address.setText(address.getName() + "     " + address.getMobile());
                        txt_detail.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress1());
                        txt_address.setVisibility(View.VISIBLE);
                        txt_detail.setVisibility(View.VISIBLE);
                        txt_add.setVisibility(View.GONE);
                        if (s_t == null) {
                            return;
                        }
                        controller.getS_tradeDetail_sheep(order_id, address, s_t.trade_item_arr);
                        //获取有默认地址会显示 自动计算运费
                        break;
                    }
                }
                break;
            case 2101:
                Trade_Bean s_t1 = JSON.parseObject(response, Trade_Bean.class);

                // A share trade fetches its second trade (reply 2102) and shows the settlement
                // view. Any other trade is shown with the sale-price view.
                if (s_t1.create_type.equals("share")) {
                    controller.getTradeDetail(s_t1.trade_id);
                    order_type = "dai";
                    initDaiData(s_t1);
                } else {
                    initCaiData(s_t1);
                }
                address_select();// 代发或者买手改变地址栏
                // The supplier title is fetched only while it is still empty; reply 5012 fills it
                // in.
                if (TextUtils.isEmpty(str_shop_title)){
                    dynamicController.getSupplier_id(s_t1.supplier_id);
                }
                // Stored last, after the branch above has already used the local copy.
                this.s_t = s_t1;
                break;
            case 2102://代发订单回显
                // The share trade replaces the list and item count shown by initDaiData, and its
                // own total_price becomes the amount to pay.
                Trade_Bean t1 = JSON.parseObject(response, Trade_Bean.class);
                t = t1;
                initCaiData(t1);
                if (t != null) {
                    totalPrice = Utils.str2Double(t.total_price);
                    setTotalPriceValue(totalPrice);
                }
                break;
            case 2103:
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    String price = json.optString("shipping_price");
                    // showSheep also stores shipping_price and updates the total from s_t.
                    // checkAddressAchieve then decides whether ordering is allowed.
                    showSheep(price);
                    checkAddressAchieve(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2104:
                JSONObject json1 = null;
                try {
                    json1 = new JSONObject(response);
                    String yunfei_price = json1.optString("shipping_price");
                    double yunfei = Utils.str2Double(yunfei_price);
                    // For a share trade the payable total is t.total_price plus shipping; for
                    // example, "100" and "8" give 108.
                    double final_price = Utils.str2Double(t.total_price) + yunfei;
                    // showSheep sets the total from s_t first, so the next line must run after it
                    // to overwrite that total with the share total.
                    showSheep(yunfei_price);
                    totalPrice = final_price;
                    setTotalPriceValue(final_price);
                    checkAddressAchieve(json1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 2119:
                // A "pending" reply only shows a failure toast and keeps this screen open so the
                // user can pay again. Any other reply is treated as paid.
                if (response.equals("pending")) {
                    showToast( "支付失败");
                } else {
                    showToast("支付成功");
                    Intent intents = new Intent(this, PayResultActivity.class);
                    intents.putExtra("pay_result", true);
                    DataSource.setTrade_id(getTradeId());
                    if (DataSource.getOrderdMainActivity() != null) {
                        DataSource.getOrderdMainActivity().finish();
                    }
                    startActivity(intents);
                    finishActivity();       //跳转到 支付完成界面后需要关闭当前页面

                }
                break;
            case 2117:
                HttpWechatPayBean httpWechatPayBean = JSON.parseObject(response, HttpWechatPayBean.class);
                // Kept for the server check in onResume after the WeChat app returns.
                trans_id = httpWechatPayBean.getTrans_id();
                wechatPay(httpWechatPayBean);
                break;
            case 2118:
                HttpAlipayBean alipayBean = JSON.parseObject(response, HttpAlipayBean.class);
                aliPay(alipayBean);
                break;
            case 5012:
                Supplier_Arr supplier = JSON.parseObject(response, Supplier_Arr.class);
                str_shop_title = supplier.supplier_title;
                DataSource.setSupplier_title(supplier.supplier_title);
                shop_title.setText(supplier.supplier_title);
                break;

            case 2112:      //代发或采购订单创建成功，直接支付
            case 2113:
                // Both creation replies lock the address, relabel the button and open the pay
                // dialog straight away.
                is_tmp_trade_sucess = true;
                iv_right_arrow.setVisibility(View.GONE);//代发和采购订单创建成功后， 不能修改地址
                tv_orderd.setText("支付");
                findViewById(R.id.layout_address).setBackgroundResource(R.color.transparent);
                showPayWayDiaLog();
                // Cart entries for both loaded trades are removed, but only when the screen was
                // opened from the shopping cart.
                if(isFromShopCart){
                    ShopCartDao shopCartDao = new ShopCartDao(this);
                    shopCartDao.removeShopCartByTrade(s_t);
                    shopCartDao.removeShopCartByTrade(t);
                }
                break;
        }
    }

    private void checkAddressAchieve(JSONObject json) {
        // Set to true first, so a reply without "illegal_product", or with an empty array, counts
        // as a valid address.
        check_address_achieve = true;
        JSONArray ja = json.optJSONArray("illegal_product");
        if (ja == null){
            return;
        }else {
            // Any non-null first element means some product cannot ship to this address.
            if (ja.opt(0) != null){
                showToast(R.string.error_address_invalid);
                check_address_achieve=false;
            }
        }
    }

    private void wechatPay(HttpWechatPayBean httpWechatPayBean) {
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = httpWechatPayBean.getPartnerid();
        req.prepayId = httpWechatPayBean.getPrepayid();
        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payment; the
        // other fields come from the server's signed pay data.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = httpWechatPayBean.getNoncestr();
        req.timeStamp = httpWechatPayBean.getTimestamp();
        req.sign = httpWechatPayBean.getSign();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }
    /**
     * Hands the server's Alipay data to initAlipayConfig before AlipayUtils.pay is started.
     */
    private void aliPay(HttpAlipayBean httpAlipayBean){
        httpAlipayBean.initAlipayConfig();
        new AlipayUtils(this).pay();
    }

    private void showPayWayDiaLog() {
        // Any dialog still open is dismissed before a new one is created, so at most one is shown.
        if (orderPayWayWindow != null){
            if (orderPayWayWindow.isShowing()){
                orderPayWayWindow.dismiss();
            }
        }
        orderPayWayWindow = new OrderPayWayWindow(this);
        // The dialog shows whatever total tv_money currently displays, shipping included.
        orderPayWayWindow.setTotalPrice(tv_money.getText().toString());
        orderPayWayWindow.setIPayWay(this);
        orderPayWayWindow.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the main activity reference held in DataSource and dismisses the dialog so its
        // window does not outlive the activity.
        DataSource.setOrderdMainActivity(null);
        if (orderPayWayWindow != null){
            if (orderPayWayWindow.isShowing()){
                orderPayWayWindow.dismiss();
            }
        }
    }

    @Override
    public void onWechatPay() {
        if (orderPayWayWindow != null){
            if (orderPayWayWindow.isShowing()){
                orderPayWayWindow.dismiss();
            }
        }
        // The reply comes back as 2117 and starts WeChat payment.
        payRequestController.sendRequestgetWechatPayInfo(getTradeId());
    }

    @Override
    public void  onAlipay() {
        // Only closes the pay dialog.
        if (orderPayWayWindow != null){
            if (orderPayWayWindow.isShowing()){
                orderPayWayWindow.dismiss();
            }
        }
    }

    //采购订单和代发订单使用的id不同
    private String getTradeId(){
        // In share mode this returns null until a customer has been chosen.
        String tradeId = "";
        if (order_type == "cai"){
            tradeId = order_id;
        }else{
            tradeId = trade_id;
        }
        return tradeId;

    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        this.disMissLoadingDiaLog();
        showToast(msg);

        // A failed detail load clears both trades, so ordering stays blocked. A failed shipping
        // load blanks the shipping label, while check_address_achieve keeps its previous value.
        switch (connectionId) {
            case 2102:
            case 2101:
                s_t = null;
                t = null;
                disableButtons();
                break;
            case 2103:
            case 2104:
                yunfei_price.setText("");
                break;
        }
        ToastUtil.showMessage(this, msg);
    }

    private void initOrderDetai() {
        controller.getS_tradeDetail(order_id);
    }

    // 买手数据
    private void initCaiData(Trade_Bean s) {
        madpter.set_Datas(s.trade_item_arr);
        int num = 0;
        // The count is the sum of item quantities; for example, items of 2 and 3 show "共5件".
        for (int i = 0; i < s.trade_item_arr.size(); i++) {
            num += s.trade_item_arr.get(i).quantity;
        }
        txt_total_num.setText("共" + String.valueOf(num) + "件");//共多少件商品
        txt_total_sell.setText(Utils.getPriceValue(s.total_price));
        txt02.setText("销售价：");
    }

    //代发数据
    private void initDaiData(Trade_Bean t) {
        if (t == null) {
            return;
        }
        madpter.set_SDatas(t.trade_item_arr);
        // Share trades use the trade's own number field rather than summing item quantities.
        int num = t.number;
        txt_total_num.setText("共" + String.valueOf(num) + "件");//共多少件商品
        if (t == null) {
            return;
        }
        txt_jiesuantotal.setText(Utils.getPriceValue(t.total_price));
        txt01.setText("结算价：");
    }
    private void setTotalPriceValue(double v){
        tv_money.setText(Utils.getPriceValue(String.valueOf(v)));
    }
    //设置客户地址栏 和样式 随身份改变
    private void address_select() {
        //采购和代发的时候 样式
        if (order_type.equals("cai")) {
            // Only purchase mode loads the user's saved addresses (reply 2100) so the default one
            // can be filled in. Share mode waits for a customer to be picked.
            controller.getAddressList(PreferenceUtil.getInstance(this).getPassport_id());
            txt_add.setText("添加收货人地址");
            txt_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.address, 0, 0, 0);
        } else {
            txt_add.setText("添加客户地址");
            txt_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_select_vip, 0, 0, 0);
        }
    }

    private void showSheep(String str){
        double yunfei = Utils.str2Double(str);
        shipping_price = yunfei;
        // The total always uses s_t, so this must not run before s_t is set. In share mode the
        // 2104 handler overwrites the total afterwards.
        double totalPrice_str = Utils.str2Double(String.valueOf(s_t.total_price));
        double price = totalPrice_str + yunfei;
        // Zero shipping shows the free-shipping label instead of a price. Both branches still set
        // the total to goods plus shipping.
        if (yunfei == 0) {
            yunfei_price.setText("免运费");
            setTotalPriceValue(price);
        } else {
            yunfei_price.setText(Utils.getPriceValue(String.valueOf(str)));
            setTotalPriceValue(price);
        }
    }
}
