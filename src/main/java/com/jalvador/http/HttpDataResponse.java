/*
 * Two callbacks for a request's raw result, both carrying that request's connection id.
 */
package com.jalvador.http;

/**
 * Raw outcome of a request, before the reply envelope is read.
 */
public interface HttpDataResponse {

    void onHttpSuccess(int connectionId, Object result);

    void onHttpError(String errorCode, String result, int connectionId);
}
