/*
 * Same shape as CacheFriendEvent, for group cache runs: one public identification long set by the
 * constructor.
 */
package com.cyneren.wfx.comm.event;

/**
 * Posted when a team group cache run ends. identification is the group_cache_type value the run
 * was started with.
 */
public class CacheGroupEvent {
    public long identification;

    public CacheGroupEvent(long identification) {
        this.identification = identification;
    }
}
