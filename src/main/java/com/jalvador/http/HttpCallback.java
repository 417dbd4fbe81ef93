/*
 * Per-request listener that supplies headers; the success and failure hooks do nothing unless
 * overridden.
 */
package com.jalvador.http;

import java.util.Map;

public abstract class HttpCallback {

    public int code;    //请求码

    public abstract Map<String, String> getHeaders();

    public void onFailure(String status, String mess) {

    }

    public void onSuccess(String response) {

    }

}
