/*
 * Asks the server for its current timestamp with a GET to a fixed path, with no parameters and no
 * dialog, under request code 2136.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;

import java.util.TreeMap;

public class TimestampRequestController extends BaseHttpRequest {
    public TimestampRequestController(ResponseCallback callback) {
        super(callback);
    }

    public void requestCurrentTimestamp() {
        getSendRequest("/api/platform/timestamp", new TreeMap<String, Object>(), 2136, false, "");
    }
}
