/*
 * A one-shot cache job: execute sends a single request for the "info" item and saves the reply.
 * destroy does nothing, so a reply that arrives after destroy is still saved.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

/**
 * Fetches the shop's "info" item (cover, list style, banner, WeChat QR, ...) and keeps it in the
 * local settings, where the shop screens read their own shop from.
 */
public class ShopItemCacheLogic implements CacheExecutor {

    public static final String ITEM_INFO = "info";

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestShopItem(ITEM_INFO, new BaseHttpCallBack<ShopInfoBean>() {
            @Override
            public void onResponse(ShopInfoBean response) {
                // The base callback handles the reply first, then it is saved.
                super.onResponse(response);
                // A null reply leaves the saved shop info as it was.
                if (response != null) {
                    CommonUtils.saveShopInfoBean(response);
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
