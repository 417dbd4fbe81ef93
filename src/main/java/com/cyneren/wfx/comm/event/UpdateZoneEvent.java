package com.cyneren.wfx.comm.event;

/**
 * Posted when the zone download ended, with whether it succeeded and a message.
 */
public class UpdateZoneEvent {
    public boolean isUpdateSuccess;
    public String message;

    public UpdateZoneEvent(boolean isUpdateSuccess, String message) {
        this.isUpdateSuccess = isUpdateSuccess;
        this.message = message;
    }
}
