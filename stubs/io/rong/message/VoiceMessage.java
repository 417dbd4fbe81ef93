package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): a voice message, by
 * its audio file URI and duration in seconds.
 */
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String base64;

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage m = new VoiceMessage();
        m.uri = uri;
        m.duration = duration;
        return m;
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    /** The audio as Base64 text, carried inside the message. */
    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
