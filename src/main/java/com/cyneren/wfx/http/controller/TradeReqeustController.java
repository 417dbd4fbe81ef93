/*
 * Sends order requests by POST with TreeMap parameters. Two methods create a trade for a supplier
 * and shop, with the trade bean serialized by fastjson. Two others fill in a pending trade's
 * address for pickup or same-city delivery. Both address calls use addTradeInfo to pack shipping
 * price, note and an optional customer id into a JSON string under trade_info.
 */
package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class TradeReqeustController extends BaseRequestController {
    public TradeReqeustController(IDataResponse mResponse) {
        super(mResponse);
    }

    /**
     * 创建拍下普通订单 前
     *
     * @param supplier_id
     * @param shop_id
     * @param tradeBean
     */
    public void sendPostReqeustCreateTrade(String supplier_id, String shop_id, HttpTradeBean tradeBean) {
        Map<String, Object> maps = new TreeMap<String, Object>();
        maps.put("shop_id", shop_id);
        maps.put("supplier_id", supplier_id);
        // The whole bean becomes a JSON string under trade. The two create methods differ only in
        // URL and in code, 2008 or 2009.
        maps.put("trade", JSON.toJSONString(tradeBean));
        postSendRequest(ServerUrl.TRADE.CREATE_S_TRADE, maps, 2008, true, "");
    }


    /**
     * 创建拍下 大B2B订单 前
     *
     * @param supplier_id
     * @param shop_id
     * @param tradeBean
     */
    public void sendPostReqeustCreateB(String supplier_id, String shop_id, HttpTradeBean tradeBean) {
        Map<String, Object> maps = new TreeMap<String, Object>();
        maps.put("shop_id", shop_id);
        maps.put("supplier_id", supplier_id);
        maps.put("trade", JSON.toJSONString(tradeBean));
        postSendRequest(ServerUrl.TRADE.CREATE_B_FOR_C, maps, 2009, true, "");
    }

    /**
     * 上门自取
     *
     * @param trade_id
     * @param address  selected address info
     *                 zip_code_path 已选省市的邮编path
     */
    public void sendPostRequestTempCAIToTrade(String trade_id, Address_arrEntity address, String shipping_price, String note) {
        Map<String, Object> maps = new TreeMap<String, Object>();
        maps.put("trade_id", trade_id);
        // JSON.toJSON stores the address as a fastjson object, not a string. address must be
        // non-null, since getZip_code_path is called right after.
        maps.put("address", JSON.toJSON(address));
        maps.put("zip_code_path", address.getZip_code_path());
        // Pickup passes an empty customer id, so addTradeInfo leaves shop_customer_id out.
        addTradeInfo(shipping_price, note, "", maps);
        postSendRequest(ServerUrl.TRADE.TMP_TRADE_CAI, maps, 2112, true, "");
    }

    /**
     * Puts trade_info into maps as JSON text; for example, shipping price "10" and note "hi" give
     * a string holding those two fields. If building it throws, trade_info is set to "{}" instead,
     * so the key is still present.
     */
    private void addTradeInfo(String shipping_price, String note, String shop_customer_id, Map<String, Object> maps) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("shipping_price", shipping_price);
            jsonObject.put("note", note);
            // A null or empty id omits the key rather than sending an empty value.
            if (!TextUtils.isEmpty(shop_customer_id)) {
                jsonObject.put("shop_customer_id", shop_customer_id);
            }

            maps.put("trade_info", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            maps.put("trade_info", "{}");
        }
    }

    /**
     * 同城配送
     *
     * @param trade_id
     * @param address  selected address info
     *                 zip_code_path 已选省市的邮编path
     */
    public void sendPostRequestTempDAIToTrade(String trade_id, Address_arrEntity address, String shipping_price, String shop_customer_id, String note) {
        Map<String, Object> maps = new TreeMap<String, Object>();
        maps.put("trade_id", trade_id);
        maps.put("address", JSON.toJSON(address));
        maps.put("zip_code_path", address.getZip_code_path());
        // Delivery passes the caller's shop_customer_id, which is included in trade_info only when
        // it is non-empty.
        addTradeInfo(shipping_price, note, shop_customer_id, maps);
        postSendRequest(ServerUrl.TRADE.TMP_TRADE_DAI, maps, 2113, true, "");
    }
}
