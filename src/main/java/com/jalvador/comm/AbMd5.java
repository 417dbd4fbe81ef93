/*
 * Passes the text straight to Md5Utils.md5 and returns its result.
 */
package com.jalvador.comm;

/**
 * MD5 hex digest, as used by the older screens.
 */
public class AbMd5 {

    public static String MD5(String text) {
        return Md5Utils.md5(text);
    }
}
