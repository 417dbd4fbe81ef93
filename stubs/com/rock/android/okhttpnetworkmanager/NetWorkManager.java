/*
 * Stand-in for the OkHttpNetworkManager request layer (com.rock.android.okhttpnetworkmanager, an okhttp-utils
 * style library that no registry serves). Written from the app's call sites, over the served OkHttp 3.12.
 * Requests go out on the OkHttpClient given to initClient (so the app's interceptors run); relative urls are
 * joined to m_host_url; callbacks are delivered on the main looper.
 */
package com.rock.android.okhttpnetworkmanager;

import android.os.Handler;
import android.os.Looper;

import com.rock.android.okhttpnetworkmanager.builder.OkHttpRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class NetWorkManager {
    /** Prefix for relative request urls, e.g. "https://api.host". */
    public static String m_host_url;

    private static OkHttpClient client;
    private static Handler mainHandler;

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder("GET");
    }

    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder("POST");
    }

    public static OkHttpRequestBuilder put() {
        return new OkHttpRequestBuilder("PUT");
    }

    public static OkHttpRequestBuilder delete() {
        return new OkHttpRequestBuilder("DELETE");
    }

    /** Joins a relative url ("/api/...") to m_host_url; absolute urls are kept as given. */
    public static String fullUrl(String url) {
        if (url == null) {
            return null;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        String host = m_host_url == null ? "" : m_host_url;
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + (url.startsWith("/") ? url : "/" + url);
    }

    public static void cancelAll() {
        OkHttpClient c = getClient();
        c.dispatcher().cancelAll();
    }

    public static void cancelCallsWithTag(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient c = getClient();
        List<Call> calls = new ArrayList<>(c.dispatcher().queuedCalls());
        calls.addAll(c.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
