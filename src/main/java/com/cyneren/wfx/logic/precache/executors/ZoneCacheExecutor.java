/*
 * Refreshes the cached zone data. execute stores the request time in ShopConfig and asks
 * NetworkRepository for zones. On error the callback clears that time and reports failure. On
 * success it reports success, hands the "zone_hash" object to saveZoneData and stores the server's
 * "updated_at" value. The stored last update time drives the next call, because the request is
 * forced while that time is zero or negative.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.bean.address.ZoneBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.StartParseZoneEvent;
import com.cyneren.wfx.comm.event.UpdateZoneEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Fetches the zone list and stores it as JSON in ShopConfig. The update result is posted as an
 * UpdateZoneEvent before any of the response is parsed.
 */
public class ZoneCacheExecutor implements CacheExecutor {
    @Override
    public void execute(Bundle inputToCache) {
        ShopConfig appSettings = ShopConfig.getInstance();

        //记录请求本地共享areaId的时间
        long requestTime = System.currentTimeMillis();
        // The same requestTime value is also passed to the request below, so the stored time and
        // the request carry one value.
        appSettings.setZoneLocalUpdateTime(requestTime);

        // forceGet is true only while no positive update time is stored, for example before any
        // response with a nonzero updated_at has been handled.
        boolean forceGet = appSettings.getLastUpdateTime() <= 0;
        NetworkRepository.requestGetZone(forceGet,requestTime, new BaseHttpCallBack<String>() {

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                //加载本地城市失败后将保存的时间置零
                ShopConfig.getInstance().setZoneLocalUpdateTime(0);
                EventBus.getDefault().post(new UpdateZoneEvent(false, ""));
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                EventBus.getDefault().post(new UpdateZoneEvent(true, ""));
                try {
                    JSONObject jo = new JSONObject(response);
                    // The check below stores this value only when it is not 0, so a zero result
                    // leaves the previously stored time in place.
                    long updateTime = Utils.str2Long(jo.optString("updated_at", ""));
                    JSONObject zoneHash = jo.optJSONObject("zone_hash");
                    if (null != zoneHash) {
                        saveZoneData(zoneHash);
                    }

                    if (updateTime != 0) {
                        ShopConfig.getInstance().setLastUpdateTime(updateTime);
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and the success event posted above is not
                    // withdrawn.
                    Logger.logStackTrace(e);
                }

            }

        });
    }

    @Override
    public void destroy() {

    }

    private void saveZoneData(final JSONObject zoneHash) {
        // StartParseZoneEvent goes out before the background thread starts, so subscribers hear of
        // it before any zone map is written.
        EventBus.getDefault().post(new StartParseZoneEvent());
        // Parsing runs on a new thread so the callback returns at once. The zone maps are written
        // to ShopConfig some time after this method returns.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Iterator<String> it = zoneHash.keys();
                Map<String, List<ZoneBean>> maps = new HashMap<>();
                while (it.hasNext()) {
                    String key = it.next();
                    // Each key's value is read as a JSON array and turned into a list of ZoneBean,
                    // giving a map from key to list that is serialized again as a whole.
                    maps.put(key, JSON.parseArray(zoneHash.optJSONArray(key).toString(), ZoneBean.class));
                }
                String areas = JSON.toJSONString(maps);
                ShopConfig.getInstance().setZoneMaps(areas);
            }
        }.start();
    }
}
