/*
 * Two connectivity checks on the active network, plus a mapping from request exceptions to
 * user-facing Chinese messages.
 */
package com.jalvador.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Network state and readable texts for request failures.
 */
public class ErrorUtils {

    /**
     * True when some network is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so both checks
        // return false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The message shown for a failed request. A timeout keeps the word "timeout", which callers
     * look for.
     */
    public static String getErrorMessage(Exception e) {
        // Checked in this order: timeout first, then unknown-host and connection failures, then
        // TLS failures. Any other exception shows its own message as is. A null exception, or one
        // without a message, gets the generic text.
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时(timeout)";
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        }
        if (e instanceof SSLException) {
            return "安全连接失败";
        }
        if (e != null && e.getMessage() != null) {
            return e.getMessage();
        }
        return "网络请求失败";
    }
}
