/*
 * Stand-in for OkHttpNetworkManager's OkHttpRequest (not served by any registry): one prepared request.
 * CallBack.onBefore may still change its public params; the OkHttp request is built from it when the call
 * starts: GET params in the query, form body (or the given body, or multipart when files were added) for
 * the other methods. Also carries the response-cache settings.
 */
package com.rock.android.okhttpnetworkmanager.request;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequest {
    /** Network only (the default). */
    public static final int CACHE_MODE_NONE = 0;
    /** The cached answer first (when there is one), then the network answer. */
    public static final int CACHE_MODE_CACHE_THEN_NETWORK = 3;

    public Map<String, String> params;

    final String method;
    final String url;
    final Object tag;
    final Map<String, String> headers;
    final RequestBody requestBody;
    final List<FileInput> files;

    boolean saveCache;
    int cacheMode = CACHE_MODE_NONE;
    boolean cacheKeyAsUrl;

    public OkHttpRequest(String method, String url, Object tag, Map<String, String> params,
                         Map<String, String> headers, RequestBody requestBody, List<FileInput> files) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.requestBody = requestBody;
        this.files = files;
    }

    /** Whether a successful answer is written to the response cache. */
    public OkHttpRequest saveCache(boolean saveCache) {
        this.saveCache = saveCache;
        return this;
    }

    /** One of the CACHE_MODE_* values. */
    public OkHttpRequest cacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** Keys the cached answer by the url alone (without the params). */
    public OkHttpRequest cacheKeyAsUrl() {
        this.cacheKeyAsUrl = true;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    Request generateRequest() {
        String full = NetWorkManager.fullUrl(url);
        HttpUrl httpUrl = full == null ? null : HttpUrl.parse(full);
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + full);
        }
        Request.Builder builder = new Request.Builder().tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.addHeader(e.getKey(), e.getValue());
                }
            }
        }
        if ("GET".equals(method)) {
            return builder.url(withQuery(httpUrl)).get().build();
        }
        RequestBody body;
        if (requestBody != null) {
            body = requestBody;
            httpUrl = withQuery(httpUrl);
        } else if (files != null && !files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        multipart.addFormDataPart(e.getKey(), e.getValue());
                    }
                }
            }
            for (FileInput f : files) {
                String type = URLConnection.guessContentTypeFromName(f.file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(f.name, f.filename, RequestBody.create(mediaType, f.file));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        form.add(e.getKey(), e.getValue());
                    }
                }
            }
            body = form.build();
        }
        return builder.url(httpUrl).method(method, body).build();
    }

    private HttpUrl withQuery(HttpUrl httpUrl) {
        if (params == null || params.isEmpty()) {
            return httpUrl;
        }
        HttpUrl.Builder b = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return b.build();
    }

    String cacheKey(Request request) {
        if (cacheKeyAsUrl) {
            return NetWorkManager.fullUrl(url);
        }
        StringBuilder key = new StringBuilder(request.method()).append(' ').append(request.url());
        if (!"GET".equals(method) && params != null) {
            key.append(' ').append(params);
        }
        return key.toString();
    }

    public static class FileInput {
        final String name;
        final String filename;
        final File file;

        public FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
