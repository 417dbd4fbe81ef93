/*
 * Converts cart shop beans into request beans and sends them as one JSON string to the cart-update
 * URL. Nothing is sent when the conversion yields no entries.
 */
package com.cyneren.wfx.http.controller;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.bean.shopcart.HttpShop;
import com.cyneren.wfx.bean.shopcart.ShopBean;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.ShopCartLogic;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShopcartReqeustController extends BaseRequestController{
    public ShopcartReqeustController(IDataResponse mResponse) {
        super(mResponse);
    }


    /**
     * 更新shopcart
     * @param shopBeanList
     */
    public void updateShopCartDetail(List<ShopBean> shopBeanList) {

        List<HttpShop> shopList = ShopCartLogic.parseShop2HttpBean(shopBeanList);

        // A null or empty converted list returns early, so that call makes no request and no
        // response follows.
        if (shopList == null || shopList != null && shopList.size() == 0) {
            return;
        }

        Map<String, Object> maps = new TreeMap<String, Object>();

        // fastjson serializes the whole list; for example, two shops become a JSON array of two
        // objects under data.
        String strShopStr = JSON.toJSONString(shopList);
        maps.put("data", strShopStr);

        getSendRequest(ServerUrl.SHOPCART.UPDATE_SHOP_CART_DETAIL, maps, 2010, true, "");
    }
}
