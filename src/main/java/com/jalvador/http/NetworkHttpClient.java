/*
 * Implements HttpClient on top of NetWorkManager. Each method turns the Object-valued params into
 * strings, takes headers from the callback, tags the request with the baseTag given at
 * construction and executes it. String responses pass through StringResponseCallback, which
 * forwards the body to HttpCallback.onSuccess and turns any exception into onFailure. Downloads
 * use a FileCallBack instead and report to a DownloadCallback. Requests that share a tag can be
 * stopped together through cancelByTag.
 */
package com.jalvador.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.FileCallBack;
import com.rock.android.okhttpnetworkmanager.callback.StringCallback;
import com.jalvador.comm.ErrorUtils;
import com.jalvador.comm.Logger;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

public class NetworkHttpClient implements HttpClient {
    /**
     * Bound to the main thread's Looper, so anything posted to it runs on the UI thread. Every
     * instance shares it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    private String baseTag;

    public NetworkHttpClient(String baseTag) {
        this.baseTag = baseTag;
    }

    /**
     * Static, so it cancels calls by tag across all instances. Downloads carry a tag different
     * from baseTag.
     */
    public static void cancelByTag(Object tag) {
        NetWorkManager.cancelCallsWithTag(tag);
    }

    @Override
    public void get(String url, Map<String, Object> params, final HttpCallback callback) {
        NetWorkManager.get().params(toStringParams(params)).url(url).tag(baseTag).headers(callback.getHeaders()).buildRequest()
                .build().execute(new StringResponseCallback(callback));
    }

    @Override
    public void put(String url, Map<String, Object> params, final HttpCallback callback) {
        // Put, like delete, iterates params directly, so params must be non-null here. Get, post
        // and upload instead pass null through toStringParams.
        Map<String, String> stringParams = new LinkedHashMap<>();
        for (String key : params.keySet()) {
            stringParams.put(key, String.valueOf(params.get(key)));
        }
        NetWorkManager.put().params(stringParams).tag(baseTag).headers(callback.getHeaders()).url(url).buildRequest().build()
                .execute(new StringResponseCallback(callback));
    }

    @Override
    public void upload(String url, Map<String, Object> params, String filePath, String fileName,
                       final HttpCallback callback) {

        // The file at filePath is sent as a multipart part whose field name and file name are both
        // "file", alongside the text params.
        NetWorkManager.post()
                .headers(callback.getHeaders())
                .params(toStringParams(params))
                .url(url)
                .tag(baseTag)
                .addFile("file", "file", new File(filePath))
                .buildRequest().build().execute(new StringResponseCallback(callback));
    }

    /**
     * Code is not an HTTP status. It is the caller's value, returned unchanged to onSuccess and
     * onFailure, which lets one DownloadCallback tell requests apart. Downloads get their own tag:
     * baseTag "shop" yields "shopdownload-tag", and an empty or null baseTag yields plain
     * "download-tag".
     */
    @Override
    public void download(String url, String savePath, final int code, Map<String, String> headers,
                         final DownloadCallback callback) {
        //下载请求使用单独的 tag
        String tag= !TextUtils.isEmpty(baseTag) ? baseTag+"download-tag" : "download-tag";
        NetWorkManager.get().headers(headers).url(url).tag(tag).buildRequest().build().execute(new FileCallBack(savePath, "") {
            @Override
            public void onResponse(File file) {
                Logger.error("file", file.getName());
                callback.onSuccess(code, file.getAbsolutePath());
            }

            @Override
            public void inProgress(float progress, long total) {
                callback.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Exception e) {
                Logger.error("exception", e.toString());
                callback.onFailure(e, code);
            }
        });
    }

    @Override
    public void post(String url, Map<String, Object> paramsMap, final HttpCallback callback) {
        Map<String, String> headers = callback.getHeaders();
        NetWorkManager.post().params(toStringParams(paramsMap)).tag(baseTag).headers(headers).url(url).buildRequest()
                .build().execute(new StringResponseCallback(callback));
    }

    @Override
    public void delete(String url, Map<String, Object> paramsMap, final HttpCallback callback) {
        // Params go into a form-encoded request body rather than through params(), with each value
        // turned into text by String.valueOf.
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        for (String key : paramsMap.keySet()) {
            formBodyBuilder.add(key, String.valueOf(paramsMap.get(key)));
        }
        NetWorkManager.delete()
                .requestBody(formBodyBuilder.build())
                .tag(baseTag)
                .headers(callback.getHeaders())
                .url(url)
                .buildRequest()
                .build()
                .execute(new StringResponseCallback(callback));

    }

    /**
     * Returns null for null input. Otherwise it returns a LinkedHashMap in the source's iteration
     * order with String.valueOf applied, so {page=2, q=null} becomes {page="2", q="null"}.
     */
    public Map<String, String> toStringParams(final Map<String, Object> paramsMap) {
        if (paramsMap == null) {
            return null;
        }
        Map<String, String> stringParams = new LinkedHashMap<>();
        for (String key : paramsMap.keySet()) {
            stringParams.put(key, String.valueOf(paramsMap.get(key)));
        }
        return stringParams;
    }

    static class StringResponseCallback extends StringCallback {
        private HttpCallback callback;

        public StringResponseCallback(HttpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(Call call, Exception e) {
            String errorMsg = ErrorUtils.getErrorMessage(e);
            // Every failure reaches onFailure with the fixed status "-600" and a message from
            // ErrorUtils, whatever the exception type.
            callback.onFailure("-600", errorMsg);
        }

        @Override
        public void onResponse(String response) {
            callback.onSuccess(response);
        }
    }


}
