/*
 * Pushes the local cart to the server. ShoppingCartLogic converts the cart beans into HttpShop
 * objects, which fastjson serializes into the data parameter under code 2010 without a progress
 * dialog.
 */
package com.cyneren.wfx.http.controller;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.bean.shopcart.HttpShop;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.ShoppingCartLogic;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShoppingCartRequestController extends BaseHttpRequest {

	public ShoppingCartRequestController(ResponseCallback responseCallback) {
		super(responseCallback);
		
	}
	//同步到服务端
		public void updateShoppingCartInfo(List<ShoppingCartBean> shoppingCartBeans){
				List<HttpShop> httpShops = ShoppingCartLogic.parseShop2HttpBean(shoppingCartBeans);
			// A null or empty conversion result returns before any request, so an empty cart is
			// never sent by this method.
			if(httpShops == null || httpShops.size() == 0) return;
			Map<String, Object> params = new TreeMap<String, Object>();
			params.put("data", JSON.toJSONString(httpShops));
			getSendRequest(ServerUrl.SHOPCART.UPDATE_SHOP_CART_DETAIL, params, 2010, false, "");
		}

}
