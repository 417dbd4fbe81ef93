/*
 * Passes MD5 hashing straight to Md5Utils.md5 from a shared library, under the older class name.
 */
package com.cyneren.wfx.comm;

import com.jalvador.comm.Md5Utils;

/**
 * MD5 as the older screens name it.
 */
public class MD5Util {

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String string2MD5(String inStr) {
        return Md5Utils.md5(inStr);
    }
}
