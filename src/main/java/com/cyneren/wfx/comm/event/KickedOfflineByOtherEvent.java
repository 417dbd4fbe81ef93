package com.cyneren.wfx.comm.event;

/**
 * Posted when the IM connection reports that this account logged in on another device.
 */
public class KickedOfflineByOtherEvent {
}
