package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): an image message,
 * by its thumbnail and local file URIs (no upload: the stand-in server keeps the local URI).
 */
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumUri;
        m.localUri = localUri;
        return m;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    /** The uploaded picture's URL; null while it is only local (nothing is uploaded here). */
    public Uri getRemoteUri() {
        // RongCloud's class returns the uploaded URL once the image is sent; this stub always
        // returns null.
        return null;
    }
}
