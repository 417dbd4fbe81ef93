/*
 * Routes HttpCallback's two outcomes to hooks that do nothing by default, so a subclass overrides
 * only the ones it needs.
 */
package com.jalvador.http;

/**
 * Callback of the older request layer: an HttpCallback that reports under onRequestSuccess /
 * onRequestFail and carries the id of its request.
 */
public abstract class VolleyCallBackListener extends HttpCallback {

    /**
     * Public, and never set by this class; callers assign it.
     */
    public int connectionId;

    @Override
    public void onSuccess(String response) {
        onRequestSuccess(response);
    }

    @Override
    public void onFailure(String status, String mess) {
        onRequestFail(status, mess);
    }

    public void onRequestSuccess(String result) {
    }

    public void onRequestFail(String errorCode, String result) {
    }
}
