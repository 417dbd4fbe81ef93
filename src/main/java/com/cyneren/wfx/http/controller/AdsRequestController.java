/*
 * Sends one POST that marks an ad as closed. The user is identified as type "bshop", with the shop
 * id read at call time from the ShopConfig singleton, and the reply goes to the callback given at
 * construction.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;

import java.util.Map;
import java.util.TreeMap;

public class AdsRequestController extends BaseHttpRequest {

    public AdsRequestController(ResponseCallback resultCallback, Context context) {
        super(resultCallback, context);
    }

    /**
     * 关闭广告
     */
    public void closeAdvertisement(String adId) {
        Map<String, Object> params = new TreeMap<>();
        // A null adId is still put, since TreeMap accepts null values.
        params.put("ad_id", adId);
        params.put("user_type", "bshop");
        params.put("user_id", ShopConfig.getInstance().getShopId());
        postSendRequest("/api/serv/serv/start-ads/vis", params, 5001, false, "");
    }
}
