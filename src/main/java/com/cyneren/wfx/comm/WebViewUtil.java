/*
 * Prepares the user agent and the Authorization header used when loading pages in a WebView.
 * loadDefaultUrl is the entry point: it sets the WebView's user agent to getRealUA when it differs
 * and adds the header only for hosts accepted by isHostInYL. getUserAgent caches the system user
 * agent in DataSource and creates a WebView on the first call only to read it.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.DeviceUtil;
import com.jalvador.comm.Logger;
import com.jalvador.comm.Md5Utils;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebViewUtil {
    /**
     * Builds "wdwdapp key.passport.stamp.sign". The stamp is the current time in milliseconds
     * minus ShopConfig's deleteTime. The sign is the MD5 of key, passport, stamp and secret joined
     * with no separators, so the secret is never placed in the header. Each call produces a fresh
     * stamp.
     */
    public static String getAuthorizationValue() {
        JalvaDorConstant.SECRET_HEADER secretHeaderInfo = JalvaDorConstant.getSecretHeader();

        String passportId = ShopConfig.getInstance().getPassportId();
        String appKey = secretHeaderInfo.getClient_id();
        String appSecret = secretHeaderInfo.getClient_secret();
        long deleteTime = ShopConfig.getInstance().getDeleteTime();

        StringBuilder builder = new StringBuilder();
        builder.append("wdwdapp ");
        builder.append(appKey);
        builder.append(".");
        builder.append(passportId);
        builder.append(".");
        String stamp = String.valueOf(System.currentTimeMillis() - deleteTime);
        builder.append(stamp);
        builder.append(".");
        String authForHeader = appKey + passportId + stamp + appSecret;

        String sign = Md5Utils.md5(authForHeader);

        builder.append(sign);

        return builder.toString();
    }

    /**
     * 在系统 UA 后追加应用前缀和版本，非企业版时再追加企业类型
     *
     * @return
     */
    @NonNull
    public static String getRealUA(Context context) {
        // Appends " prefix/version" to the cached system user agent, and " enterprise/<type>" only
        // when isYlEnterprise is false.
        String currentUA = getUserAgent(context);
        StringBuilder userAgentBuilder = new StringBuilder(currentUA);
        userAgentBuilder.append(" ");
        userAgentBuilder.append(JalvaDorConstant.getAppPrefix());
        userAgentBuilder.append("/");
        userAgentBuilder.append(DeviceUtil.getAppVersionName(context));

        if (!JalvaDorConstant.isYlEnterprise()) {
            userAgentBuilder.append(" ");
            userAgentBuilder.append("enterprise/");
            userAgentBuilder.append(JalvaDorConstant.getEnterpriseTypeName());
        }

        return userAgentBuilder.toString();
    }

    public static String getUserAgent(Context context) {

        // A cached value is reused, so only the first call constructs a WebView, which must happen
        // on the UI thread.
        if (!TextUtils.isEmpty(DataSource.getUserAgent())) return DataSource.getUserAgent();
        WebView webView = new WebView(context);
        DataSource.setUserAgent(webView.getSettings().getUserAgentString());

        return DataSource.getUserAgent();
    }

    /**
     * 域名匹配，为其中任意一个域名或其子域名就可以
     *
     * @param host
     * @return
     */
    public static boolean isHostInYL(String host) {
        // A null or empty host is rejected. The host is lowercased once with Locale.US so that
        // matching ignores case.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        String lowerHost = host.toLowerCase(Locale.US);
        return matchesDomain(lowerHost, "appone.example") || matchesDomain(lowerHost, "apptwo.example")
                || matchesDomain(lowerHost, "appthree.example") || matchesDomain(lowerHost, "appfour.example")
                || matchesDomain(lowerHost, ServerUrl.getFreshDomain());
    }

    /**
     * A leading dot on the domain is dropped. The host must equal the domain or end with a dot
     * followed by it, so for the domain "d.x", "d.x" and "m.d.x" match but "bd.x" does not.
     */
    private static boolean matchesDomain(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        String d = domain.toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        return !d.isEmpty() && (host.equals(d) || host.endsWith("." + d));
    }

    public static void loadDefaultUrl(String url, WebView nzwWebView, Context context) {

        //公共配置, header头部 需要Authorization到js
        String authForHeaderValue = WebViewUtil.getAuthorizationValue();
        // For other hosts the map stays empty and the page still loads, just without
        // Authorization; the user agent is updated before loadUrl either way.
        Map<String, String> header = new HashMap<>();
        String newUA = WebViewUtil.getRealUA(context);
        String currentUA = nzwWebView.getSettings().getUserAgentString();
        Logger.error("loadDefaultUrl", "UA======>" + newUA);
        if (!newUA.equals(currentUA)) {
            nzwWebView.getSettings().setUserAgentString(newUA);
        }
        Uri nzwUri = Uri.parse(url);
        String hostName = nzwUri.getHost();
        // 仅对自有域名附加 Authorization
        if (WebViewUtil.isHostInYL(hostName)) {
            header.put("Authorization", authForHeaderValue);
        }

        nzwWebView.loadUrl(url, header);
    }
}
