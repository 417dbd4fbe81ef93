/*
 * Stand-in for OkHttpNetworkManager's request builder (not served by any registry): collects url, params,
 * headers, tag, body and files for one request; buildRequest() turns them into an OkHttpRequest.
 */
package com.rock.android.okhttpnetworkmanager.builder;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class OkHttpRequestBuilder {
    private final String method;
    private String url;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    private RequestBody requestBody;
    private final List<OkHttpRequest.FileInput> files = new ArrayList<>();

    public OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Sets the request parameters (a null map leaves them unset). */
    public OkHttpRequestBuilder params(Map<String, String> params) {
        this.params = params == null ? null : new LinkedHashMap<>(params);
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public OkHttpRequestBuilder headers(Map<String, String> headers) {
        this.headers = headers == null ? null : new LinkedHashMap<>(headers);
        return this;
    }

    public OkHttpRequestBuilder addHeader(String key, String value) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    /** A body sent as given (POST/PUT/DELETE); the params then go into the query string. */
    public OkHttpRequestBuilder requestBody(RequestBody body) {
        this.requestBody = body;
        return this;
    }

    /** Adds a file part; the request is then sent as multipart/form-data. */
    public OkHttpRequestBuilder addFile(String name, String filename, File file) {
        files.add(new OkHttpRequest.FileInput(name, filename, file));
        return this;
    }

    public OkHttpRequest buildRequest() {
        return new OkHttpRequest(method, url, tag, params, headers, requestBody, files);
    }
}
