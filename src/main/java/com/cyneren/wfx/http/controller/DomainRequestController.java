package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.cyneren.wfx.http.ServerUrl;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;

import java.util.Map;
import java.util.TreeMap;

public class DomainRequestController extends BaseHttpRequest {

    public DomainRequestController(ResponseCallback resultCallback, Context context) {
        super(resultCallback, context);
    }

    public void sendRequestParseDomain(String domain) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("dn", domain);
        // The domain is looked up through the HTTPDNS address, not a path on the app's own server.
        getSendRequest(ServerUrl.OTHER.PARSE_DOMAIN, params, 2139, false, "");
    }

}
