package com.cyneren.wfx.comm.intercepter;

import android.text.TextUtils;

import com.cyneren.wfx.http.ServerUrl;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Renews an expired access token. Runs after the header interceptor: when the server answers a
 * request with 401 (the token is no longer valid), it logs in again with the stored account
 * through POST /oauth/token/ (phone and password, or the WeChat openid and unionid, with
 * grant_type=password), stores the new token as the login does ("Bearer " + access_token, the
 * auth id and the token time) and sends the request once more with it. Without stored
 * credentials, or when the new login fails, the 401 answer is passed on. The oauth call itself,
 * downloads, H5 proxy requests and the HTTPDNS lookup are passed through untouched.
 */
public class HttpTokenRefreshInterceptor implements Interceptor {

    private static final Object LOCK = new Object();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.code() != 401 || !isRefreshable(request)) {
            return response;
        }
        // The 401 body is read into memory so its connection is free for the login call; the
        // answer stays usable when it has to be passed on.
        ResponseBody failedBody = response.body();
        if (failedBody != null) {
            byte[] content = failedBody.bytes();
            response = response.newBuilder().body(ResponseBody.create(failedBody.contentType(), content)).build();
        }
        synchronized (LOCK) {
            String usedToken = request.header("Authorization");
            String currentToken = ShopConfig.getInstance().getAccessToken();
            // Another request may have renewed the token while this one was on its way.
            boolean alreadyRenewed = !TextUtils.isEmpty(currentToken) && !currentToken.equals(usedToken);
            if (!alreadyRenewed && !refreshToken(chain, request)) {
                return response;
            }
        }
        response.close();
        Request retry = request.newBuilder()
                .header("Authorization", ShopConfig.getInstance().getAccessToken())
                .build();
        return chain.proceed(retry);
    }

    private static boolean isRefreshable(Request request) {
        String tag = String.valueOf(request.tag());
        if (tag.contains("download-tag") || tag.contains("h5_api_request")) {
            return false;
        }
        String url = request.url().toString();
        if (url.startsWith(JalvaDorConstant.getHttpDnsUrl() + "?")) {
            return false;
        }
        return !request.url().encodedPath().startsWith(ServerUrl.OTHER.OAUTH);
    }

    /**
     * Logs in again on the host of the failed request; true when a new token was stored.
     */
    private static boolean refreshToken(Chain chain, Request failed) throws IOException {
        ShopConfig config = ShopConfig.getInstance();
        FormBody.Builder form = new FormBody.Builder();
        if (!TextUtils.isEmpty(config.getLoginPhone()) && !TextUtils.isEmpty(config.getPassword())) {
            form.add("username", config.getLoginPhone())
                    .add("password", config.getPassword());
        } else if (!TextUtils.isEmpty(config.getOpenid()) && !TextUtils.isEmpty(config.getUnionId())) {
            form.add("openid", config.getOpenid())
                    .add("unionid", config.getUnionId())
                    .add("platform", "wechat");
        } else {
            return false;
        }
        form.add("grant_type", "password");

        HttpUrl failedUrl = failed.url();
        HttpUrl.Builder url = new HttpUrl.Builder()
                .scheme(failedUrl.scheme())
                .host(failedUrl.host())
                .port(failedUrl.port())
                .encodedPath(ServerUrl.OTHER.OAUTH);
        // The client credentials the header interceptor put on the failed request.
        for (String name : new String[]{"client_id", "client_secret"}) {
            String value = failedUrl.queryParameter(name);
            if (value != null) {
                url.addQueryParameter(name, value);
            }
        }
        Request oauthRequest = failed.newBuilder()
                .url(url.build())
                .removeHeader("Authorization")
                .post(form.build())
                .build();

        Response oauthResponse = chain.proceed(oauthRequest);
        try {
            ResponseBody body = oauthResponse.body();
            if (!oauthResponse.isSuccessful() || body == null) {
                return false;
            }
            JSONObject json = new JSONObject(body.string());
            String accessToken = json.optString("access_token");
            if (TextUtils.isEmpty(accessToken)) {
                return false;
            }
            config.setAccessToken(accessToken);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                config.setKeyAuthId(data.optString("id"));
            }
            config.setAccessTokenTime(System.currentTimeMillis());
            return true;
        } catch (JSONException e) {
            Logger.logStackTrace(e);
            return false;
        } finally {
            oauthResponse.close();
        }
    }
}
