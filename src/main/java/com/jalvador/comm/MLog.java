/*
 * Maps the older short log calls onto Logger: e to error level, i to info level, and
 * printStackTrace to Logger.logStackTrace under Logger's fixed tag.
 */
package com.jalvador.comm;

/**
 * The log of the older screens; writes through Logger.
 */
public class MLog {

    /**
     * Turns on the logging of request parameters.
     */
    public static boolean DEBUG = false;

    public static void e(String tag, Object msg) {
        Logger.error(tag, msg);
    }

    public static void i(String tag, Object msg) {
        Logger.info(tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        Logger.logStackTrace(e);
    }
}
