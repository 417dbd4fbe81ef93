/*
 * Builds and sends one request for a team's info. The constructor fixes the team, additions and
 * shop. requestTeamInfo turns them into query parameters and sends a call tagged with this
 * instance, and cancelRequest cancels by that same tag.
 */
package com.cyneren.wfx.http.modle;

import android.text.TextUtils;

import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.http.ServerUrl;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * Loads one team's info with a fixed set of additions (managers, group, owner, ...) as seen by one
 * shop. The request is tagged with this module, so cancelRequest drops a request still in flight,
 * e.g. when the screen that asked for it goes away.
 */
public class TeamInfoRequestModule {

    private final String[] additions;
    private final String teamId;
    private final String shopId;

    public TeamInfoRequestModule(String[] additions, String teamId, String shopId) {
        this.additions = additions;
        this.teamId = teamId;
        this.shopId = shopId;
    }

    public void requestTeamInfo(BaseHttpCallBack<TeamInfo> callback) {
        Map<String, String> params = new TreeMap<>();
        // A null additions array sends no "additions" parameter at all, while {"managers",
        // "owner"} is sent as "managers,owner".
        if (additions != null) {
            params.put("additions", TextUtils.join(",", additions));
        }
        // A null or empty shop id leaves b_id out of the query.
        if (!TextUtils.isEmpty(shopId)) {
            params.put("b_id", shopId);
        }
        // The tag is this instance rather than a shared tag, so cancelRequest drops only this
        // module's calls. Each call here sends a new request, even when an earlier one is still in
        // flight.
        NetWorkManager.get().url(ServerUrl.TEAM.getTeamInfoUrl(teamId)).params(params).tag(this)
                .buildRequest().build().execute(callback);
    }

    public void cancelRequest() {
        NetWorkManager.cancelCallsWithTag(this);
    }
}
