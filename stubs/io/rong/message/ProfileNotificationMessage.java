package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): a profile change
 * notification sent by the server: the operation and its data (JSON text), plus extra.
 */
public class ProfileNotificationMessage extends MessageContent {
    private String operation;
    private String data;

    public static ProfileNotificationMessage obtain(String operation, String data) {
        ProfileNotificationMessage m = new ProfileNotificationMessage();
        m.operation = operation;
        m.data = data;
        return m;
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }
}
