/*
 * Fetches the official account list by GET without a dialog, either as a full pull or as changes
 * since a timestamp.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

public class OfficialAccountController extends BaseHttpRequest {

    public OfficialAccountController(ResponseCallback callback, Context context) {
        super(callback, context);
    }

    /**
     * 获取公众号列表
     * @param isAll
     * @param timestamp
     */
    public void requestOfficialAccountList(boolean isAll,long timestamp){
        Map<String,Object> map = new TreeMap<>();
        String pullWay = "incr";
        // isAll true sends pull_way "full", otherwise "incr". last_updated_at is sent in both
        // cases, including a full pull.
        if(isAll) pullWay = "full";
        map.put("pull_way",pullWay);
        map.put("last_updated_at",timestamp);
        getSendRequest(ServerUrl.OFFICIAL_ACCOUNT.official_account,map,5002,false,"");
    }
}
