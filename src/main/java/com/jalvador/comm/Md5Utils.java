/*
 * Hashes text with MD5 and renders the 16-byte digest as lower-case hex, two digits per byte.
 */
package com.jalvador.comm;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The shift keeps the sign, so the mask is needed: byte 0xA5 is -91, -91 >> 4 is
                // -6, and -6 & 0xf is 10, which gives 'a'.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms are required to provide MD5 and UTF-8, so this wrapper is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }
}
