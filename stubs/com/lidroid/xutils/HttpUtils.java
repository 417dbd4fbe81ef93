/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not served by any registry), written from the app's
 * NetworkUtil: sends requests for real with OkHttp on a pool of configRequestThreadPoolSize threads,
 * with the configured timeouts and retries; answers GET bodies from a small in-memory cache for the
 * configured expiry; downloads stream to a file (resuming a partial file with a Range request when asked).
 * Callbacks run on the main looper. getHttpClient() hands out an Apache DefaultHttpClient that carries the
 * same timeouts, for callers that tune its protocol parameters.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Requests go out over OkHttp, using this stub's own timeouts, retry loop and in-memory GET cache.
 * They do not go through the Apache client that getHttpClient returns. In xUtils 2 the requests
 * are sent through that client, so settings changed on it reach them.
 */
public class HttpUtils {
    private static final Map<String, CachedBody> GET_CACHE = new HashMap<>();
    private static long defaultExpiry = 0;
    private static Handler mainHandler;

    private long currentExpiry = -1;
    private int retryCount = 0;
    private int threadPoolSize = 3;
    private int soTimeout = 15000;
    private int connectTimeout = 15000;
    private String charset = "UTF-8";

    private OkHttpClient okHttpClient;
    private ExecutorService executor;
    private DefaultHttpClient httpClient;

    public HttpUtils() {
    }

