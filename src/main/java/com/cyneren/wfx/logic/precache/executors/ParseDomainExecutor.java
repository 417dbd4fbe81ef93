/*
 * Asks the server to resolve the stored origin domain and stores the answer as the active domain
 * in DataSource. An empty answer falls back to the origin domain. Every response posts
 * ParseDomainEvent(true), while a network error shows a toast, posts ParseDomainEvent(false) and
 * leaves the domain unchanged.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;

import com.cyneren.wfx.comm.event.ParseDomainEvent;

import okhttp3.Call;

public class ParseDomainExecutor implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestParseDomain(ShopConfig.getInstance().getOriginDomain(), new CallBack<String>() {
            @Override
            public String parseNetworkResponse(LocalResponse response) {
                // The raw body is passed to onResponse as the domain string without parsing.
                return response.responseStr;
            }

            @Override
            public void onError(Call call, Exception e) {
                Toaster.showTextToast(JalvadorApplication.getInstance(), "域名解析失败");
                EventBus.getDefault().post(new ParseDomainEvent(false));
            }

            @Override
            public void onResponse(String response) {
                ShopConfig shopConfig = ShopConfig.getInstance();
                // The previous domain is read before it is changed so that it can be compared with
                // the response.
                String oldDomain = DataSource.getDomain();
                // An empty answer shows a toast and restores the origin domain as the active one.
                if (TextUtils.isEmpty(response)) {
                    Toaster.showTextToast(JalvadorApplication.instance, "域名请求失败，请重新尝试");
                    response = shopConfig.getOriginDomain();
                    DataSource.setDomain(response);
                } else {
                    // Both branches store the response. The only difference is a toast when the
                    // response differs from a non-empty previous domain. For example, old "a" and
                    // new "b" shows a toast, while old "" and new "b" does not.
                    if (!oldDomain.equals(response) && !TextUtils.isEmpty(oldDomain)) {
                        DataSource.setDomain(response);
                        Toaster.showTextToast(JalvadorApplication.instance, "域名请求失败，请重新尝试");
                    } else {
                        DataSource.setDomain(response);
                    }
                }
                // ParseDomainEvent(false) is posted only on a network error; every response counts
                // as a success.
                EventBus.getDefault().post(new ParseDomainEvent(true));
            }
        });
    }

    @Override
    public void destroy() {

    }

}
