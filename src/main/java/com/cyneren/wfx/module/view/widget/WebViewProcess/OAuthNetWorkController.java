/*
 * Wraps BaseHttpRequest to send a single OAuth call. requestOauth sends ServerUrl.OTHER.OAUTH_NEW
 * with an empty parameter map, and the ResponseCallback given to the constructor is handed
 * straight to BaseHttpRequest.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;

public class OAuthNetWorkController extends BaseHttpRequest {
    public OAuthNetWorkController(ResponseCallback responseCallback) {
        super(responseCallback);
    }

    public void requestOauth(){
        HashMap<String, Object> paramsMap = new HashMap<>();
        getSendRequest(ServerUrl.OTHER.OAUTH_NEW,paramsMap,3210,false,"");
    }
}
