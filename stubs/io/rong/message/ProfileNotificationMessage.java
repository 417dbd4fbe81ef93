package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): a profile change
 * notification sent by the server: its data (JSON text), plus extra.
 */
public class ProfileNotificationMessage extends MessageContent {
    private String data;

    /**
     * Always null here, unlike RongCloud's received data.
     */
    public String getData() {
        return data;
    }
}
