/*
 * Lists and creates invoice headers for the passport held in the ShopConfig singleton. Both calls
 * use the same URL built by ServerUrl.INVOICE, with GET for listing and POST for creating.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class InvoiceController extends BaseHttpRequest {
    public InvoiceController(ResponseCallback resultCallback) {
        super(resultCallback);
    }

    public InvoiceController(ResponseCallback resultCallback, Context context) {
        super(resultCallback, context);
    }

    /**
     * 获取发票抬头列表
     * @param isNeedLoading
     */
    public void getInvoiceList(boolean isNeedLoading) {
        // An empty map is sent, so the passport id travels only in the URL.
        getSendRequest(ServerUrl.INVOICE.GetInvoiceListURL(ShopConfig.getInstance().getPassportId()), new HashMap<String, Object>(), 3240, isNeedLoading, "");
    }

    public void createInvoice(InvoiceDetail detail) {
        String data = JSON.toJSONString(detail);
        Map<String, Object> request = new TreeMap<>();
        // The passport id is sent in the map as well as in the URL, and the detail bean as a
        // fastjson JSON string under "data".
        request.put("passport_id", ShopConfig.getInstance().getPassportId());
        request.put("data", data);

        postSendRequest(ServerUrl.INVOICE.GetInvoiceListURL(ShopConfig.getInstance().getPassportId()), request, 3250, true, "");
    }
}
