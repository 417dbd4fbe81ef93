/*
 * Stand-in for OkHttpNetworkManager's RequestCall (not served by any registry): runs one OkHttpRequest on
 * the client given to NetWorkManager.initClient. onBefore runs on the main thread before the request is
 * built; the answer is parsed on the network thread (CallBack.parseNetworkResponse); onResponse / onError and
 * then onAfter are delivered on the main looper. A non-2xx answer, a transport failure or an exception from
 * parseNetworkResponse reaches onError. With OkHttpRequest.CACHE_MODE_CACHE_THEN_NETWORK the answer kept in a
 * small in-memory response cache is delivered first, then the network's; successful answers are written to
 * that cache when saveCache(true) was asked.
 */
package com.rock.android.okhttpnetworkmanager.request;

import android.os.Looper;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.callback.FileCallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final int CACHE_SIZE = 100;
    private static final Map<String, String> CACHE = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > CACHE_SIZE;
        }
    };

    private final OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    /** A null callback (a request whose answer nobody reads) gets CallBack.CALLBACK_DEFAULT. */
    public <T> void execute(CallBack<T> given) {
        final CallBack<?> callback = given != null ? given : CallBack.CALLBACK_DEFAULT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(callback);
        } else {
            NetWorkManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    start(callback);
                }
            });
        }
    }

    private <T> void start(final CallBack<T> callback) {
        callback.onBefore(okHttpRequest);
        final Request request;
        try {
            request = okHttpRequest.generateRequest();
        } catch (Exception e) {
            deliverError(callback, null, e);
            deliverAfter(callback);
            return;
        }
        final String key = okHttpRequest.cacheKey(request);
        final Call call = NetWorkManager.getClient().newCall(request);
        if (okHttpRequest.cacheMode == OkHttpRequest.CACHE_MODE_CACHE_THEN_NETWORK) {
            NetWorkManager.getClient().dispatcher().executorService().execute(new Runnable() {
                @Override
                public void run() {
                    String cached = readCache(key);
                    if (cached != null) {
                        deliverParsed(callback, call, new LocalResponse(null, cached));
                    }
                    enqueue(call, callback, key);
                }
            });
        } else {
            enqueue(call, callback, key);
        }
    }

    private <T> void enqueue(Call call, final CallBack<T> callback, final String key) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(call, callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        failed(call, callback,
                                new IOException("HTTP " + response.code() + " " + response.message() + " for " + call.request().url()));
                        return;
                    }
                    LocalResponse localResponse;
                    if (callback instanceof FileCallBack) {
                        localResponse = new LocalResponse(response, null);
                    } else {
                        String body = response.body() == null ? "" : response.body().string();
                        if (okHttpRequest.saveCache) {
                            writeCache(key, body);
                        }
                        localResponse = new LocalResponse(response, body);
                    }
                    deliverParsed(callback, call, localResponse);
                    deliverAfter(callback);
                } catch (IOException e) {
                    deliverError(callback, call, e);
                    deliverAfter(callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void failed(Call call, CallBack<T> callback, Exception e) {
        deliverError(callback, call, e);
        deliverAfter(callback);
    }

    /** Parses on the calling (network) thread, then hands the result or the parse failure to the main thread. */
    private <T> void deliverParsed(final CallBack<T> callback, final Call call, LocalResponse localResponse) {
        final T result;
        try {
            result = callback.parseNetworkResponse(localResponse);
        } catch (Exception e) {
            deliverError(callback, call, e);
            return;
        }
        NetWorkManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }

    private static void deliverError(final CallBack<?> callback, final Call call, final Exception e) {
        NetWorkManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }

    private static void deliverAfter(final CallBack<?> callback) {
        NetWorkManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onAfter();
            }
        });
    }

    private static String readCache(String key) {
        synchronized (CACHE) {
            return CACHE.get(key);
        }
    }

    private static void writeCache(String key, String body) {
        synchronized (CACHE) {
            CACHE.put(key, body);
        }
    }
}
