/*
 * Requests the default cover list on every execute call. The response is parsed as a JSON array of
 * strings and handed to CommonUtils.saveListCovers.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

public class ShopCoverCacheLogic implements CacheExecutor {

    public static final String TAG = "ShopCoverCacheLogic";

    @Override
    public void execute(Bundle bundle) {
        // The stored covers are read, but the request below is made whether or not they are
        // present.
        String listCovers = ShopConfig.getListCovers();
        if (!TextUtils.isEmpty(listCovers)) {

        }
        NetworkRepository.requestDefaultCovers(new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The whole response body is treated as a JSON string array.
                CommonUtils.saveListCovers(JSON.parseArray(response, String.class));
            }
        });
    }

    @Override
    public void destroy() {

    }
}
