/*
 * Keeps team members in memory in an LruCache keyed by a string the caller builds. sizeOf defers
 * to the LruCache default of 1 per entry, so 400 is an entry count, and the least recently used
 * member is evicted beyond it.
 */
package com.cyneren.wfx.cache;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.comm.Utils;

public class TempMemberInfoCache {
    private LruCache<String, TeamMember> mMemoryTeamInfos;

    public TempMemberInfoCache(Context context) {
        mMemoryTeamInfos = new LruCache<String, TeamMember>(400) {
            @Override
            protected int sizeOf(String key, TeamMember value) {
                return super.sizeOf(key, value);
            }
        };

    }

    public boolean addTeamMemberToMemoryCache(String key, TeamMember value) {
        if (value == null) {
            return false;
        }
        // Returns whether the key already had a member: a first add stores it and returns false,
        // and a second add with the same key replaces it and returns true.
        TeamMember oldTeamMember = getTeamMemberFromMemoryCache(key);
        if (oldTeamMember == null) {
            mMemoryTeamInfos.put(key, value);
            return false;
        }
        Utils.getMillsTime(oldTeamMember.updated_at);
        Utils.getMillsTime(value.updated_at);
        mMemoryTeamInfos.put(key, value);
        return true;
    }

    public int getCount() {
        return mMemoryTeamInfos != null ? mMemoryTeamInfos.size() : 0;
    }


    public TeamMember getTeamMemberFromMemoryCache(String key) {
        return mMemoryTeamInfos.get(key);
    }

    public void removeAll() {
        if (mMemoryTeamInfos != null) {
            mMemoryTeamInfos.evictAll();
        }
    }




}
