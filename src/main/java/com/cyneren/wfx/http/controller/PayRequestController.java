/*
 * Fetches WeChat and Alipay payment parameters and the WeChat payment result, all by GET for one
 * trade_id. Each call sets a source value chosen by JalvaDorConstant.isYlEnterprise(). When that
 * returns false, the call also sends the enterprise type name.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

public class PayRequestController extends BaseHttpRequest {


    public PayRequestController(ResponseCallback callback) {
        super(callback);
    }

    //获取JSAPI微信支付参数
    public void sendRequestgetWechatPayInfo(String trade_id) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("trade_id", trade_id);

        boolean isYlEnterprise = JalvaDorConstant.isYlEnterprise();
        // When isYlEnterprise is true, source is "app" and no enterprise key is sent. Otherwise
        // source is "enterprise_app", and enterprise comes from getEnterpriseTypeName().
        sendMap.put("source", isYlEnterprise ? "app" : "enterprise_app");
        if (!isYlEnterprise) {
            sendMap.put("enterprise", JalvaDorConstant.getEnterpriseTypeName());
        }
        getSendRequest(ServerUrl.PAY.GET_WECHAT_PAY_INFO, sendMap, 2117, true, "");
    }

    //查看微信支付结果
    public void sendRequestGetWechatPayResult(String trade_id, String trans_id) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("trade_id", trade_id);
        // trans_id is sent alongside trade_id, under code 2119. The source logic matches the
        // parameter request above.
        sendMap.put("trans_id", trans_id);

        boolean isYlEnterprise = JalvaDorConstant.isYlEnterprise();
        sendMap.put("source", isYlEnterprise ? "app" : "enterprise_app");
        if (!isYlEnterprise) {
            sendMap.put("enterprise", JalvaDorConstant.getEnterpriseTypeName());
        }
        getSendRequest(ServerUrl.PAY.GET_WECHAT_PAY_RESULT, sendMap, 2119, true, "");
    }

    //获取alipay支付参数
    public void sendRequestGetAlipayInfo(String trade_id, String app_id, String appenv, String extern_token) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("trade_id", trade_id);
        sendMap.put("app_id", app_id);

        boolean isYlEnterprise = JalvaDorConstant.isYlEnterprise();
        // When isYlEnterprise is true, Alipay uses source "wdwd" rather than "app". The other
        // branch matches the WeChat calls.
        sendMap.put("source", isYlEnterprise ? "wdwd" : "enterprise_app");
        if (!isYlEnterprise) {
            sendMap.put("enterprise", JalvaDorConstant.getEnterpriseTypeName());
        }
        sendMap.put("appenv", appenv);
        // appenv and extern_token are passed through as given. The TreeMap keeps keys in order, so
        // the order of these puts does not matter.
        sendMap.put("extern_token", extern_token);
        getSendRequest(ServerUrl.PAY.GET_ALIPAY_PAY_INFO, sendMap, 2118, true, "");
    }



}
