/*
 * On success the reply text is delivered; on failure an error code and a message, each alongside
 * the request id.
 */
package com.jalvador.http;

/**
 * Receives the result of a request made through BaseRequestController; code is the request id
 * the caller gave.
 */
public interface IDataResponse extends ResponseCallback {

    void onResponseSuccess(int code, String response);

    void onResponseFail(String errorCode, int code, String errorMsg);
}
