/*
 * Requests version information for the Android client. It sends the platform name and the app's
 * version name from DeviceUtil as a GET to a version host joined with a client-type-specific path.
 * The request uses code 2120 with no dialog.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.comm.DeviceUtil;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本控制
 */
public class VersionRequestController extends BaseHttpRequest {
    public VersionRequestController(ResponseCallback callback) {
        super(callback);
    }


    public void getVersionInfo(Context context) {
        Map<String, Object> pramers = new HashMap<>();
        pramers.put("platform", "android");
        pramers.put("version", DeviceUtil.getVersionName(context));
        String host = ServerUrl.getDomainVersionUrl();
        // The placeholder is written "{$cli_type}", unlike the "${...}" form used elsewhere;
        // replace matches only that literal text.
        String path = ServerUrl.VERSION.getVersionUrl().replace("{$cli_type}", ServerUrl.VERSION.GetClientType());
        // Host and path are joined directly, so one of them must supply the slash between them.
        getSendRequest(host + path, pramers, 2120, false, "");
    }
}
