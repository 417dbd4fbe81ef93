package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): a contact
 * notification (friend or team request and its answer) sent by the server: the operation, the
 * target user id, a text, and the app's data in extra.
 */
public class ContactNotificationMessage extends MessageContent {
    private String operation;
    private String targetUserId;
    private String message;

    /** A notification as the server sends it (the source user is not kept: nothing reads it). */
    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId,
                                                    String message) {
        // The sourceUserId argument is dropped here; RongCloud's class keeps it and returns it
        // from getSourceUserId.
        ContactNotificationMessage m = new ContactNotificationMessage();
        m.operation = operation;
        m.targetUserId = targetUserId;
        m.message = message;
        return m;
    }

    public String getOperation() {
        return operation;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getMessage() {
        return message;
    }
}
