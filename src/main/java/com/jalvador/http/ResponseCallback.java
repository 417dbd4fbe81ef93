package com.jalvador.http;

/**
 * Handle http's response.
 */
public interface ResponseCallback {
    /**
     * Called when http request succeeded.
     *
     * @param code     http's response code.
     * @param response http's response string body.
     * @see #onResponseFail(String, int, String)
     */
    public void onResponseSuccess(int code, String response);

    /**
     * Called when http request failed.
     *
     * @param response http's response string body.
     * @param code     http's response code.
     * @param errorMsg error message.
     * @see #onResponseSuccess(int, String)
     */
    public void onResponseFail(String response, int code, String errorMsg);

}