    /** How long (ms) GET answers stay in the cache, for every HttpUtils. */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        defaultExpiry = expiry;
        return this;
    }

    /** How long (ms) GET answers of this HttpUtils stay in the cache. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        currentExpiry = expiry;
        return this;
    }

    public HttpUtils configRequestRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public synchronized HttpUtils configRequestThreadPoolSize(int size) {
        threadPoolSize = size;
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        return this;
    }

    public synchronized HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        okHttpClient = null;
        if (httpClient != null) {
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
        }
        return this;
    }

    public synchronized HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        okHttpClient = null;
        if (httpClient != null) {
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        }
        return this;
    }

    public HttpUtils configResponseTextCharset(String charSet) {
        charset = charSet;
        return this;
    }

    /**
     * Settings a caller puts on this client, such as protocol version or user agent, never reach
     * the requests in this stub, because OkHttp sends them. xUtils 2 sends its requests with this
     * same client. Only the two timeouts are copied here, and configSoTimeout and configTimeout
     * keep them in step.
     */
    public synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
            HttpConnectionParams.setSoTimeout(params, soTimeout);
            httpClient = new DefaultHttpClient(params);
        }
        return httpClient;
    }

    /** Sends the request; the callback gets the body text as its result. */
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final long expiry = currentExpiry >= 0 ? currentExpiry : defaultExpiry;
        final boolean cacheable = method == HttpRequest.HttpMethod.GET && expiry > 0;
        return start(url, callBack, new Task<T>() {
            @Override
            Request build() {
                return buildRequest(method, url, params);
            }

            @Override
            void run(HttpHandler<T> handler, Request request) {
                if (cacheable) {
                    String cached = readCache(url, expiry);
                    if (cached != null) {
                        deliverSuccess(handler, callBack, cached);
                        return;
                    }
                }
                Response response = null;
                try {
                    response = execute(handler, request);
                    if (!response.isSuccessful()) {
                        deliverFailure(handler, callBack, new HttpException(response.code(), response.message(), null),
                                response.message());
                        return;
                    }
                    ResponseBody body = response.body();
                    String text = body == null ? "" : new String(body.bytes(), charset);
                    if (cacheable) {
                        writeCache(url, text);
                    }
                    deliverSuccess(handler, callBack, text);
                } catch (IOException e) {
                    deliverFailure(handler, callBack, new HttpException(0, e.getMessage(), e), e.getMessage());
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }

    /**
     * Downloads url into the file target. With autoResume, a non-empty target is continued with a Range
     * request (and kept whole when the server answers that nothing is left).
     */
    public HttpHandler<File> download(final String url, final String target, RequestParams params, final boolean autoResume,
                                      final RequestCallBack<File> callBack) {
        final File file = new File(target);
        final long existing = autoResume && file.exists() ? file.length() : 0;
        return start(url, callBack, new Task<File>() {
            @Override
            Request build() {
                Request.Builder builder = new Request.Builder().url(url);
                // The download becomes a POST only when params holds files, and every other part
                // of params is dropped. xUtils' download sends a GET that carries the query-string
                // parameters and headers of params.
                if (params != null && !params.getFileParams().isEmpty()) {
                    builder.post(body(params));
                }
                if (existing > 0) {
                    builder.header("Range", "bytes=" + existing + "-");
                }
                return builder.build();
            }

            @Override
            void run(HttpHandler<File> handler, Request request) {
                Response response = null;
                try {
                    response = execute(handler, request);
                    if (existing > 0 && response.code() == 416) {
                        deliverSuccess(handler, callBack, file);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverFailure(handler, callBack, new HttpException(response.code(), response.message(), null),
                                response.message());
                        return;
                    }
                    boolean append = existing > 0 && response.code() == 206;
                    long done = append ? existing : 0;
                    ResponseBody body = response.body();
                    final long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    InputStream in = body.byteStream();
                    FileOutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buf = new byte[8192];
                        long lastReport = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (handler.isCancelled()) {
                                return;
                            }
                            out.write(buf, 0, n);
                            done += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport > 100) {
                                lastReport = now;
                                final long current = done;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, current, false);
                                    }
                                });
                            }
                        }
                        out.flush();
                    } finally {
                        out.close();
                        in.close();
                    }
                    final long current = done;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total < 0 ? current : total, current, false);
                        }
                    });
                    deliverSuccess(handler, callBack, file);
                } catch (IOException e) {
                    deliverFailure(handler, callBack, new HttpException(0, e.getMessage(), e), e.getMessage());
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }

    /** A call of send or download: how its request is built, and what runs it on the pool. */
    private abstract static class Task<T> {
        abstract Request build();

        abstract void run(HttpHandler<T> handler, Request request);
    }

    /**
     * The start shared by send and download: a request that can't be built (e.g. a malformed url) is
     * reported as the failure; otherwise onStart is reported and the task runs on the pool.
     */
    private <T> HttpHandler<T> start(String url, final RequestCallBack<T> callBack, final Task<T> task) {
        callBack.setRequestUrl(url);
        final HttpHandler<T> handler = newHandler(callBack);
        final Request request;
        try {
            request = task.build();
        } catch (IllegalArgumentException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(new HttpException(0, e.getMessage(), e), e.getMessage());
                }
            });
            return handler;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        executor().execute(new Runnable() {
            @Override
            public void run() {
                task.run(handler, request);
            }
        });
        return handler;
    }

    private static <T> HttpHandler<T> newHandler(final RequestCallBack<T> callBack) {
        return new HttpHandler<>(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCancelled();
                    }
                });
            }
        });
    }

    /**
     * Only the method, the url and the file parameters of params are sent. Query-string
     * parameters, text body parameters and headers held in RequestParams are dropped, and a GET
     * carries nothing from params. xUtils adds all of these to the request.
     */
    private Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
        Request.Builder builder = new Request.Builder().url(url);
        if (method == HttpRequest.HttpMethod.GET) {
            return builder.get().build();
        }
        return builder.method(method.name(), body(params)).build();
    }

    /**
     * With no files, the body is an empty form even when params holds text parameters. xUtils
     * sends those text parameters as the request entity.
     */
    private static RequestBody body(RequestParams params) {
        if (params == null || params.getFileParams().isEmpty()) {
            return new FormBody.Builder().build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
            File f = e.getValue();
            String type = URLConnection.guessContentTypeFromName(f.getName());
            multipart.addFormDataPart(e.getKey(), f.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f));
        }
        return multipart.build();
    }

    /** Runs the call, retrying transport failures up to the configured count. */
    private Response execute(HttpHandler<?> handler, Request request) throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            if (handler.isCancelled()) {
                throw new IOException("Canceled");
            }
            Call call = client().newCall(request);
            handler.setCall(call);
            try {
                return call.execute();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    private synchronized OkHttpClient client() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(soTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return okHttpClient;
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize);
        }
        return executor;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliverSuccess(final HttpHandler<?> handler, final RequestCallBack<T> callBack, final Object result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onSuccess(new ResponseInfo<T>((T) result));
                }
            }
        });
    }

    private static void deliverFailure(final HttpHandler<?> handler, final RequestCallBack<?> callBack,
                                       final HttpException error, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onFailure(error, msg);
                }
            }
        });
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    private static String readCache(String url, long expiry) {
        synchronized (GET_CACHE) {
            CachedBody cached = GET_CACHE.get(url);
            if (cached == null || System.currentTimeMillis() - cached.time > expiry) {
                GET_CACHE.remove(url);
                return null;
            }
            return cached.body;
        }
    }

    private static void writeCache(String url, String body) {
        synchronized (GET_CACHE) {
            GET_CACHE.put(url, new CachedBody(body, System.currentTimeMillis()));
        }
    }

    private static final class CachedBody {
        final String body;
        final long time;

        CachedBody(String body, long time) {
            this.body = body;
            this.time = time;
        }
    }
}
