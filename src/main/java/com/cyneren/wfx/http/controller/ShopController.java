/*
 * Builds the shop's goods-source requests: paged followed sources, followed on-sale items, a fuzzy
 * search over both, an agent application, pinning a source to the top, and the shop's goods
 * library. Paging and sorting travel as small JSON strings such as {"offset":20,"limit":10} and
 * {"item":"created_at","order":"desc"}, and each method builds its own. getInstalce caches one
 * instance in static fields and reuses it while the same callback is passed.
 */
package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopController extends BaseHttpRequest {


	public ShopController(ResponseCallback responseCallback) {
		super(responseCallback);
	}
	/**
	 * Static cache read and written only by getInstalce, so every caller in the process shares it.
	 */
	private static ShopController mRequestController;
	private static BaseActivity mActivity;
	private static ResponseCallback mResponseCallback;
	@SuppressWarnings("static-access")
	public static ShopController getInstalce(BaseActivity context, ResponseCallback responseCallback){
		// One shared instance is kept per callback; a call with a different callback creates a
		// new instance, and every call replaces the stored activity.
		if (mRequestController == null || mResponseCallback != responseCallback){
			mRequestController = new ShopController(responseCallback);
			mResponseCallback = responseCallback;
		}
		mRequestController.mActivity = context;
		return mRequestController;
	}
	/**
	 * 强推代理商商品库商品
	 * @param shopId
	 * @param page
	 * @param isShowDailog
	 */
	public void getFollow_goods_source(String shopId, int page,boolean isShowDailog){
		Map<String, Object> params = new TreeMap<String, Object>();
		JSONObject json = new JSONObject();
		try {
			// Pages are zero-based with ten sources each, e.g. page 2 gives offset 20; the
			// products of each source are capped at the first three.
			json.put("offset", page*10);
			json.put("limit", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json1 = new JSONObject();
		try {
			json1.put("offset", 0);
			json1.put("limit", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject json2 = new JSONObject();
		try {
			json2.put("item", "be_b_at");
			json2.put("order", "desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json3 = new JSONObject();
		try {
			json3.put("item", "created_at");
			json3.put("order", "desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Products sort by created_at and sources by be_b_at, both descending; published is always
		// sent as 1.
		params.put("p_order_by",json3.toString());
		params.put("su_order_by",json2.toString());
		params.put("su_limit", json.toString());//供货商limit
		params.put("p_limit", json1.toString());//商品limit
		params.put("shop_id", shopId);//店铺id
		params.put("published", 1);
		getSendRequest(ServerUrl.SHOP.shop_follow_goods_source, params, 6001,
				isShowDailog, "加载中...");
	}
	/**
	 * 强推代理商商品库商品
	 * @param shopId
	 * @param page
	 * @param isShowDailog
	 * @param title
	 */
	public void getFollow_onsale(String shopId, int page,boolean isShowDailog, String title){
		Map<String, Object> params = new TreeMap<String, Object>();
		JSONObject json = new JSONObject();
		try {
			// Same ten-per-page offset as getFollow_goods_source. One limit object is sent under
			// both limit and goods_limit, so page 1 asks for offset 10 on both.
			json.put("offset", page*10);
			json.put("limit", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject json2 = new JSONObject();
		try {
			json2.put("item", "created_at");
			json2.put("order", "desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// title is sent only when non-empty; otherwise the key is absent.
		if(!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		params.put("order_by",json2.toString());
		params.put("limit", json.toString());
		params.put("goods_limit", json.toString());
		params.put("shop_id", shopId);//店铺id
		getSendRequest(ServerUrl.SHOP.shop_follow_onsale, params, 6002,
				isShowDailog, "加载中...");
	}
	/**
	 * 强推代理商商品库商品
	 * @param shopId
	 * @param offset
	 * @param limit
	 * @param isShowDailog
	 * @param title
	 */
	public void getFollow_onsale(String shopId,int offset, int limit,boolean isShowDailog, String title){
		Map<String, Object> params = new TreeMap<String, Object>();
		JSONObject json = new JSONObject();
		try {
			// The caller's offset and limit go in unchanged, and no goods_limit is sent.
			json.put("offset", offset);
			json.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject json2 = new JSONObject();
		try {
			json2.put("item", "created_at");
			json2.put("order", "desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		params.put("order_by",json2.toString());
		params.put("limit", json.toString());
		params.put("shop_id", shopId);//店铺id
		getSendRequest(ServerUrl.SHOP.shop_follow_onsale, params, 6002,
				isShowDailog, "加载中...");
	}
	/**
	 * 强推代理商商品库商品
	 * @param shopId
	 * @param goods_limit
	 * @param isShowDailog
	 */
	public void getFollow_onsale(String shopId,int limit, int offset,int goods_limit, int goods_offset,boolean isShowDailog,String title){
		Map<String, Object> params = new TreeMap<String, Object>();
		JSONObject json = new JSONObject();
		try {
			// In this signature limit comes before offset, the reverse of the five-argument
			// overload, so callers must order the arguments with care.
			json.put("offset", offset);
			json.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json1 = new JSONObject();
		try {
			json1.put("offset", goods_offset);
			json1.put("limit", goods_limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json2 = new JSONObject();
		try {
			json2.put("item", "created_at");
			json2.put("order", "desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		params.put("limit", json.toString());
		params.put("shop_id", shopId);//店铺id
		params.put("goods_limit", json1);
		getSendRequest(ServerUrl.SHOP.shop_follow_onsale, params, 6002,
				isShowDailog, "加载中...");
	}
	/**
	 * 商品源再营销（微信模糊搜索）
	 */
	public void shop_follow_search_like(String shop_id,String title,int sale_limit,int sale_offset,int goods_limit,int goods_offset){
		// Two separate pages, on-sale items (sale_*) and goods (goods_*), each sorted by
		// created_at descending. title is put without an emptiness check, and the progress dialog
		// is always shown.
		Map<String, Object> params = new TreeMap<String, Object>();
		JSONObject json = new JSONObject();
		try {
			json.put("offset", sale_offset);
			json.put("limit", sale_limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json2 = new JSONObject();
		try {
			json2.put("item", "created_at");
			json2.put("order", "desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json1 = new JSONObject();
		try {
			json1.put("offset", goods_offset);
			json1.put("limit", goods_limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json3 = new JSONObject();
		try {
			json3.put("item", "created_at");
			json3.put("order", "desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("goods_order_by",json3.toString());
		params.put("goods_limit", json1.toString());
		params.put("sale_order_by", json2.toString());
		params.put("sale_limit", json.toString());
		params.put("shop_id", shop_id);//店铺id
		params.put("title", title);//搜索字段
		params.put("published", 1);
		getSendRequest(ServerUrl.SHOP.shop_follow_search_like, params, 6003,
				true, "加载中...");
	}

	/**
	 * 代理商申请
	 */
	public void termShop(String supplierId,String shopId){
		// Applies to become an agent of the supplier; the two ids are posted under data as the
		// JSONObject itself, not a string.
		JSONObject json = new JSONObject();
		try {
			json.put("supplier_id",supplierId);
			json.put("shop_id",shopId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("data", json);
		postSendRequest(ServerUrl.SHOP.TERM_SHOP, params, 7700, true, "");
	}
	/**
	 * 商品源置顶
	 */
	public void setGoodsSourceTop(String shopId,String type,String id){
		// Plain parameters with no JSON body, posted under code 7600.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("shop_id",shopId);
		params.put("type",type);
		params.put("id",id);
		postSendRequest(ServerUrl.SHOP.TOP_GOODS_SOURCE, params, 7600, true, "");
	}
	/**
	 * 商品库
	 */
	public void getGoodsSource(String sbaoid,int page,boolean isShowDailog){
		// Uses the same request code 6001 as getFollow_goods_source, with ten sources per page
		// from page*10 and three products each, e.g. page 0 gives offset 0.
		Map<String, Object> params = new TreeMap<String, Object>();
		JSONObject json = new JSONObject();
		try {
			json.put("offset", page*10);
			json.put("limit", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json1 = new JSONObject();
		try {
			json1.put("offset", 0);
			json1.put("limit", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("gs_limit", json.toString());
		params.put("p_limit", json1.toString());
		params.put("shop_id", sbaoid);//店铺id
		getSendRequest(ServerUrl.SHOP.SHOP_GOODS_SOURCE, params, 6001,
				isShowDailog, "加载中...");
	}
	
}
