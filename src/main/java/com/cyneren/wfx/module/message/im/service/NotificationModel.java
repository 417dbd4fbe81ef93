/*
 * Holds a built Notification together with an id and its message type. getType turns the type
 * string into the int under which the notification is posted.
 */
package com.cyneren.wfx.module.message.im.service;

import android.app.Notification;

/**
 * A built message notification with its id and message type. It is posted under its type, so a
 * newer notification of the same type replaces the older one and different types stay side by
 * side.
 */
public class NotificationModel {
    private final Notification notification;
    private final int notificationId;
    private final String msgType;

    public NotificationModel(Notification notification, int notificationId, String msgType) {
        this.notification = notification;
        this.notificationId = notificationId;
        this.msgType = msgType;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * The id the notification is posted under: one per message type.
     */
    public int getType() {
        // Equal type strings give equal hashCode values, so notifications of one type share a
        // slot. A null msgType throws NullPointerException here.
        return msgType.hashCode();
    }
}
