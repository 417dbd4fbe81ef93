/*
 * Null-tolerant emptiness check: null and zero-length sequences both count as empty.
 */
package com.jalvador.comm;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
