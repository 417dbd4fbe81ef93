/*
 * Maps an action string in a bundle to a fresh CacheExecutor instance. getExecutor handles the
 * single ACTION key. getExecutorList does the same for each entry of the ACTIONS array by
 * rewriting ACTION in the same bundle.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.precache.PreCacheExecutor;

import java.util.ArrayList;
import java.util.List;

public class CacheExecutorFactory {

    public static final String ACTION = "action";

    public static final String ACTIONS = "actions";

    /**
     * Returns null when ACTION is missing or empty, or when it matches none of the cases. Each
     * call builds a new executor.
     */
    public static CacheExecutor getExecutor(Bundle bundle) {
        String action = bundle.getString(ACTION);
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        CacheExecutor executor = null;
        switch (action) {
            case "background_get_server_time":
                executor = new TimeStampCacheExecutor();
                break;
            case "background_cache_people_info":
                executor = new PreCacheExecutor();
                break;
            case "background_cache_group_info":
                executor = new GroupInfoCacheLogic();
                break;
            case "background_service_parse_domain":
                executor = new ParseDomainExecutor();
                break;
            case "background_request_official_account":
                executor = new OfficialAccountCacheExecutor();
                break;
            case "background_service_update_zone":
                executor = new ZoneCacheExecutor();
                break;
            case "background_request_team_member":
                executor = new TeamMemberInfoCacheExecutor();
                break;
            case "background_request_home_info":
                executor = new HomeInfoCacheExecutor();
                break;
            default:
                break;
        }
        return executor;
    }

    /**
     * Returns an empty list when ACTIONS is absent or empty. Unknown actions add a null entry, so
     * callers must skip nulls. For example, ["background_get_server_time", "x"] gives
     * [TimeStampCacheExecutor, null].
     */
    public static List<CacheExecutor> getExecutorList(Bundle bundle) {
        List<CacheExecutor> cacheExecutors = new ArrayList<>();
        String[] actions = bundle.getStringArray(ACTIONS);
        if (actions != null && actions.length > 0) {
            for (String action : actions) {
                // getExecutor only reads ACTION, so each array entry is written there first. After
                // the loop, the bundle keeps the last action.
                bundle.putString(ACTION, action);
                cacheExecutors.add(CacheExecutorFactory.getExecutor(bundle));
            }
        }
        return cacheExecutors;
    }
}
