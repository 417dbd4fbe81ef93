/*
 * Renames a member inside a team by POST. It sends the new nickname, the member and team ids, and
 * the ShopConfig shop id as manager_b_id, all as one JSON string under "data".
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTeamNickController extends BaseHttpRequest {

    public ModifyTeamNickController(ResponseCallback callback) {
        super(callback);
    }

    public void requestModifyTeamNick(String nick, String bid, String teamID) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("b_id", bid);
            jsonObject.put("nickname", nick);
            jsonObject.put("manager_b_id", ShopConfig.getInstance().getShopId());
            jsonObject.put("team_id", teamID);
            sendMap.put("data", jsonObject.toString());
            // Prints the full parameter JSON to standard output before sending.
            System.out.println("modify nick  param=========>" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON throws, the map has no "data", but this request is still sent.
        postSendRequest("/api/t-member/club/member/edit-nick", sendMap, 3220, true, "");
    }

}
