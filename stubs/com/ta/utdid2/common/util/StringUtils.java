package com.ta.utdid2.common.util;

/**
 * Stand-in for the UTDID library's string helper (shipped inside the Alipay/Umeng jars, not served
 * by any registry). Only the member the code calls.
 */
public class StringUtils {

    /** True for null or a string of length 0. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
