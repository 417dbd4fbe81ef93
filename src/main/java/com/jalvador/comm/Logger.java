/*
 * Sends messages to android.util.Log at the level each method names, turning any object into text
 * with String.valueOf, so a null message logs as "null".
 */
package com.jalvador.comm;

import android.util.Log;

/**
 * The app's log, written to android.util.Log.
 */
public class Logger {

    /**
     * Turns on the extra request logging (request parameters, HTTP bodies). Off in release: the
     * bodies carry tokens and client secrets.
     */
    public static boolean debugEnabled = false;

    /**
     * Debug mode handed to the analytics SDK.
     */
    public static boolean debugMode = false;

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Short alias of error, with the same tag and level.
     */
    public static void e(String tag, Object msg) {
        error(tag, msg);
    }

    public static void logException(String tag, Throwable e) {
        // A throwable without a message logs "null" as its text, followed by its stack trace.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void logStackTrace(Throwable e) {
        // The whole stack trace goes out as one error message under the fixed tag "Logger".
        Log.e("Logger", Log.getStackTraceString(e));
    }
}
