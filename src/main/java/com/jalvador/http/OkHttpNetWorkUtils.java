/*
 * Maps INetworkUtil onto the inherited NetworkHttpClient methods one to one, each forwarding its
 * arguments to the matching get, post, put, delete, upload or download call. The constructor's tag
 * goes to the superclass. The static cancel helper forwards to the inherited cancelByTag, so
 * cancelling needs only the tag, not an instance.
 */
package com.jalvador.http;

import java.util.Map;

/**
 * INetworkUtil over the app's OkHttp request layer (NetworkHttpClient): every request is tagged
 * with the tag given, and cancelCallsWithTag cancels them.
 */
public class OkHttpNetWorkUtils extends NetworkHttpClient implements INetworkUtil {

    public OkHttpNetWorkUtils(String tag) {
        super(tag);
    }

    public static void cancelCallsWithTag(Object tag) {
        cancelByTag(tag);
    }

    @Override
    public void getRequest(String url, Map<String, Object> params, VolleyCallBackListener listener) {
        get(url, params, listener);
    }

    @Override
    public void postRequest(String url, Map<String, Object> params, VolleyCallBackListener listener) {
        post(url, params, listener);
    }

    @Override
    public void putRequest(String url, Map<String, Object> params, VolleyCallBackListener listener) {
        put(url, params, listener);
    }

    @Override
    public void deleteRequest(String url, Map<String, Object> params, VolleyCallBackListener listener) {
        delete(url, params, listener);
    }

    @Override
    public void uploadFile(String url, Map<String, Object> params, String fileKey, String filePath,
                           VolleyCallBackListener listener) {
        // The file path is passed before the field key here, the reverse of this method's own
        // parameter order.
        upload(url, params, filePath, fileKey, listener);
    }

    @Override
    public void downloadFile(String url, String saveFilePath, int connectionId, Map<String, String> headers,
                             FileDownloadListener listener) {
        download(url, saveFilePath, connectionId, headers, listener);
    }
}
