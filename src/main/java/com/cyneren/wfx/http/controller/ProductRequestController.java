/*
 * Builds the product requests: a published product's detail, a visit update, a temporary product's
 * detail, and three POSTs that send a forward record, a temporary product or an immediate forward.
 * Each method fills a fresh parameter map. It hands that map, with a request code and a
 * progress-dialog flag, to getSendRequest or postSendRequest of the base class, which received the
 * constructor's ResponseCallback. No state is kept between calls, so the methods can be called in
 * any order.
 */
package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.Logger;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.bean.product.HttpCreateProductBean;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ProductRequestController extends BaseHttpRequest {
    public ProductRequestController(ResponseCallback responseCallback) {
        super(responseCallback);
    }
    /**
     * 获取正式商品详情信息
     *
     * @param product_id 商品id
     * @param shop_id    代理商店家id
     * @param supplier_id
     */
    public void sendGetProductDetail(String product_id, String shop_id, String supplier_id, boolean is_order, boolean has_postage) {
        // TreeMap keeps the parameters sorted by key, so the same inputs always produce the same
        // parameter order.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("shop_id", shop_id);
        // A null or empty supplier_id leaves the team_id key out entirely rather than sending an
        // empty value.
        if (!TextUtils.isEmpty(supplier_id)) {
            params.put("team_id", supplier_id);
        }
        // extras is a literal JSON array string naming three extra fields, sent as one value.
        params.put("extras", "[\"forward_count\",\"url\",\"supplier\"]");
        // Order mode adds both bulk flags together; when is_order is false neither key is sent,
        // rather than a 0.
        if (is_order) {
            params.put("has_bulk", 1);
            params.put("has_sku_bulk", 1);
        }
        if (has_postage){
            params.put("has_postage", 1);
        }
        // The product id is formatted into the path. An exception thrown while building or sending
        // this request is only logged, never rethrown to the caller.
        try {
            getSendRequest(String.format("/api/supplier/supplier/product/%1s", product_id), params, 1002, false, "正在获取商品详情");
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }

    public void updateProductVisit(String id){
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("id", id);
        getSendRequest("/api/supplier/supplier/product/visit", params, 2132, false, "更新商品详情");
    }

    public void getTmpProduct(String tmp_product_id){
        // Shows the progress dialog by default.
        getTmpProduct(tmp_product_id, true);
    }

    public void getTmpProduct(String tmp_product_id, boolean bShowProgressDialog){
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("tmp_product_id", tmp_product_id);
        // The id is used twice: it replaces the ${tmp_product_id} placeholder in the URL and is
        // also sent as the tmp_product_id parameter.
        getSendRequest(ServerUrl.OTHER.GET_TMP_PRODUCT_DETAIL.replace("${tmp_product_id}", tmp_product_id), params, 2135, bShowProgressDialog, "");
    }

    public void postCreateFoward(String owner_type, String owner_id, String platform, String from_type, String from_id, String f_type, String f_id) {
        Map<String, Object> params = new TreeMap<String, Object>();
        JSONObject json = new JSONObject();
        // JSONObject.put declares JSONException; a failure is only printed, and whatever was
        // already added is still sent.
        try {
            json.put("f_id", f_id);
            json.put("f_type", f_type);
            json.put("from_id", from_id);
            json.put("from_type", from_type);
            json.put("owner_id", owner_id);
            json.put("owner_type", owner_type);
            json.put("platform", platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSONObject itself, not its string form, is stored under data.
        params.put("data", json);
        postSendRequest(ServerUrl.PRODUCT.CREATE_FORWARD, params, 2134, true, "");
    }

    // 保存创建商品上传数据
    public void postCreateTempProduct(HttpCreateProductBean createTempProductBean) {
        Map<String, Object> params = new TreeMap<String, Object>();
        // fastjson turns the bean into a JSON tree that is sent under data with request code 1003.
        params.put("data", JSON.toJSON(createTempProductBean));
        postSendRequest(ServerUrl.PRODUCT.CREATE_TMP_PRODUCT, params, 1003, true, "");
    }

    // 立即转发商品
    public void sendCreateForward(HttpCreateProductBean createProductBean){
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("data", JSON.toJSON(createProductBean));
        postSendRequest(ServerUrl.OTHER.FORWARD, params, 1004, true, "");
    }
}
