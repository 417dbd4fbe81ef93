package com.cyneren.wfx.comm.event;

/**
 * Posted when the team chat was opened, so the team screens rebuild their tabs.
 */
public class StartChatEvent {
}
