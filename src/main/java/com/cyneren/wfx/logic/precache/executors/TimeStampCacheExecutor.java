/*
 * Fetches the server timestamp and stores in ShopConfig, through setDeleteTime, the local clock
 * minus the server time in milliseconds. All the work happens in parseNetworkResponse. onResponse
 * and onError do nothing, so a failed request leaves the previously stored value.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;

import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;

import okhttp3.Call;

public class TimeStampCacheExecutor implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestCurrentTimestamp(new CallBack<String>() {
            @Override
            public String parseNetworkResponse(LocalResponse response) {
                // The server value is taken as seconds and multiplied by 1000. For example, a
                // local clock of 10,500 ms and a response of "8" give 10,500 - 8,000 = 2,500 ms.
                long diff = System.currentTimeMillis() - Utils.str2Long(response.responseStr) * 1000;
                ShopConfig.getInstance().setDeleteTime(diff);
                Logger.error("TimeStampCacheExecutor", "response.responseStr==>" + response.responseStr);
                return response.responseStr;
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    @Override
    public void destroy() {

    }
}
