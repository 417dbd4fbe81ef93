/*
 * Forwards deletion to FileUtils2.delete and returns its result.
 */
package com.jalvador.comm;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        return FileUtils2.delete(file);
    }
}
