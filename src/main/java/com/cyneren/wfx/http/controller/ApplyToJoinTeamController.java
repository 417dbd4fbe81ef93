/*
 * Posts a request to join a team. It sends the team id plus the passport and shop ids taken from
 * the ShopConfig singleton, and adds the reason, invite code and source only when they are
 * non-empty. The JSON object is sent as text in a single "data" form parameter.
 */
package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyToJoinTeamController extends BaseHttpRequest{
    public ApplyToJoinTeamController(ResponseCallback resultCallback) {
        super(resultCallback);
    }

    public void requestApplyJoinTeam(String teamId, String applyReason, String inviteCode, String source) {
        Map<String, Object> params = new TreeMap<>();

        JSONObject json = new JSONObject();

        try {
            json.put("team_id", teamId);
            json.put("passport_id", ShopConfig.getInstance().getPassportId());
            json.put("b_id", ShopConfig.getInstance().getShopId());

            // Null or empty optional values are left out of the JSON entirely, not sent as empty
            // strings.
            if (!TextUtils.isEmpty(applyReason))
                json.put("apply_reason", applyReason);

            if (!TextUtils.isEmpty(inviteCode))
                json.put("invite_code", inviteCode);

            if (!TextUtils.isEmpty(source))
                json.put("source", source);

            params.put("data", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postSendRequest("/api/t-member/club/member/apply", params, 3117, true, "");
    }

}
