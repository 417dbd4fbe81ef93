/*
 * Thin wrappers over android.util.Log: d passes the caller's tag through, while i always uses the
 * fixed class tag.
 */
package com.app.util;

import android.util.Log;

/**
 * Logging for the core library classes; i() logs under the tag "Utils_Log".
 */
public class Utils_Log {

    private static final String TAG = "Utils_Log";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
