/*
 * Fetches one page of team members by GET. Several overloads convert a page number into an offset
 * before reaching the seven-argument form, which builds the query. Offset and limit travel
 * together as a JSON string under the "limit" key. Beside them go the team, status and manager
 * flag, plus an optional nickname filter.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberManagerRequestController extends BaseHttpRequest {

    public MemberManagerRequestController(ResponseCallback callback) {
        super(callback);
    }


    public MemberManagerRequestController(ResponseCallback callback, Context context) {
        super(callback, context);
    }


    public void requestMemberList(int count, String status, int is_admired, int page, String teamid, String member_name, boolean showDialog) {
        // The offset is count times page, so pages start at 0. For example, count 20 and page 2
        // give offset 40 and limit 20.
        requestMemberList(status, is_admired, count * page, count, teamid, member_name, showDialog);
    }

    public void requestMemberList(String status, int is_admired, int offset, int limit, String teamid) {

        // Sends no nickname filter and shows the dialog.
        requestMemberList(status, is_admired, offset, limit, teamid, "", true);
    }

    public void requestMemberList(String status, int is_admired, int offset, int limit, String teamid, String member_name, boolean showDialog) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("team_id", teamid);
        sendMap.put("status", status);
        sendMap.put("show_manager", is_admired);
        // A null or empty name leaves nickname out, so the list is not filtered by name.
        if (!TextUtils.isEmpty(member_name)) {
            sendMap.put("nickname", member_name);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", offset);
            jsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For offset 40 and limit 20 the value sent is the string {"offset":40,"limit":20}. If a
        // put throws, whatever was added before it is still sent.
        sendMap.put("limit", jsonObject.toString());

        getSendRequest("/api/t-member/club/member/member", sendMap, 3130, showDialog, "");
    }

    public void requestMemberList(String status, int is_admired, int offset, String teamid) {
        // Here offset is a page index with a fixed page size of 10. For example, offset 3 becomes
        // offset 30 with limit 10.
        int limit = 10;
        requestMemberList(status, is_admired, limit * offset, limit, teamid);
    }

    public void requestMemberList(String status, int is_admired, int offset, String teamid, String member_name, boolean showDialog) {
        int limit = 10;
        // Same conversion as the four-argument form, but it keeps the nickname filter and the
        // dialog choice.
        requestMemberList(status, is_admired, limit * offset, limit, teamid, member_name, showDialog);
    }
}
