/*
 * Builds the member requests for a team. Role, mute and kick changes go out as POST, with their
 * fields wrapped in one JSON string under "data". Info and relation lookups go out as GET with
 * flat parameters. Short overloads fill in defaults and forward to the fuller versions, so request
 * codes and dialog flags are set in one place. Parameters are kept in a TreeMap, which holds them
 * in key order. The relation lookup reads the current shop id from the ShopConfig singleton rather
 * than taking it as an argument.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfoRequestController extends BaseHttpRequest {


    public MemberInfoRequestController(Context context, ResponseCallback callback) {
        super(callback, context);
    }

    public MemberInfoRequestController(ResponseCallback callback) {
        super(callback);
    }


    public void requestMemberInfo(final String bid, final String teamID, boolean showDialog) {
        // Forwards with show_team_info 0. Use the four-argument form to ask for team info as well.
        requestMemberInfo(bid, teamID, 0, showDialog);
    }


    public void requestSetIsManager(final String bid, final int isManager, final String teamid) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", bid);
            jsonObject.put("role_type",  "manager");
            // val carries the isManager integer exactly as given, and role_type is always
            // "manager". So granting and revoking differ only in this value.
            jsonObject.put("val", isManager);
            jsonObject.put("owner_id", teamid);
            sendMap.put("data", jsonObject.toString());
        } catch (JSONException e) {
            // If a put throws, "data" is never added, yet the POST below is still sent with an
            // empty map. The banned and kick requests below behave the same way.
            e.printStackTrace();
        }
        postSendRequest("/api/t-member/club/member/admired", sendMap, 3180, true, "");
    }


    /**
     * teamID goes out as team_id and teamid as manager_id. The two names differ only in case, so
     * swapping them at a call site still compiles.
     */
    public void requestSetIsBannedTalk(final String bid, final int banning, final String teamID, final String teamid) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", bid);
            jsonObject.put("team_id", teamID);
            jsonObject.put("val", banning);
            jsonObject.put("manager_id", teamid);
            sendMap.put("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postSendRequest("/api/t-member/club/member/banned", sendMap, 3190, true, "");
    }


    public void requestKickMember(final String bid, final String teamID, final String teamid) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", bid);
            jsonObject.put("team_id", teamID);
            jsonObject.put("manager_id", teamid);
            sendMap.put("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postSendRequest("/api/t-member/club/member/kick", sendMap, 3111, true, "");
    }


    //获取与成员的关系
    public void requestMemberRelation(final String bid) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        // from_b_id is always the shop id held by ShopConfig. This lookup can therefore only ask
        // about the relation from that shop to bid.
        sendMap.put("from_b_id", ShopConfig.getInstance().getShopId());
        sendMap.put("to_b_id", bid);
        getSendRequest("/api/m-relation/club/member-relation/get-relation", sendMap, 3150, true, "");
    }


    public void requestMemberTeamRelation(String teamID, String bid) {
        // Defaults to code 3160, dialog shown, and no inviter id.
        requestMemberTeamRelation(teamID, bid, 3160, true, "");
    }

    public void requestMemberInfo(String bid, String teamid, int showTeamInfo, boolean showDialog) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("b_id", bid);
        sendMap.put("team_id", teamid);
        sendMap.put("show_team_info", showTeamInfo);
        getSendRequest("/api/t-member/club/member/member/info", sendMap, 3230, showDialog, "");
    }

    public void requestMemberTeamRelationNotShowDialog(String teamID, String bid, String teamid) {
        // Uses the same code 3160 as the dialog version, so a callback sees both under one code.
        // Only the dialog flag and the optional inviter differ.
        requestMemberTeamRelation(teamID, bid, 3160, false, teamid);
    }

    public void requestMemberTeamRelation(String teamID, String bid, int code, boolean showDialog, String teamid) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("team_id", teamID);
        sendMap.put("b_id", bid);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves invite_id out of the
        // query.
        if (!TextUtils.isEmpty(teamid)) {
            sendMap.put("invite_id", teamid);
        }
        getSendRequest("/api/t-member/club/member/member/relation", sendMap, code, showDialog, "");
    }
}
