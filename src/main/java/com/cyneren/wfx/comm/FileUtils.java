/*
 * Puts an image file into the device gallery through MediaStore and then asks for a media scan of
 * that file, all in one static helper.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * File helpers around the system media store.
 */
public class FileUtils {

    /**
     * Copies the image file into the system gallery under the given name and asks the media scanner
     * to index the file itself, so it shows in the photo album. Returns the gallery uri text, or
     * null when the image could not be inserted.
     */
    public static String insertImageToMediaStore(Context context, File file, String fileName) {
        String uri = null;
        try {
            // insertImage copies the file's content into a new gallery entry. Any exception is
            // caught and printed, so the method returns null instead of throwing.
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent whether or not the insert succeeded, so the file at its own
        // path is still indexed.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return uri;
    }
}
