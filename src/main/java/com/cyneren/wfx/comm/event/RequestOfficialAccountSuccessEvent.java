package com.cyneren.wfx.comm.event;

/**
 * Posted when the followed official accounts were loaded and cached.
 */
public class RequestOfficialAccountSuccessEvent {
}
