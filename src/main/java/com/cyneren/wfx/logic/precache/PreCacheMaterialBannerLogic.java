/*
 * Fetches the discovery banners from the server and caches them in ShopConfig. The update time is
 * always stored, and the banner list is stored as JSON only when it is non-empty.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import okhttp3.Call;

public class PreCacheMaterialBannerLogic implements CacheExecutor{

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestDiscoveryBanners(new BaseHttpCallBack<HttpMaterialBanner>(){

            @Override
            public void onResponse(HttpMaterialBanner response) {
                super.onResponse(response);
                if(response == null){
                    return;
                }
                // Long.parseLong throws NumberFormatException if the time is null or not numeric,
                // and then the banners are not stored.
                ShopConfig.setMaterialBannerUpdateTime(Long.parseLong(response.getLast_updated_at()));
                // A null or empty banner list leaves the previously stored banners in place.
                if (Utils.isListNotEmpty(response.getBanners())) {
                    ShopConfig.setMaterialBanner(JSON.toJSONString(response.getBanners()));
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
