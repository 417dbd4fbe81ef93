package com.cyneren.wfx.comm.event;

/**
 * Posted when "@" is typed in a group chat input; targetId is the chat's target id.
 */
public class MentionEvent {
    public String targetId;

    public MentionEvent(String targetId) {
        this.targetId = targetId;
    }
}
