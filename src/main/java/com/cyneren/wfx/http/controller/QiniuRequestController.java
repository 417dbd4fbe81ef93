/*
 * Asks the server for a Qiniu upload token for the given image type, under request code 2005 with
 * the progress dialog shown.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class QiniuRequestController  extends BaseHttpRequest {

    public QiniuRequestController(ResponseCallback responseCallback) {
        super(responseCallback);
    }
    public void sendGetQiniuUploadToken(String type){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("image-type",type);
        getSendRequest(ServerUrl.OTHER.QINIU_UPLOAD_TOKEN, params, 2005, true,"");
    }
}
