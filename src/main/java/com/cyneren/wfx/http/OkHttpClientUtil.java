/*
 * Builds the app-wide OkHttp client and hands it to NetWorkManager, with a 20-second connect
 * timeout, a custom hostname verifier and a chain of application interceptors. HeaderInterceptor
 * runs first on every call. For most requests it adds client_id and client_secret as query
 * parameters and headers, fills in user-agent and Authorization only when they are absent, and
 * swaps the configured host in the URL for DataSource's domain. It skips requests whose tag marks
 * them as download or H5 calls, and it does not add credentials to the HTTPDNS lookup URL. When
 * the swapped-in host is an IP address, the original host travels in a HOST header, and the
 * verifier accepts a certificate that matches that configured host.
 */
package com.cyneren.wfx.http;

import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.DeviceUtil;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.intercepter.HttpTokenRefreshInterceptor;

import okhttp3.internal.platform.Platform;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientUtil{

    HttpLoggingInterceptor httpLoggingInterceptor  = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger(){
        @Override
        public void log(String message) {
            Platform.get().log(5, message, null);
        }
    });


    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession p1) {
            // The standard check runs first, so a certificate valid for the requested name passes
            // without reading the secret header.
            HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            if (defaultVerifier.verify(hostname, p1)) {
                return true;
            }
            // ip地址访问时, 按原域名校验证书
            if (DeviceUtil.isIpAddress(hostname)) {
                // For an IP host the certificate is checked against header.url, the same host
                // HeaderInterceptor replaced in the URL. A null header or an empty url rejects the
                // connection.
                JalvaDorConstant.SECRET_HEADER header = JalvaDorConstant.getSecretHeader();
                return header != null && !TextUtils.isEmpty(header.url)
                        && defaultVerifier.verify(header.url, p1);
            }
            return false;
        }
    };


    protected OkHttpClient.Builder getClientBuilder() {
        //client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);

        //setSSL
        builder.hostnameVerifier(hostnameVerifier);

        // Application interceptors run in the order they are added. The query parameters and
        // headers from HeaderInterceptor are therefore in place before token refresh runs, and the
        // logger, added last, prints the final request.
        builder.addInterceptor(HeaderInterceptor);
        builder.addInterceptor(new HttpTokenRefreshInterceptor());
        // The level is set even when logging is off, because the interceptor only takes effect
        // once it is added under Logger.debugEnabled.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (Logger.debugEnabled) {
            builder.addInterceptor(httpLoggingInterceptor);
        }

        return builder;
    }

    public static String getIpUrl(String url, String host, String domain) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(domain)) {
            return url.replaceFirst(host, domain);
        }
        return url;
    }

    /**
     * Each call builds a new client from a new builder and passes it to NetWorkManager.initClient.
     */
    public void initOkHttpClient() {
        OkHttpClient.Builder builder = getClientBuilder();
        NetWorkManager.initClient(builder.build());
    }

    private final Interceptor NetWorkInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) {
            Request request = chain.request();
            return null;
        }
    };

    private final Interceptor HeaderInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // Matching is by substring of the tag's string form, so any tag whose text contains
            // either marker skips all header and URL changes.
            if (String.valueOf(request.tag()).contains("download-tag")) {
                return chain.proceed(request);
            }

            if (String.valueOf(request.tag()).contains("h5_api_request")) {
                return chain.proceed(request);
            }

            // The header must be non-null for every request that reaches this point with needSet
            // true, because its client id, secret and url are read without a check.
            JalvaDorConstant.SECRET_HEADER header = JalvaDorConstant.getSecretHeader();
            HttpUrl.Builder httpBuilder = request.url().newBuilder();
            Request.Builder requestBuilder = request.newBuilder();
            // Starts from the request's own headers, so the user-agent and Authorization checks
            // below keep any values the caller already set.
            Headers.Builder headBuilder = request.headers().newBuilder();
            // Built before any parameters are added, so the HTTPDNS prefix test below sees the
            // caller's own URL.
            HttpUrl httpurl = httpBuilder.build();

            // HTTPDNS lookups get no credentials, no added headers and no host rewrite.
            boolean needSet = !httpurl.toString().startsWith(JalvaDorConstant.getHttpDnsUrl() + "?");
            if (needSet) {
                httpBuilder.addQueryParameter("client_id", header.getClient_id());
                httpBuilder.addQueryParameter("client_secret", header.getClient_secret());
                String accessToken = ShopConfig.getInstance().getAccessToken();
                // The empty-token toast fires only for URLs containing PLATFORM_PRODUCT_ALL_LIST.
                // Other requests go ahead without a notice.
                if (TextUtils.isEmpty(accessToken) && httpurl.toString().contains(ServerUrl.PLATFORM_PRODUCT_ALL_LIST)) {
                    Toaster.showTextToast(JalvadorApplication.getInstance(), "accessToken 为空");
                }
                if (TextUtils.isEmpty(headBuilder.get("user-agent"))) {
                    headBuilder.add("user-agent", JalvaDorConstant.channelName);
                }
                if (TextUtils.isEmpty(headBuilder.get("Authorization"))) {
                    headBuilder.add("Authorization", accessToken);
                }
                // Headers.Builder.add appends rather than replaces, so a Charset, client_id or
                // client_secret header already set by the caller ends up sent twice.
                headBuilder.add("Charset", "UTF-8")
                        .add("client_id", header.getClient_id())
                        .add("client_secret", header.getClient_secret());
            }

            // 配置IP方式访问
            HttpUrl url = httpBuilder.build();

            // For HTTPDNS requests baseUrl stays null, getIpUrl is skipped and the URL keeps its
            // host.
            String baseUrl = needSet ? header.url : null;
            String ipUrl = url.toString();
            if (needSet) {
                ipUrl = getIpUrl(ipUrl, baseUrl, DataSource.getDomain());
            }
            requestBuilder.url(ipUrl);
            // The rewritten string is parsed again, and its host alone decides whether a HOST
            // header is needed.
            boolean ip = DeviceUtil.isIpAddress(HttpUrl.parse(ipUrl).host());
            if (ip) {
                // ip地址访问时, 手动添加host
                if (needSet) {
                    headBuilder.add("HOST", baseUrl);
                }
            }

            // Replaces all headers on the new request with headBuilder, which began as a copy of
            // the original headers plus the additions above.
            requestBuilder.headers(headBuilder.build());
            return chain.proceed(requestBuilder.build());
        }
    };
}
