package com.cyneren.wfx.comm.event;

/**
 * Posted when cached group info changed, so conversation lists redraw their titles and avatars.
 */
public class RefreshConversationsEvent {
}
