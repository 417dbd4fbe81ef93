/*
 * Fetches the home banner info from the server. On a response it stores the ent_homepage part as
 * JSON in ShopConfig and then posts RefreshBannerEvent, so subscribers reload after the stored
 * value has changed. An error goes only to the base callback, and no event is posted then.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.BannerInfo;
import com.cyneren.wfx.bean.RefreshBannerEvent;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

public class HomeInfoCacheExecutor implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestInitInfoForBanner(new BaseHttpCallBack<BannerInfo>() {
            @Override
            public void onResponse(BannerInfo bannerInfo) {
                super.onResponse(bannerInfo);
                // Stored before the event is posted, so any subscriber that reads ShopConfig sees
                // the new value.
                ShopConfig.getInstance().setEntHomepage(JSON.toJSONString(bannerInfo.ent_homepage));
                EventBus.getDefault().post(new RefreshBannerEvent());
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
