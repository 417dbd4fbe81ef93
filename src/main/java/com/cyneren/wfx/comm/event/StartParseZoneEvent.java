package com.cyneren.wfx.comm.event;

/**
 * Posted when the downloaded zone data starts being parsed and stored.
 */
public class StartParseZoneEvent {
}
