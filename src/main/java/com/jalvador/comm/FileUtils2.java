/*
 * File helpers: a recursive delete, a path-to-File lookup that maps an empty path to null, and
 * writing a Bitmap to disk in a format chosen from the file name.
 */
package com.jalvador.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils2 {

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean delete(File file) {
        // listFiles returns null for a plain file, so the loop runs only for folders. Children are
        // deleted first because File.delete fails on a folder that is not empty. Only the top
        // item's result is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * The file at the path, or null for an empty path.
     */
    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    /**
     * Writes the bitmap as PNG (JPEG when the name ends with .jpg/.jpeg) into dir/fileName,
     * creating the folder. Returns the file, or null when it could not be written.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // If the folder cannot be created, opening the stream below throws and the method
            // returns null.
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        // The name is lowercased before the check. "a.JPG" becomes "a.jpg" and is written as JPEG,
        // while "a.webp" or a name with no extension is written as PNG.
        String lower = fileName.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 matters only for JPEG; PNG ignores the quality value.
            bitmap.compress(format, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            Logger.logStackTrace(e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
