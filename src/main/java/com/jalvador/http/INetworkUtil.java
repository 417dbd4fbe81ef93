/*
 * Every method returns nothing and reports only through the listener it is given. The four verbs
 * and the upload share one parameter map and a VolleyCallBackListener. Downloads instead take a
 * save path, a connection id, headers and a FileDownloadListener.
 */
package com.jalvador.http;

import java.util.Map;

/**
 * The request layer the older controllers send through.
 */
public interface INetworkUtil {

    void getRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void postRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void putRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void deleteRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void uploadFile(String url, Map<String, Object> params, String fileKey, String filePath,
                    VolleyCallBackListener listener);

    void downloadFile(String url, String saveFilePath, int connectionId, Map<String, String> headers,
                      FileDownloadListener listener);
}
