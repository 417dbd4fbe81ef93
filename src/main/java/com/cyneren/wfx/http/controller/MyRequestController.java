/*
 * Gathers most of the user-facing requests: account, avatar, customers, trades, withdrawals,
 * certification, settings and feedback. Most requestNetDate_ methods take a map the caller has
 * already filled and only choose the URL, HTTP verb, request code and dialog flag. The other
 * methods build their own map, often reading shop, passport or supplier ids from the ShopConfig
 * singleton. URL templates with ${shop_id}, ${p_id}, ${t_id} or ${customer_id} are filled with
 * String.replace before the call. Request codes come from the public constants below or from
 * literals written inline.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRequestController extends BaseHttpRequest {
    /**
     * These public request codes are visible to callers. Several methods pass bare literals such
     * as 4005, 7200 or 8001 instead.
     */
    public static final int REQUEST_LIST_TRADE = 4016;
    public static final int REQUEST_tmp_product = 4012;//临时分享商品
    public static final int REQUEST_S_TRADE_DETAIL = 4013;//客户交易详情
    public static final int REQUEST_S_TRADE_CANCEL = 4014;//取消发货
    public static final int REQUEST_S_TRADE_REFUND_APPLY = 4015;//客户退货申请
    public static final int REQUEST_PASSPORT_SET_PWD = 4017;//设置交易密码
    public static final int REQUEST_CHANGE_USER_INFO = 4018;//更换保存用户信息
    public static final int REQUEST_IMAGE_SAVE = 4019;//上传全额保护图片
    public static final int REQUEST_SETTING_GET = 4020;//查询消息推送设置结果
    public static final int REQUEST_SETTING_SAVE = 4021;//保存消息推送设置结果
    public static final int REQUEST_CUSTOMER_TRADE = 4022;//查询客户订单
    public static final int REQUEST_CUSTOMER_SEARCH = 4023;//我的客户搜索
    public static final int REQUEST_SUPPLIER_INFO_QRCODE = 4024;//上传收款凭证
    public static final int REQUEST_FEEDBACK_ADD = 4025;//意见反馈
    public static final int REQUEST_LOGISTCS_PATH = 4026;//物流追踪
    public static final int S_TRADE_FULLFILL = 4027;//圈发货

    public static final int REQUEST_MY_TEAM_APPLIED = 4028;//我的店铺申请
    public static final int REQUEST_MY_TEAM_REQUEST = 4029;//我的代理
    public static final int REQUEST_MY_RELAY = 4030;
    public static final int REQUEST_MY_TEAM_SEARCH = 4031;
    public static final int REQUEST_MY_TEAMS = 4032;
    public static final int REQUEST_MY_CUSTOMER_SEARCH = 4033;
    public static final int REQUEST_MY_MINE_MAIN_TODAY_ANALYSICS = 4034;
    public static final int REQUEST_DELETE_CUSTOMER = 4035;


    public MyRequestController(ResponseCallback callback) {
        super(callback);
    }

    public MyRequestController(ResponseCallback callback, Context context) {
        super(callback, context);
    }

    /**
     * 上传认证图片
     *
     * @param shop_id
     * @param imgFile
     */
    public void privacy_upload_img(String shop_id, String imgFile) {
        // Uses a HashMap, unlike most methods here, so these form fields are not held in key
        // order.
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("shop_id", shop_id);
        sendMap.put("type", "auth");
        // The client id and secret from JalvaDorConstant are added as ordinary form fields next to
        // the file.
        JalvaDorConstant.SECRET_HEADER secret_header = JalvaDorConstant.getSecretHeader();
        sendMap.put("client_id", secret_header.getClient_id());
        sendMap.put("client_secret", secret_header.getClient_secret());
        // The fourth argument is System.currentTimeMillis() turned into text. The call uses code
        // 9007 and shows a dialog with an upload message.
        uploadFile(ServerUrl.MY.privacy_upload_img, sendMap, imgFile, System.currentTimeMillis() + "", 9007, true, "上传中，请稍后...");
    }

    /**
     * 请求修改用户头像
     */
    public void putUserAvatar(String avatarUrl) {
        try {
            // The passport id fills both the passport_id parameter and the ${p_id} placeholder of
            // the PUT URL.
            String p_id = ShopConfig.getInstance().getPassportId();
            JSONObject params = new JSONObject();
            params.put("avatar", avatarUrl);
            TreeMap<String, Object> sendMap = new TreeMap<>();
            sendMap.put("passport_id", p_id);
            sendMap.put("data", params.toString());
            requestNetDate_passport_change_user_info(sendMap, p_id);
        } catch (JSONException e) {
            // On a JSONException nothing is sent, and the error is only printed.
            e.printStackTrace();
        }
    }


    /**
     * 获取排行榜
     */
    public void requestEnterpriseTopList() {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("b_id", ShopConfig.getInstance().getShopId());
        sendMap.put("passport_id", ShopConfig.getInstance().getPassportId());
        sendMap.put("supplier_id", ShopConfig.getInstance().getSupplierId());
        // Uses the shop, passport and supplier ids held by ShopConfig. No dialog is shown, and
        // code 3110 is a literal.
        getSendRequest("/api/team_posts/club/team_posts/notice", sendMap, 3110, false, "");
    }


    //我的客户搜寻
    public void requestNetData_mycustomersearch(Map<String, Object> sendMap, String shop_id) {
        // A null shop_id makes String.replace throw NullPointerException before any request
        // starts. The same holds for every template replacement in this class.
        getSendRequest(ServerUrl.MY.my_custom_search.replace("${shop_id}", shop_id), sendMap, REQUEST_MY_CUSTOMER_SEARCH, true, "");
    }

    //我的团队搜索
    public void requestNetData_myteamsearch(Map<String, Object> sendMap) {
        getSendRequest(ServerUrl.MY.my_team_search, sendMap, REQUEST_MY_TEAM_SEARCH, true, "");
    }


    //添加支付宝账户
    public void requestNetDate_account_list(Map<String, Object> sendMap, boolean showDialog) {
        // Takes the map as filled by the caller and only chooses the URL, code 4007 and the dialog
        // flag.
        postSendRequest(ServerUrl.MY.account_list, sendMap, 4007, showDialog, "");
    }

    //可提现账户列表
    public void requestNetDate_unaccount_list(Map<String, Object> sendMap, boolean showDialog) {
        postSendRequest(ServerUrl.MY.unaccount_list, sendMap, 4012, showDialog, "");
    }

    //请求服务协议
    public void requestNetDate_amount(Map<String, Object> sendMap) {
        // Shows a dialog with its own message rather than an empty one.
        postSendRequest(ServerUrl.MY.AMOUNT, sendMap, 4000, true, "正在获取详情");
    }

    //我的推广
    public void requestNetDate_myrelay(Map<String, Object> sendMap) {
        getSendRequest(ServerUrl.MY.my_relay, sendMap, REQUEST_MY_RELAY, false, "");
    }

    //我的邀请
    public void requestNetDate_listcommend(Map<String, Object> sendMap) {
        getSendRequest(ServerUrl.MY.LIST_COMMEND, sendMap, 4008, true, "");
    }


    //我的客户列表
    public void requestNetDate_listshoptrade(Map<String, Object> sendMap, boolean showDialog) {
        // Defaults the code to 4005. Both overloads and requestNetDate_listshoptradeV1 hit the
        // same LIST_SHOP_TRADE_V1 URL, so they differ only in how the code is chosen.
        requestNetDate_listshoptrade(sendMap, showDialog, 4005);
    }

    //我的客户列表
    public void requestNetDate_listshoptrade(Map<String, Object> sendMap, boolean showDialog, int request_code) {
        getSendRequest(ServerUrl.MY.LIST_SHOP_TRADE_V1, sendMap, request_code, showDialog, "");
    }

    //我的客户列表
    public void requestNetDate_listshoptradeV1(Map<String, Object> sendMap, boolean showDialog, int request_code) {
        getSendRequest(ServerUrl.MY.LIST_SHOP_TRADE_V1, sendMap, request_code, showDialog, "");
    }

    /**
     * 提现账户添加及查询
     */
    public void requestNetDate_passport(Map<String, Object> sendMap, String shop_id) {
        // The shop_id argument fills the ${p_id} placeholder. Sent as GET without a dialog.
        getSendRequest(ServerUrl.MY.PASSPORT.replace("${p_id}", shop_id), sendMap, 4010, false, "");
    }

    public void requestNetDate_passport_change_user_info(Map<String, Object> sendMap, String shop_id) {
        // This is the only PUT in this class. putUserAvatar builds its map.
        putSendRequest(ServerUrl.MY.passport_p_id.replace("${p_id}", shop_id), sendMap, REQUEST_CHANGE_USER_INFO, true, "");
    }

    public void requestNetDate_feedback_add(Map<String, Object> sendMap) {
        postSendRequest(ServerUrl.MY.feedback_add, sendMap, REQUEST_FEEDBACK_ADD, true, "");
    }

    public void requestNetDate_customer_trade_listV1(Map<String, Object> sendMap) {
        // Shares REQUEST_CUSTOMER_TRADE with requestNetDate_customer_trade_list. Only the URL
        // differs.
        getSendRequest(ServerUrl.MY.customer_trade_V1, sendMap, REQUEST_CUSTOMER_TRADE, false, "");
    }

    public void requestNetDate_delete_customer(Map<String, Object> sendMap, String shop_id, String customer_id) {
        // Both ${shop_id} and ${customer_id} are replaced before the DELETE is sent.
        deleteSendRequest(ServerUrl.MY.DELETE_CUSTOMER.replace("${shop_id}", shop_id).replace("${customer_id}", customer_id), sendMap, REQUEST_DELETE_CUSTOMER, true, "");
    }

    public void requestNetDate_trade_fulfillV1(Map<String, Object> sendMap, String shop_id) {
        // Posts to the V1 URL as given, without any template replacement.
        postSendRequest(ServerUrl.MY.S_TRADE_FULLFILL_V1, sendMap, S_TRADE_FULLFILL, true, "");
    }

    public void requestNetDate_setting_get(Map<String, Object> sendMap) {
        getSendRequest(ServerUrl.MY.notify_setting_get, sendMap, REQUEST_SETTING_GET, true, "");
    }

    public void requestNetDate_setting_save(Map<String, Object> sendMap) {
        postSendRequest(ServerUrl.MY.notify_setting_save, sendMap, REQUEST_SETTING_SAVE, true, "");
    }

    public void requestNetDate_passport_set_pwd(Map<String, Object> sendMap) {
        postSendRequest(ServerUrl.MY.passport_set_pwd, sendMap, REQUEST_PASSPORT_SET_PWD, true, "");
    }

    //交易详情
    public void requestTradeDetail(String shop_id) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        // The argument is sent under tid.
        sendMap.put("tid", shop_id);

        JSONArray extra_fields = new JSONArray();
        // Uses fastjson's JSONArray holding the single field "trade". The array object itself is
        // stored in the map, not a string.
        extra_fields.add("trade");

        sendMap.put("extra_fields", extra_fields);

        getSendRequest(ServerUrl.TRADE.TRADE_DETAIL, sendMap, 7200, true, "");
    }


    /**
     * 资金提现记录
     *
     * @param thirdpart_id 供应商转化过的企业号
     * @param start        查询开始时间
     * @param end          查询结束时间
     * @param limit        每页显示条数
     * @param page         请求页码
     */
    public void sendRequestCapitalwithdraw_list(String thirdpart_id, String start, String end, int limit, int page, boolean showDialog) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("thirdpart_id", thirdpart_id);
        // account_type is fixed to "shop" and the order is fixed to create_time desc. limit and
        // page go as given.
        sendMap.put("account_type", "shop");
        sendMap.put("start", start);
        sendMap.put("end", end);
        sendMap.put("order", "create_time desc");
        sendMap.put("limit", limit);
        sendMap.put("page", page);
        postSendRequest(ServerUrl.MY.Capitalwithdraw_List, sendMap, 8001, showDialog, "");
    }


    public void request_myrelay(String page) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("owner_type", "bshop");
        sendMap.put("owner_id", ShopConfig.getInstance().getShopId());
        // The page size is the string "10", and page is passed unchanged as offset, not multiplied
        // by 10. This builds its own map and then reuses requestNetDate_myrelay, so it gets the
        // same code and no dialog.
        sendMap.put("limit", "10");
        sendMap.put("offset", page);
        requestNetDate_myrelay(sendMap);
    }

    /**
     * 资金提现
     *
     * @param thirdpart_id      供应商转化过的企业号
     * @param account_type      账户类型
     * @param amount            提现金额
     * @param cash_account_id   收款账户类型
     * @param cash_account_name 收款账户名
     * @param cash_account_num  收款账户
     */
    public void send_capitalwithdraw_create(String thirdpart_id, String account_type, double amount, String cash_account_id, String cash_account_name, String cash_account_num) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("thirdpart_id", thirdpart_id);
        sendMap.put("account_type", account_type);
        // cash_account_id is sent under the key cash_account_type. amount travels as a double.
        sendMap.put("cash_account_type", cash_account_id);
        sendMap.put("cash_account_name", cash_account_name);
        sendMap.put("cash_account_num", cash_account_num);
        sendMap.put("amount", amount);
        postSendRequest(ServerUrl.MY.capitalwithdraw_create, sendMap, 8005, true, "");
    }

    /**
     * 创建资金提现账户
     *
     * @param thirdpart_id     供应商转化过的企业号
     * @param account_type     账户类型
     * @param cash_account_id  收款账户类型
     * @param cash_account_num 提现账户
     */
    public void send_create_cash_account(String thirdpart_id, String account_type, String cash_account_id, String cash_account_name, String cash_account_num) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("thirdpart_id", thirdpart_id);
        sendMap.put("account_type", account_type);
        sendMap.put("cash_account_type", cash_account_id);
        sendMap.put("cash_account_name", cash_account_name);
        sendMap.put("cash_account_num", cash_account_num);
        // Sends the same account fields as send_capitalwithdraw_create but without amount, under
        // code 8004.
        postSendRequest(ServerUrl.MY.create_cash_account, sendMap, 8004, true, "");
    }

    /**
     * 分销商认证及查询状态
     *
     * @param shop_id         供应商转化过的企业号
     * @param contact_name    姓名
     * @param id_card_num     身份证号
     * @param id_card_front   身份证正面
     * @param id_card_backend 身份证反面
     */
    public void send_shop_apply_auth(String shop_id, String contact_name, String id_card_num, String id_card_front, String id_card_backend) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("shop_id", shop_id);

        JSONObject data = new JSONObject();
        try {
            data.put("contact_name", contact_name);
            data.put("id_card_num", id_card_num);
            data.put("id_card_front", id_card_front);
            // id_card_backend is sent under the key id_card_back.
            data.put("id_card_back", id_card_backend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // data holds the JSONObject itself. If a put threw, it holds only the fields added before
        // it.
        sendMap.put("data", data);
        postSendRequest(ServerUrl.MY.shop_apply_auth, sendMap, 8003, true, "");
    }

    /**
     * 查询店铺认证信息
     *
     * @param shop_id 店铺ID
     */
    public void send_shop_auth_info(String shop_id) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("shop_id", shop_id);
        // Looks up certification by shop_id alone, as a POST with code 8002.
        postSendRequest(ServerUrl.MY.shop_auth_info, sendMap, 8002, true, "");
    }

    //近一周收益
    public void requestNetDate_weekanalysis(Map<String, Object> sendMap) {
        // Sent without a dialog, like requestEnterpriseTopList, my relay, the customer trade lists
        // and the passport lookup.
        getSendRequest(ServerUrl.MY.WEEK_ANALYSIS, sendMap, 4002, false, "");
    }

    //我的供应商
    public void requestNetDate_listsupplier(Map<String, Object> sendMap) {
        getSendRequest(ServerUrl.MY.LIST_SUPPLIER, sendMap, 4001, true, "");
    }

    //供应商模糊查询
    public void requestNetDate_customer_search(Map<String, Object> sendMap) {
        getSendRequest(ServerUrl.MY.customer_search, sendMap, REQUEST_CUSTOMER_SEARCH, true, "");
    }

    //我的转发商品
    public void requestNetDate_listproduct(Map<String, Object> sendMap) {
        getSendRequest(ServerUrl.MY.LIST_PRODUCT, sendMap, 4011, true, "");
    }

    //删除转发商品
    public void requestNetDate_tmp_product(Map<String, Object> sendMap, String t_id) {
        // t_id fills ${t_id}, and the request is sent with DELETE under REQUEST_tmp_product.
        deleteSendRequest(ServerUrl.MY.TEMP_PRODUCT.replace("${t_id}", t_id), sendMap, REQUEST_tmp_product, true, "");
    }

    //客户订单
    public void requestNetDate_customer_trade_list(Map<String, Object> sendMap) {
        getSendRequest(ServerUrl.MY.customer_trade, sendMap, REQUEST_CUSTOMER_TRADE, false, "");
    }

    //代销交易详情
    public void requestNetDate_tradedetail(Map<String, Object> sendMap, String t_id) {
        // Same ${t_id} filling as the purchase detail below, but with code 4006 instead of
        // REQUEST_S_TRADE_DETAIL.
        getSendRequest(ServerUrl.MY.TRADE_DETAIL.replace("${t_id}", t_id), sendMap, 4006, true, "");
    }

    //采购交易详情
    public void requestNetDate_stradedetail(Map<String, Object> sendMap, String t_id) {
        getSendRequest(ServerUrl.MY.S_TRADE_DETAIL.replace("${t_id}", t_id), sendMap, REQUEST_S_TRADE_DETAIL, true, "");
    }

    //取消订单(普通)
    public void requestNetDate_trade_cancel(Map<String, Object> sendMap, String t_id) {
        // The cancel, refund and fulfil calls all fill ${t_id} and send a POST with the dialog
        // shown.
        postSendRequest(ServerUrl.MY.S_TRADE_CANCEL.replace("${t_id}", t_id), sendMap, REQUEST_S_TRADE_CANCEL, true, "");
    }

    //申请退款(普通)
    public void requestNetDate_trade_refund_apply(Map<String, Object> sendMap, String t_id) {
        postSendRequest(ServerUrl.MY.S_TRADE_REFUND_APPLY.replace("${t_id}", t_id), sendMap, REQUEST_S_TRADE_REFUND_APPLY, true, "");
    }

    //确认收货(普通)
    public void requestNetDate_trade_fulfill(Map<String, Object> sendMap, String t_id) {
        // Shares S_TRADE_FULLFILL with requestNetDate_trade_fulfillV1, which posts to a fixed V1
        // URL instead.
        postSendRequest(ServerUrl.MY.S_TRADE_FULLFILL.replace("${t_id}", t_id), sendMap, S_TRADE_FULLFILL, true, "");
    }

    //供应商邀请二维码链接
    public void requestNetDate_qrcode(Map<String, Object> sendMap) {
        getSendRequest(ServerUrl.MY.supplier_info_qrcode, sendMap, REQUEST_SUPPLIER_INFO_QRCODE, true, "");
    }

    //物流追踪
    public void requestNetDate_logistic_path(Map<String, Object> sendMap) {
        // The map is passed through unchanged, with the dialog shown.
        getSendRequest(ServerUrl.MY.logistic_path, sendMap, REQUEST_LOGISTCS_PATH, true, "");
    }
}
