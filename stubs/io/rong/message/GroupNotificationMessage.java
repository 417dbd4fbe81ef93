package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): a group
 * notification sent by the server: the operation and a text.
 */
public class GroupNotificationMessage extends MessageContent {
    private String operation;
    private String message;

    /**
     * Always null here; RongCloud fills these from the received message.
     */
    public String getOperation() {
        return operation;
    }

    public String getMessage() {
        return message;
    }
}
