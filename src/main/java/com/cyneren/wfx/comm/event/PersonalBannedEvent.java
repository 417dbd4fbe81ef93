package com.cyneren.wfx.comm.event;

/**
 * Posted when the current user was banned from talking in the group chat with this target id.
 */
public class PersonalBannedEvent {
    private String targetId;

    public PersonalBannedEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
