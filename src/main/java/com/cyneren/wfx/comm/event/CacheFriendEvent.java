/*
 * Event object holding only the long passed to its constructor, which it exposes as the public
 * field identification.
 */
package com.cyneren.wfx.comm.event;

/**
 * Posted when a friends cache run ends. identification is the friendcache_type value the run was
 * started with, so a screen reacts only to the run it asked for.
 */
public class CacheFriendEvent {
    public long identification;

    public CacheFriendEvent(long identification) {
        this.identification = identification;
    }
}
