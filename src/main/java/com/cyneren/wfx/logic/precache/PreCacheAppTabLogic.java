/*
 * Fetches the app tab list from the server and caches it in ShopConfig. The update time is stored
 * as a JSON-serialised string, and the list is stored too when it is non-empty.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import okhttp3.Call;

public class PreCacheAppTabLogic implements CacheExecutor{

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestAppTabList(new BaseHttpCallBack<HttpMaterialTabBean>(){

            @Override
            public void onResponse(HttpMaterialTabBean response) {
                super.onResponse(response);
                if(response == null){
                    return;
                }
                // Long.parseLong throws NumberFormatException if the update time is null or not
                // numeric, and then the tab list is not stored either.
                ShopConfig.setMaterialTabUpdateTime(Long.parseLong(response.getLast_updated_at()));
                // A null or empty list keeps the previously stored list, even though the update
                // time has already been replaced.
                if (Utils.isListNotEmpty(response.getApptab_list())) {
                    ShopConfig.setAppTabList(JSON.toJSONString(response.getApptab_list()));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
