/*
 * Compresses a bitmap to JPEG in memory, stepping the quality down until it fits a size limit,
 * then writes the finished bytes to the file in one go.
 */
package com.cyneren.wfx.module.view.album;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for saving pictures.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap to file as a JPEG, lowering the quality until it is at most maxSizeKb
     * kilobytes (or the lowest quality is reached). Returns the file, or null when it could not
     * be written.
     */
    public static File bitmap2File(File file, Bitmap bitmap, int maxSizeKb) {
        if (file == null || bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Size is compared in whole kilobytes after integer division. With maxSizeKb 100, a
        // 102,900-byte result gives 100 and stops, so the file can exceed the limit by under 1 KB.
        // Quality goes 100, 90 and so on down to 10, then stops whatever the size.
        while (out.size() / 1024 > maxSizeKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
