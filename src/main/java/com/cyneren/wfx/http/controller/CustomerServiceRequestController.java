/*
 * Sends one GET that passes sa_id to the customer-service switch endpoint, with the reply
 * delivered to the callback given at construction. The two constructors differ only in whether a
 * Context is also passed to the base class.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

public class CustomerServiceRequestController extends BaseHttpRequest {

    public CustomerServiceRequestController(ResponseCallback resultCallback) {
        super(resultCallback);
    }

    public CustomerServiceRequestController(ResponseCallback resultCallback, Context context) {
        super(resultCallback, context);
    }

    public void smartSwitchService(String sa_id) {

        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("sa_id", sa_id);
        // The map holds only sa_id, and the reply is tagged with code 7001.
        getSendRequest(ServerUrl.CustomerService.customerService, map, 7001, false, "");
    }
}
