/*
 * Builds order-creation requests for BaseHttpRequest. requestTempTradeToTradeV1 turns a temporary
 * order id, an address and per-order choices into a nested Fastjson array, posted to
 * ServerUrl.TRADE.TMP_TRADE_TO_TRADE. The two create variants wrap HttpTradeBean varargs and
 * creation metadata into one JSON string under "data". sendPostRequestCreateB posts a single
 * serialized trade with shop and supplier ids. No state is kept between calls.
 */
package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.jalvador.comm.Logger;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.http.ServerUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Т】单相关的请求
 */
public class TradeRequestController extends BaseHttpRequest {
    public final static  String S_TRADE ="s-trade";
    public final static  String TRADE_2 ="trade";

    public TradeRequestController(ResponseCallback callback) {
        super(callback);
    }

    /**
     * Writes trade_info as a JSON string into the given map. If building it throws, trade_info
     * becomes "{}", so the key is present either way.
     */
    private void addTradeInfo(String shippingType, String shippingPrice, String note, String shopCustomerId, Map<String, Object> params) {
        try {
            JSONObject tradeInfo = new JSONObject();
            tradeInfo.put("shipping_price", shippingPrice);
            tradeInfo.put("note", note);
            tradeInfo.put("shipping_type", shippingType);
            if(!TextUtils.isEmpty(shopCustomerId)){
                tradeInfo.put("shop_customer_id", shopCustomerId);
            }
            params.put("trade_info", tradeInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
            params.put("trade_info", "{}");
        }
    }


    /**
     * address and tradeArrList must be non-null, as must each trade's orderShipWay and
     * trade_item_arr; otherwise a NullPointerException is thrown before anything is sent.
     */
    public void requestTempTradeToTradeV1(String tmpTradeNo, String address_id,
                                          Address_arrEntity address, List<TradeArr> tradeArrList,
                                          int isUsedCrmCardTicket
    ){
        Map<String, Object> params = new TreeMap<>();
        params.put("trade_id", tmpTradeNo);// 临时订单 id
        // shop_customer_id is sent only for a non-empty address_id.
        if(!TextUtils.isEmpty(address_id)){
            params.put("shop_customer_id", address_id);
        }
        params.put("zip_code_path", address.zip_code_path);
        // Fastjson turns the address into a JSON tree object, not a string.
        params.put("address", com.alibaba.fastjson.JSON.toJSON(address));
        params.put("is_used_encourage", isUsedCrmCardTicket);

        com.alibaba.fastjson.JSONArray tradeInfoArr = new com.alibaba.fastjson.JSONArray();
        for(TradeArr trade :tradeArrList){
            com.alibaba.fastjson.JSONObject jTrade =new com.alibaba.fastjson.JSONObject();;
            jTrade.put("trade_id", trade.id);
            jTrade.put("prestore_id", trade.preStoreId);
            jTrade.put("is_used_prestore", trade.is_used_prestore);
            jTrade.put("shipping_type", trade.orderShipWay.shipping_type);
            jTrade.put("shipping_price", trade.orderShipWay.shipping_price);

            // The invoice key is added only when the trade has an invoice.
            if(trade.invoiceDetail!=null){
                jTrade.put("invoice", com.alibaba.fastjson.JSON.toJSON(trade.invoiceDetail));
            }
            jTrade.put("note", trade.note);
            jTrade.put("is_used_voucher", trade.is_used_voucher);

            List<TradeItemArr.Item_Arr> itemArrList =new ArrayList<>();
            // Items whose buildItemArr returns null are skipped. Example: three items with one
            // null give two entries. If all are null, item_arr is omitted.
            for(int i=0;i<trade.trade_item_arr.size();i++){
                TradeItemArr tradeItemArr = trade.trade_item_arr.get(i);
                TradeItemArr.Item_Arr item_arr = tradeItemArr.buildItemArr();
                if(item_arr!=null){
                    itemArrList.add(item_arr);
                }
            }
            Logger.error("TradeRequestController", "item arr====>" + com.alibaba.fastjson.JSON.toJSONString(itemArrList));
            if(itemArrList.size()>0){
                jTrade.put("item_arr", itemArrList);
            }

            tradeInfoArr.add(jTrade);

        }
        // Holds one object per TradeArr, in input order.
        params.put("trade_info_arr",tradeInfoArr);
        String url =ServerUrl.TRADE.TMP_TRADE_TO_TRADE;

        postSendRequest(url, params, 7300, true, "");

    }

    /**
     * 版本 1
     * Т】生成
     */
    public void sendPostRequestCreateTradeV1(String source,String shopId,String createType,String createInfo,HttpTradeBean... trades) {
        Map<String, Object> data = new TreeMap<>();//
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        // Fastjson converts the varargs array; with no trades it becomes an empty trade_arr.
        params.put("trade_arr", com.alibaba.fastjson.JSON.toJSON(trades));
        params.put("create_type",createType);
        params.put("create_info",createInfo);
        params.put("shop_id",shopId);


        params.put("source",source);
        // The whole payload travels as a single JSON string under "data".
        data.put("data", params.toString());
        postSendRequest(ServerUrl.TRADE.CREATE_TRADE, data, 2008, true, "");
    }

    /**
     * Same as V1 but also sets trade_type to "taste". Both variants share the URL and request code
     * 2008, so only the payload tells them apart.
     */
    public void sendPostRequestCreateTradeV2(String source,String shopId,String createType,String createInfo,HttpTradeBean... trades) {
        Map<String, Object> data = new TreeMap<>();//
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("trade_arr", com.alibaba.fastjson.JSON.toJSON(trades));
        params.put("create_type",createType);
        params.put("create_info",createInfo);
        params.put("trade_type","taste");


        params.put("shop_id",shopId);
        params.put("source",source);
        data.put("data", params.toString());
        postSendRequest(ServerUrl.TRADE.CREATE_TRADE, data, 2008, true, "");
    }



    /**
     * 版本 0
     * Т】生成
     */
    public void sendPostRequestCreateB(String supplierId,String shopId, HttpTradeBean trade) {
        Map<String, Object> data = new TreeMap<>();
        data.put("shop_id", shopId);
        data.put("supplier_id", supplierId);
        // The trade is serialized to a string, while the shop and supplier ids stay top-level
        // params.
        data.put("trade", com.alibaba.fastjson.JSON.toJSONString(trade));

        postSendRequest(ServerUrl.TRADE.CREATE_B_FOR_C, data, 2009, true, "");
    }

}
