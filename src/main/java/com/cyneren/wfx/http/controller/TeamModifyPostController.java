/*
 * Sends one action on a team post. requestModifyPost reads the shop and passport ids from the
 * ShopConfig singleton and puts them, with the action code and post id, into sorted params. It
 * then issues a GET without a dialog, to a path that ServerUrl.TEAM builds from the post id and
 * action.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.TreeMap;

public class TeamModifyPostController extends BaseHttpRequest {
    public TeamModifyPostController(ResponseCallback callback) {
        super(callback);
    }

    public void requestModifyPost(Context context, String postId, String optcode) {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("b_id", ShopConfig.getInstance().getShopId());
        params.put("passport_id", ShopConfig.getInstance().getPassportId());
        params.put("action", optcode);
        params.put("id", postId);
        String url = ServerUrl.TEAM.getTEAM_POST_MODIFY_URL(postId, optcode);
        getSendRequest(url, params, 3116, false, "");
    }
}
