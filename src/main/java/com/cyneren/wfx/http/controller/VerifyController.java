/*
 * Fetches one page of member applications for a team, filtered by status, through the request
 * methods inherited via MemberManagerRequestController. Pages hold 10 entries, and the page index
 * is turned into an offset.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.ResponseCallback;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyController extends MemberManagerRequestController {
    public VerifyController(ResponseCallback callback) {
        super(callback);
    }

    public void requestWaitingForVerifyList(String team_id, String status, int pageIndex) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("team_id", team_id);    //必填 部落的id
        params.put("status", status);   //必填 待审核的状态
        JSONObject limit = new JSONObject();
        try {
            // The page index counts from 0. Example: pageIndex 2 gives offset 20 with limit 10; a
            // negative index gives a negative offset.
            limit.put("offset", pageIndex * 10);//可选
            limit.put("limit", 10);//可选
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The paging object is sent as a JSON string, not as a nested object.
        params.put("limit", limit.toString());// 可选
        getSendRequest("/api/t-member/club/member/apply", params, 3112, false, "");
    }
}
