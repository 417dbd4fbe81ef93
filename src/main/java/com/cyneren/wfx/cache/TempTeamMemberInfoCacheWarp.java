/*
 * Finds team members by team_id and b_id, trying a static TempMemberInfoCache, then
 * TempTeamMemberInfoDao, then a UiHelper request when asked. initConfig must run first, and each
 * call to it replaces the cache with an empty one.
 */
package com.cyneren.wfx.cache;

import android.content.Context;

import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.db.TempTeamMemberInfoDao;
import com.cyneren.wfx.logic.UiHelper;

@Deprecated
public class TempTeamMemberInfoCacheWarp {
	private static TempMemberInfoCache tempMemberInfoCache;

	public static void addTeamMemberToMember(Context context, TeamMember teamMember) {
		if (teamMember == null) {
			return;
		}
		final String key = createKey(teamMember.team_id, teamMember.b_id);
		final boolean needToSave = tempMemberInfoCache.addTeamMemberToMemoryCache(key, teamMember);
		// Saves to the database only when the key already had an entry, so a first add stays in
		// memory only.
		if (needToSave) {
			TempTeamMemberInfoDao.getInstance().asyncSaveTeamMemberToDb(teamMember);
		}

	}

	public static String createKey(String team_id, String b_id) {
		// Joined with no separator, so "12"+"3" and "1"+"23" both give the key "123".
		return (team_id + b_id);
	}

	public static TeamMember findTeamMember(Context context, String team_id,
			String b_id, boolean isRequestIfNull) {
		final String key = createKey(team_id, b_id);
		TeamMember teamMember = tempMemberInfoCache.getTeamMemberFromMemoryCache(key);
		if (teamMember != null) {
			return teamMember;
		}
		teamMember = TempTeamMemberInfoDao.getInstance().findTeamMember(team_id, b_id);
		if (teamMember != null) {
			// The key was absent from memory, so this add returns false and nothing is written
			// back to the database.
			addTeamMemberToMember(context, teamMember);
		}
		if (teamMember == null && isRequestIfNull) {
		    UiHelper.startRequestTeamMember(team_id, b_id);
		}
		return teamMember;
	}

	public static void initConfig(Context context) {
		tempMemberInfoCache = new TempMemberInfoCache(context);
	}

}
