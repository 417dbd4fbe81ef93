package com.cyneren.wfx.comm.event;

/**
 * Posted when the customer-service unread message count changed.
 */
public class UpdateUnreadCountEvent {
    public int count;

    public UpdateUnreadCountEvent(int count) {
        this.count = count;
    }
}
