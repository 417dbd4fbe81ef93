package com.jalvador.http;

import java.util.Map;

/**
 * An http client.
 */
public interface HttpClient {

    /**
     * Send a get http request.
     *
     * @param url                 http's url.
     */
    public void get(String url, Map<String, Object> params, HttpCallback
            responseProcessCall);

    /**
     * Send a delete http request.
     *
     * @param url                 http's url.
     */
    public void delete(String url, Map<String, Object> params, HttpCallback
            responseProcessCall);

    /**
     * Send a put http request.
     *
     * @param url                 http's url.
     */
    public void put(String url, Map<String, Object> params, HttpCallback
            responseProcessCall);

    /**
     * 上传文件
     *
     * @param url                 http's url.
     */
    public void upload(String url, Map<String, Object> params, String filePath, String fileName, HttpCallback
            responseProcessCall);

    /**
     * 下载文件
     *
     * @param url       http's url.
     * @param directory 存放文件的文件夹路径
     * @param code      请求码
     */
    public void download(String url, String directory, int code, Map<String, String> headers,
                         DownloadCallback callback);

    /**
     * Send post http request.
     *
     * @param url                 http's url.
     */
    public void post(String url, Map<String, Object> params, HttpCallback
            responseProcessCall);


}
