/*
 * Fetches zone data. The no-argument overload GETs ServerUrl.OTHER.ZONE with a dialog. The
 * three-argument overload POSTs to the same URL with a pull mode and timestamp, and both use
 * request code 2001. getZoneLastUpdateTime posts an empty map to ServerUrl.OTHER.ZONE_UPDATE_TIME
 * (code 2138). sendGetRequestGetCity GETs ServerUrl.OTHER.LIST_DOWN with an id (code 2002).
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

public class ZoneRequestController extends BaseHttpRequest {
    public ZoneRequestController(ResponseCallback callback) {
        super(callback);
    }

    public ZoneRequestController(ResponseCallback callback, Context context) {
        super(callback, context);
    }

    public void sendGetRequestGetZone() {
        String url = ServerUrl.OTHER.ZONE;
        TreeMap<String, Object> params = new TreeMap<>();
        super.getSendRequest(url, params, 2001, true, "");
    }

    /**
     * Despite the name, this overload sends a POST. Example: fullRequest=true and
     * updateTimeStamp=0 give pull_way "full" and last_updated_at 0.
     */
    public void sendGetRequestGetZone(boolean showDialog, boolean fullRequest, long updateTimeStamp) {
        String url = ServerUrl.OTHER.ZONE;
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("pull_way", fullRequest ? "full" : "incr");
        params.put("last_updated_at", updateTimeStamp);
        super.postSendRequest(url, params, 2001, showDialog, "");
    }

    public void getZoneLastUpdateTime(boolean showDialog) {
        String url = ServerUrl.OTHER.ZONE_UPDATE_TIME;
        TreeMap<String, Object> params = new TreeMap<>();
        super.postSendRequest(url, params, 2138, showDialog, "");
    }

    public void sendGetRequestGetCity(int id) {
        String url =ServerUrl.OTHER.LIST_DOWN;
        Map<String, Object> maps = new TreeMap<>();
        // The id is boxed as an Integer in the params and sent with a dialog.
        maps.put("id", id);
        getSendRequest(url, maps, 2002, true, "");
    }


}
