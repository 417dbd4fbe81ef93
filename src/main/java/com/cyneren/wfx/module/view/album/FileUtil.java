/*
 * Creates an empty file at a path when nothing is there yet, making any missing parent folders
 * first.
 */
package com.cyneren.wfx.module.view.album;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for saved pictures.
 */
public class FileUtil {

    /**
     * Makes sure the file at path exists, creating its folders first. Returns false when it
     * cannot be created.
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        // parent is null for a bare file name, which needs no folders. A failed mkdirs returns
        // before createNewFile is tried.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
