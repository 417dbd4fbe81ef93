/*
 * Derives a file's storage key from its path alone. Two different files saved at the same path
 * therefore get the same key.
 */
package com.jalvador.comm;

/**
 * Storage keys for uploaded files.
 */
public class FileKeyUtil {

    /**
     * A key made from the local path: its MD5, so the same file always gives the same key.
     */
    public static String keyFromPath(String path) {
        return Md5Utils.md5(path);
    }
}
