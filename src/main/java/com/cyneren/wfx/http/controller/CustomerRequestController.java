/*
 * Wraps the customer, address and freight endpoints. Each public method fills a parameter map,
 * picks a URL template from ServerUrl.CUSTOMER and hands both to an inherited send method together
 * with its own request code. Placeholders such as ${shop_id}, ${customer_id}, ${addr_id}, ${p_id}
 * and ${t_id} are filled either through getRequestUrl, which skips empty values, or by direct
 * String.replace calls, which throw on null. Request bodies travel under "data", either as JSON
 * text or as a fastjson tree.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.OrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.HttpAddressBean;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.bean.member.HttpMemberBean;
import com.cyneren.wfx.bean.shopcart.Trade_item_arr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

public class CustomerRequestController extends BaseHttpRequest {

	public CustomerRequestController(ResponseCallback resultCallback) {
		super(resultCallback);
	}

	public CustomerRequestController(Context context, ResponseCallback resultCallback) {
		super(resultCallback, context);
	}

	/**
	 * 获取地址详情
	 * 
	 * @param shopId
	 * @param customerId
	 * @return
	 */
	private String getCustomerDetail(String shopId, String customerId) {
		// A null address id is passed, so an ${addr_id} placeholder, if the template has one,
		// stays unreplaced.
		return getRequestUrl(ServerUrl.CUSTOMER.GET_ADDRESS_DETAIl, shopId, customerId, null);
	}

	/**
	 * 创建地址的Url
	 * 
	 * @param shopId
	 * @param customerId
	 * @return
	 */
	private String getCustomerUrl(String shopId, String customerId) {
		return getRequestUrl(ServerUrl.CUSTOMER.CREATE_ADDRESS, shopId, customerId, null);
	}

	/**
	 * 设置通行证的默认地址
	 * 
	 * @param passportId
	 * @param addressId
	 * @return
	 */
	private String getPassportAddresUrl(String passportId, String addressId) {
		// Unlike getRequestUrl, this path has no emptiness check, so a null passportId or
		// addressId makes String.replace throw NullPointerException.
		return ServerUrl.CUSTOMER.POST_ADDRESS_DEFAULT.replace("${p_id}", passportId).replace(
				"${addr_id}", addressId);
	}

	/**
	 * 获取请求地址的Url
	 * 
	 * @param requestUrl
	 * @param shopId
	 * @param customerId
	 * @param addressId
	 * @return
	 */
	private String getRequestUrl(String requestUrl, String shopId, String customerId,
			String addressId) {
		// An empty or null template is returned unchanged, so callers get back null or "" instead
		// of an exception.
		if (TextUtils.isEmpty(requestUrl)) {
			return requestUrl;
		}
		// Each placeholder is filled only when its value is non-empty. For example,
		// "/s/${shop_id}/c/${customer_id}" with shopId "7" and a null customerId becomes
		// "/s/7/c/${customer_id}".
		if (!TextUtils.isEmpty(shopId)) {
			requestUrl = requestUrl.replace("${shop_id}", shopId);
		}
		if (!TextUtils.isEmpty(customerId)) {
			requestUrl = requestUrl.replace("${customer_id}", customerId);
		}
		if (!TextUtils.isEmpty(addressId)) {
			requestUrl = requestUrl.replace("${addr_id}", addressId);
		}
		return requestUrl;
	}

	/**
	 * 获取店铺的客户列表
	 * 
	 * @param shopId
	 * @return
	 */
	private String getShopCustomerUrl(String shopId) {
		return getRequestUrl(ServerUrl.CUSTOMER.SHOP_CUSTOMER, shopId, null, null);
	}

	public void APIParseAddress(String address) {
		// TreeMap keeps parameters sorted by key; here it holds only the address text to be
		// matched.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("address", address);
		super.getSendRequest("/api/manager/address/match", params, 2137, false, "");
	}

	/**
	 * 获取地址列表
	 */
	public void getAddressList(String p_id) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("p_id", p_id);
		// p_id goes both into the path and into the query map. A null p_id throws from replace
		// before anything is sent.
		getSendRequest(ServerUrl.CUSTOMER.GET_ADDRESS_List.replace("${p_id}", p_id), params, 2100,true, "");
	}


	/**
	 * 获取店铺的交易详情
	 *
	 */
	public void getS_tradeDetail(String t_id) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("t_id", t_id);
		// Shop and supplier trade details differ only in the URL constant and in the code, 2101
		// here and 2102 below.
		getSendRequest(ServerUrl.CUSTOMER.GET_S_trade.replace("${t_id}", t_id), params, 2101,true, "");
	}


	/**
	 * 获取供应商交易详情
	 *
	 */
	public void getTradeDetail(String t_id) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("t_id", t_id);
		getSendRequest(ServerUrl.CUSTOMER.GET_trade.replace("${t_id}", t_id), params, 2102,true, "");
	}


	/**
	 * 通过交易编号去,详情
	 *
	 */
	public void getTradeDetailShip(String tradeId,Address_arrEntity address_arrEntity) {
		Map<String, Object> map = new TreeMap<String, Object>();
		JSONObject jsonObject = new JSONObject();
		// This method uses fastjson's JSONObject, whose put declares no checked exception, so no
		// try block is needed, unlike the org.json version below.
		jsonObject.put("trade_id",tradeId);
		JSONObject jsonObject1 = new JSONObject();
		// Only province and zip_code_path of the address are sent; a null address_arrEntity throws
		// NullPointerException here.
		jsonObject1.put("province",address_arrEntity.province);
		jsonObject1.put("zip_code_path",address_arrEntity.zip_code_path);
		jsonObject.put("address", jsonObject1);
		map.put("data", jsonObject.toString());

		// Uses the same request code, 2103, as getS_tradeDetail_sheep.
		getSendRequest(ServerUrl.CUSTOMER.GET_TRADE_SHIP, map, 2103, true, "");
	}




	/**
	 * 通过交易编号去,详情
	 *
	 */
	public void getTradeDetail_sheep(String tradeId, Address_arrEntity address_arrEntities, List<TradeItemArr> tradeItemArrs) {
		Map<String, Object> map = new TreeMap<String, Object>();
		// This version is built with org.json, hence the fully qualified names and a try around
		// every put, each of which declares JSONException.
		org.json.JSONObject jsonObject = new org.json.JSONObject();

		try {
			jsonObject.put("trade_id", tradeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		org.json.JSONObject jsonObject1 = new org.json.JSONObject();

		try {
			jsonObject1.put("province", address_arrEntities.getProvince());
			jsonObject1.put("zip_code_path", address_arrEntities.getZip_code_path());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("address", jsonObject1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONArray jsonArray = new JSONArray();
		// Each item becomes {quantity, product_id}, and an object is appended even if one of its
		// puts failed. An empty list yields an empty product_arr.
		for (TradeItemArr tradeItemArr: tradeItemArrs){

			org.json.JSONObject jsonObject2 = new org.json.JSONObject();
			try {
				jsonObject2.put("quantity",tradeItemArr.quantity);
				jsonObject2.put("product_id",tradeItemArr.product_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject2);
		}

		try {
			jsonObject.put("product_arr",jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// The whole body is sent as JSON text in the single "data" parameter of a GET.
		map.put("data", jsonObject.toString());
		getSendRequest(ServerUrl.CUSTOMER.GET_trade_sheep, map, 2104, true, "");
	}





	/**
	 * 通过shop_id与customer_id,获取客户详情
	 * 
	 * @param shopId
	 * @param customerId
	 */
	public void sendGetRequestGetDetail(String shopId, String customerId) {
		Map<String, Object> map = new TreeMap<String, Object>();
		// The shop and customer ids go into the path through getCustomerDetail and also into the
		// query map.
		map.put("shop_id", shopId);
		map.put("customer_id", customerId);
		getSendRequest(getCustomerDetail(shopId, customerId), map, 2007,true, "");
	}

	/**
	 * 创建客户
	 * 
	 * @param bshopId
	 * @param memberBean
	 */
	public void sendReqeustCreateCustomer(String bshopId, HttpMemberBean memberBean) {
		Map<String, Object> map = new TreeMap<String, Object>();
		// The bean is serialized to a JSON string, whereas the address methods below put the
		// fastjson tree returned by JSON.toJSON.
		map.put("data", JSON.toJSONString(memberBean));
		super.postSendRequest(getShopCustomerUrl(bshopId), map, 2004,true, "");
	}

	/**
	 * 创建店铺地址
	 * 
	 * @param shopId
	 * @param customerId
	 * @param addressBean
	 */
	public void sendRequestCreateCustomerAddress(String shopId, String customerId,
			HttpAddressBean addressBean) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("shop_id", shopId);
		params.put("customer_id", customerId);
		// The fastjson tree is put as is; how it is encoded on the wire is left to the inherited
		// send method.
		params.put("data", JSON.toJSON(addressBean));
		postSendRequest(getCustomerUrl(shopId, customerId), params, 2006,true, "");
	}

	/**
	 * 创建个人地址
	 * 
	 * @param passportId
	 * @param addressBean
	 */
	public void sendRequestCreatePassportAddress(String passportId, HttpAddressBean addressBean) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("passport_id", passportId);
		params.put("data", JSON.toJSON(addressBean));
		// Creation uses POST on a template keyed only by ${p_id}; the passport id is also repeated
		// in the map.
		postSendRequest(ServerUrl.CUSTOMER.POST_CREATE_SHOP_ADDRESS.replace("${p_id}", passportId),
				params, 2110,true, "");
	}

	/**
	 * 删除通行证地址
	 * 
	 * @param passportId
	 * @param addressId
	 */
	public void sendRequestDeleteCustomerAddress(String passportId, String addressId) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("passport_id", passportId);
		// Uses code 2105, which sendRequestDeleteShopAddress uses as well.
		params.put("addr_id", addressId);
		deleteSendRequest(ServerUrl.CUSTOMER.POST_DELETE_SHOP_ADDRESS.replace("${p_id}", passportId)
				.replace("${addr_id}", addressId), params, 2105,true, "");
	}

	/**
	 * 删除地址
	 * 
	 * @param shopId
	 * @param customerId
	 * @param addressId
	 */
	public void sendRequestDeleteShopAddress(String shopId, String customerId, String addressId) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("shop_id", shopId);
		params.put("customer_id", customerId);
		params.put("addr_id", addressId);
		// All three ids are handed to getRequestUrl, so every non-empty placeholder is filled.
		deleteSendRequest(
				getRequestUrl(ServerUrl.CUSTOMER.DELETE_ADDRESS, shopId, customerId, addressId),
				params, 2105,true, "");
	}

	/**
	 * 获取店铺的客户列表
	 * 
	 * @param bId
	 */
	public void sendRequestGetCustomers(String bId, LimitBean limitBean, OrderBean orderBean, boolean isAll, long last_updated_at) {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("shop_id", bId);
		map.put("limit", JSON.toJSON(limitBean));
		// has_address 0 and an extras list asking for address_count are fixed on every call.
		map.put("has_address", 0);
		map.put("extras", "[\"address_count\"]");

		// order_by is added only when given, while limit is always put.
		if (orderBean != null) {
			map.put("order_by", JSON.toJSONString(orderBean));
		}
		// isAll true asks for a "full" pull; false asks for "incr" relative to last_updated_at,
		// which is always sent.
		map.put("pull_way", isAll ? "full" : "incr");
		map.put("last_updated_at", last_updated_at);
		postSendRequest(getRequestUrl(ServerUrl.CUSTOMER.LIST_SHOP_CUSTOMER, bId, null, null), map,
				2005, false, "");
	}

	/**
	 * 修改店铺地址
	 * 
	 * @param shopId
	 * @param customerId
	 * @param addressId
	 * @param addressBean
	 */
	public void sendRequestUpdateAddress(String shopId, String customerId, String addressId,
			HttpAddressBean addressBean) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("shop_id", shopId);
		params.put("customer_id", customerId);
		params.put("addr_id", addressId);
		params.put("data", JSON.toJSON(addressBean));
		// The DELETE_ADDRESS template also serves delete (DELETE) and set-default (POST); only the
		// send method and the request code differ.
		super.putSendRequest(
				getRequestUrl(ServerUrl.CUSTOMER.DELETE_ADDRESS, shopId, customerId, addressId),
				params, 2106,true, "");
	}

	/**
	 * 修改客户信息
	 * 
	 * @param shopId
	 * @param customerId
	 * @param memberBean
	 */
	public void sendRequestUpdateCustomerInfo(String shopId, String customerId,
			MemberBean memberBean) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("shop_id", shopId);
		params.put("customer_id", customerId);
		try {
			org.json.JSONObject jsonMap = new org.json.JSONObject();
			// These four keys are always put, though a null value drops its key under org.json.
			// note is added only when non-empty.
			jsonMap.put("truename", memberBean.getTruename());
			jsonMap.put("nickname", memberBean.getNickname());
			jsonMap.put("mobile", memberBean.getMobile());
			jsonMap.put("passport_id", memberBean.getPassport_id());
			if (!TextUtils.isEmpty(memberBean.getNote())) {
				jsonMap.put("note", memberBean.getNote());
			}
			params.put("data", jsonMap.toString());
			// The send is inside the try, so a failed put skips the request entirely. This is the
			// only call in the class that passes a non-empty final string.
			putSendRequest(getCustomerDetail(shopId, customerId), params, 2116, true, "正在加载中");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新通行证地址
	 * 
	 * @param passportId
	 * @param addressId
	 * @param addressBean
	 */
	public void sendRequestUpdatePassportAddress(String passportId, String addressId,
			HttpAddressBean addressBean) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("passport_id", passportId);
		// Key order is irrelevant here because TreeMap sorts the keys regardless of insertion
		// order.
		params.put("data", JSON.toJSON(addressBean));
		params.put("addr_id", addressId);
		putSendRequest(ServerUrl.CUSTOMER.POST_UPDATE_PASSPORT_ADDRESS
				.replace("${p_id}", passportId).replace("${addr_id}", addressId), params, 2111,
				true, "");
	}

	/**
	 * 设置通行证默认地址
	 * 
	 * @param passportId
	 * @param addressId
	 */
	public void setCustomerDefaultAddress(String passportId, String addressId) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("passport_id", passportId);
		params.put("addr_id", addressId);
		super.postSendRequest(getPassportAddresUrl(passportId, addressId), params, 2108,true, "");
	}

	/**
	 * 设置店铺默认地址
	 * 
	 * @param shopId
	 * @param customerId
	 * @param addressId
	 */
	public void setShopDefaultAddress(String shopId, String customerId, String addressId) {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("shop_id", shopId);
		params.put("customer_id", customerId);
		params.put("addr_id", addressId);
		// Setting the shop default address is a POST to the same DELETE_ADDRESS URL, with code
		// 2107.
		super.postSendRequest(
				getRequestUrl(ServerUrl.CUSTOMER.DELETE_ADDRESS, shopId, customerId, addressId),
				params, 2107,true, "");
	}

	/**
	 * 采购单运费: the freight of a purchase (s-trade) to the chosen address, from its SKU lines (2103).
	 */
	public void getS_tradeDetail_sheep(String tradeId, Address_arrEntity address_arrEntity, List<Trade_item_arr> trade_item_arrs) {
		getSendRequest(ServerUrl.CUSTOMER.GET_S_trade_sheep, sheepParams(tradeId, address_arrEntity, trade_item_arrs), 2103, true, "");
	}

	/**
	 * 代发单运费: the same for a forwarded trade's SKU lines (2104). A Collection, as a List would
	 * clash with the TradeItemArr overload.
	 */
	public void getTradeDetail_sheep(String tradeId, Address_arrEntity address_arrEntity, Collection<Trade_item_arr> trade_item_arrs) {
		getSendRequest(ServerUrl.CUSTOMER.GET_trade_sheep, sheepParams(tradeId, address_arrEntity, trade_item_arrs), 2104, true, "");
	}

	/**
	 * Shared body builder for both SKU freight queries. It writes the address province and zip
	 * path, then one {quantity, sku_id} per item in iteration order. An empty collection gives an
	 * empty product_arr, and a null address or collection throws. The result is a fresh map
	 * holding only "data".
	 */
	private Map<String, Object> sheepParams(String tradeId, Address_arrEntity address_arrEntity, Collection<Trade_item_arr> trade_item_arrs) {
		JSONObject address = new JSONObject();
		address.put("province", address_arrEntity.province);
		address.put("zip_code_path", address_arrEntity.zip_code_path);
		com.alibaba.fastjson.JSONArray product_arr = new com.alibaba.fastjson.JSONArray();
		for (Trade_item_arr trade_item_arr : trade_item_arrs) {
			JSONObject product = new JSONObject();
			product.put("quantity", trade_item_arr.quantity);
			product.put("sku_id", trade_item_arr.sku_id);
			product_arr.add(product);
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("trade_id", tradeId);
		jsonObject.put("address", address);
		jsonObject.put("product_arr", product_arr);
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("data", jsonObject.toString());
		return map;
	}
}
