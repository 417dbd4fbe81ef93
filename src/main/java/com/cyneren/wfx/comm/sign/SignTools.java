package com.cyneren.wfx.comm.sign;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Pieces of the request signature built by ApiSignUtils: parameters joined in key order, MD5 and
 * hex.
 */
public class SignTools {

    /**
     * Header parameters as "key=value" pairs in key order joined by "&"; null or empty gives "".
     */
    public static String mixHeaderParams(Map<String, String> headerParams) {
        return join(headerParams);
    }

    /**
     * Request parameters as "key=value" pairs in key order joined by "&"; null or empty gives "".
     */
    public static String mixRequestParams(Map<String, String> requestParams) {
        return join(requestParams);
    }

    private static String join(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    /**
     * MD5 digest of the UTF-8 bytes of data.
     */
    public static byte[] encryptMD5(String data) throws IOException {
        try {
            return MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Two hex digits per byte, in upper or lower case.
     */
    public static String byte2hex(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(upperCase ? hex.toUpperCase() : hex);
        }
        return sb.toString();
    }
}
