package com.cyneren.wfx.comm.event;

import io.rong.message.GroupNotificationMessage;

/**
 * Posted when a group notification about the group's talk ban arrives for the chat target_id.
 */
public class ReceiveGroupGagEvent {
    public String target_id;
    public GroupNotificationMessage groupNotificationMessage;

    public ReceiveGroupGagEvent(String target_id, GroupNotificationMessage groupNotificationMessage) {
        this.target_id = target_id;
        this.groupNotificationMessage = groupNotificationMessage;
    }
}
