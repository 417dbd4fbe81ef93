/*
 * Approves or refuses a pending team application. Each method wraps the approving manager (and, on
 * refusal, the reason) in a JSON object sent as JSON text under "data". The application id goes
 * only into the URL built by ServerUrl.TEAM.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyingInfoController extends BaseHttpRequest {
	public ApplyingInfoController(ResponseCallback resultCallback) {
		super(resultCallback);
	}

	public void requestApproveApply(String apply_id, String approve_mn) {
		Map<String, Object> params = new TreeMap<String, Object>();

		JSONObject json = new JSONObject();

		try {
			// A null manager removes the key instead of storing null, since org.json's put drops
			// the mapping for a null value.
			json.put("approve_manager", approve_mn);

			params.put("data", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		postSendRequest(ServerUrl.TEAM.getAPPROVE_APPLYUrl(apply_id), params, 3113, true, "");
	}

	public void requestRefuseApply(String apply_id, String approve_mn, String refuse_reason) {
		Map<String, Object> params = new TreeMap<String, Object>();

		JSONObject json = new JSONObject();

		try {
			json.put("approve_manager", approve_mn);
			// A null refuse_reason likewise leaves the key out of the body rather than sending an
			// empty field.
			json.put("refuse_reason", refuse_reason);

			params.put("data", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		postSendRequest(ServerUrl.TEAM.getREFUSE_APPLYUrl(apply_id), params, 3114, true, "");
	}
}
