/*
 * Writes the message at verbose level through Logger.log, adding nothing.
 */
package com.jalvador.comm;

/**
 * Short form of Logger.log.
 */
public class LogUtil {

    public static void log(String tag, Object msg) {
        Logger.log(tag, msg);
    }
}
