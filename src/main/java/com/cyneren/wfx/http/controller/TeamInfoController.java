/*
 * Sends team requests through the inherited BaseHttpRequest senders. Each method fills a sorted
 * TreeMap of parameters and takes its path either as a literal or from ServerUrl.TEAM. It then
 * hands both to getSendRequest, postSendRequest, putSendRequest or deleteSendRequest, together
 * with a numeric request code and a dialog flag. Overloads without a showDialog argument pass
 * true, except requestTeamGroupsWithoutDialog, which passes false. No state is kept between calls,
 * so the methods can be called in any order.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.comm.Logger;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.TreeMap;

import org.json.JSONObject;

public class TeamInfoController extends BaseHttpRequest {

    public TeamInfoController(ResponseCallback callback, Context context) {
        super(callback, context);
    }

    public TeamInfoController(ResponseCallback callback) {
        super(callback);
    }

    /**
     * Shorthand for the three-argument overload with the dialog shown.
     */
    public void requestInviteUrl(String teamId, String passportId) {
        requestInviteUrl(teamId, passportId, true);
    }

    //获取邀请码
    public void requestInviteUrl(String teamId, String passportId,boolean showDialog) {
        String url = "/api/team/club/team/invite_url";
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("t_id", teamId);
        params.put("passport_id", passportId);
        // Uses the same request code, 7004, as requestMemberVifyDetail.
        getSendRequest(url, params, 7004, showDialog, "");
    }

    /**
     * Sends the passport id under "b_id", and passes data through as given. Unlike
     * requestLeaderEditTeam, this edit goes out as a POST, not a PUT.
     */
    public void requestLeaderEditAnnouncement(String teamId, String passportId, String data) {
        String url = ServerUrl.TEAM.getTEAM_LEADER_EDITAnnouncement(teamId);
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("t_id", teamId);
        params.put("b_id", passportId);
        params.put("data", data);
        postSendRequest(url, params, 3271, true, "");
    }

    //修改部落信息
    public void requestLeaderEditTeam(String teamId, String passportId, String data) {
        String url = ServerUrl.TEAM.getTEAM_LEADER_EDITUrl(teamId);
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("t_id", teamId);
        // Here the passport id goes under "owner_b_id", not "b_id" as in the announcement edit.
        params.put("owner_b_id", passportId);
        params.put("data", data);
        putSendRequest(url, params, 3115, true, "");
    }

    //解散部落
    public void requestDismissTeam(String teamId, String passportId) {
        // The owner id is joined into the query string by hand, so the params map stays empty. A
        // null passportId becomes the text "null" in the URL.
        String url = ServerUrl.TEAM.getTeamInfoUrl(teamId) + "?owner_b_id=" + passportId;
        TreeMap<String, Object> params = new TreeMap<>();
        deleteSendRequest(url, params, 7400, true, "");
    }

    public void requestTeamGroups(String teamId) {
        requestTeamGroups(teamId, true);
    }

    public void requestTeamGroups(String teamId, boolean showDialog) {
        String url = "/api/t-group/club/team-group/whose";
        TreeMap<String, Object> params = new TreeMap<>();
        // The team id is sent under the key "b_id".
        params.put("b_id", teamId);
        getSendRequest(url, params, 7002, showDialog, "");
    }

    public void requestTeamGroupsWithoutDialog(String teamId) {
        requestTeamGroups(teamId, false);
    }

    /**
     * Same path and request code (7002) as requestTeamGroups, with ordering and a pull mode added.
     * Example: fullRequest=false and lastUpdateTime=1000 give pull_way "incr" and last_updated_at
     * 1000.
     */
    public void requestTeamGroupIncr(String teamId, long lastUpdateTime, boolean fullRequest, boolean showDialog) {
        String url = "/api/t-group/club/team-group/whose";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("b_id", teamId);
        try {
            JSONObject orderBy = new JSONObject();
            orderBy.put("item", "updated_at");
            orderBy.put("order", "asc");//默认updated_at为 asc
            // The JSONObject itself goes into the map, not its string form.
            params.put("order_by", orderBy);
        } catch (Exception e) {
            // If building the ordering object throws, order_by is left out and the request is
            // still sent with the other parameters.
            Logger.logStackTrace(e);
        }
        params.put("pull_way", fullRequest ? "full" : "incr");
        params.put("last_updated_at", lastUpdateTime);
        getSendRequest(url, params, 7002, showDialog, "");
    }

    public void requestMemberVifyDetail(String applyId) {
        // Fills the ${apply_id} placeholder and also sends apply_id as a parameter. A null applyId
        // makes String.replace throw NullPointerException before any request is made.
        String url = "/api/t-member/club/member/apply/${apply_id}".replace("${apply_id}", applyId);
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("apply_id", applyId);
        getSendRequest(url, params, 7004, true, "");
    }
}
