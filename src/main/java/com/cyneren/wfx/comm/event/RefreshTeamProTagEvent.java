package com.cyneren.wfx.comm.event;

/**
 * Posted when the team product tags were edited, so the team product screen reloads them.
 */
public class RefreshTeamProTagEvent {
}
