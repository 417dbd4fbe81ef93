package com.cyneren.wfx.http.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.RequestCode;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests around a supplier's products as the shop sees them: the product list (by supplier, team
 * or selection, with tags and search title), the supplier's tags, the supplier itself, the shop's
 * follow info and application as agent, and putting products into or out of a team's selection.
 * Replies arrive at the callback under the request codes below.
 */
public class ShopProductController extends BaseHttpRequest {

    public ShopProductController(ResponseCallback responseCallback) {
        super(responseCallback);
    }

    public ShopProductController(ResponseCallback responseCallback, Context context) {
        super(responseCallback, context);
    }

    /**
     * 商品列表：一页10条，offset 为起始位置
     *
     * @param orderItem   排序字段，空时按服务端默认排序
     * @param fromsource  supplier / team / product_selection
     * @param tagIdArr    供应商分类
     * @param tpTagIdArr  团队分类
     */
    public void getProductList(int offset, String orderItem, String order, String supplier_id, String shop_id,
                               String title, String team_id, String fromsource, String[] tagIdArr,
                               String[] tpTagIdArr, boolean isShowDialog) {
        Map<String, Object> params = new TreeMap<String, Object>();
        if (!TextUtils.isEmpty(supplier_id)) {
            params.put("supplier_id", supplier_id);
        }
        if (!TextUtils.isEmpty(team_id)) {
            params.put("team_id", team_id);
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (!TextUtils.isEmpty(shop_id)) {
            params.put("shop_id", shop_id);
        }
        if (!TextUtils.isEmpty(fromsource)) {
            params.put("fromsource", fromsource);
        }
        if (tagIdArr != null) {
            params.put("tag_id_arr", JSON.toJSONString(tagIdArr));
        }
        if (tpTagIdArr != null) {
            params.put("tp_tag_id_arr", JSON.toJSONString(tpTagIdArr));
        }
        if (!TextUtils.isEmpty(orderItem)) {
            com.alibaba.fastjson.JSONObject orderBy = new com.alibaba.fastjson.JSONObject();
            orderBy.put("item", orderItem);
            orderBy.put("order", order);
            params.put("order_by", orderBy.toJSONString());
        }
        com.alibaba.fastjson.JSONObject limit = new com.alibaba.fastjson.JSONObject();
        limit.put("offset", offset);
        limit.put("limit", BASE_PAGE_SIZE);
        params.put("limit", limit.toJSONString());
        getSendRequest(ServerUrl.PLATFORM_PRODUCT_ALL_LIST, params, RequestCode.REQUEST_GET_PRODUCT_LIST,
                isShowDialog, "加载中...");
    }

    /**
     * 团队选品：上架(add) 或 下架(del) 商品
     */
    public void getSelectionAddOrDel(String action, String teamId, String supplierId, String... productIds) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("team_id", teamId);
        params.put("supplier_id", supplierId);
        params.put("b_id", ShopConfig.getInstance().getShopId());
        params.put("product_ids", JSON.toJSONString(productIds));
        getSendRequest(String.format(ServerUrl.PRODUCT_SELECTION, action), params,
                RequestCode.REQUEST_GET_PRODUCT_SELECTION, true, "");
    }

    /**
     * 供应商的商品分类
     */
    public void requestAllTag(String supplier_id) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("su_id", supplier_id);
        params.put("published", 1);
        getSendRequest(ServerUrl.DYNAMIC.GET_ALL_P_LIST_TAG.replace("${su_id}", supplier_id), params,
                RequestCode.PRODUCT_TAG, false, "");
    }

    /**
     * 店铺对供应商的关注(拿货)信息
     */
    public void get_Shop_follow_info(String shop_id, String supplier_id) {
        get_Shop_follow_info(shop_id, supplier_id, true);
    }

    public void get_Shop_follow_info(String shop_id, String supplier_id, boolean isShowDialog) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("supplier_id", supplier_id);
        params.put("shop_id", shop_id);
        JSONArray type = new JSONArray();
        type.put("follow");
        params.put("type", type.toString());
        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_follow_info, params, RequestCode.BIG_B_shop_follow_info,
                isShowDialog, "加载中...");
    }

    /**
     * 供应商信息，带商品数、关注数、代理数和链接
     */
    public void getSupplierInfo(String supplier_id, boolean isShowDialog) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("su_id", supplier_id);
        JSONObject data = new JSONObject();
        try {
            JSONArray extras = new JSONArray();
            extras.put("product_count");
            extras.put("follow_count");
            extras.put("bshop_count");
            extras.put("url");
            data.put("extras", extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", data.toString());
        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_supplier_id.replace("${su_id}", supplier_id), params,
                RequestCode.REQUEST_DYNAMIC_BIG_B_supplier_id, isShowDialog, "加载中...");
    }

    /**
     * 供应商认证信息
     */
    public void get_Shop_supplierauth_info(String supplier_id) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("supplier_id", supplier_id);
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_supplierauth_info, params,
                RequestCode.BIG_B_shop_supplier_auth_info, false, "");
    }

    /**
     * 申请成为供应商的代理，不带申请理由和验证码
     */
    public void post_Shop_apply_shop(String shop_id, String supplier_id, String passport_id, String source) {
        post_Shop_apply_shop(shop_id, supplier_id, passport_id, source, null, null, null, null);
    }

    /**
     * 申请成为供应商的代理；申请理由(name, reason)和验证码(mobile, verify_code)都有值时才发送
     */
    public void post_Shop_apply_shop(String shop_id, String supplier_id, String passport_id, String source,
                                     String name, String reason, String mobile, String verify_code) {
        Map<String, Object> params = new TreeMap<String, Object>();
        JSONObject data = new JSONObject();
        try {
            data.put("supplier_id", supplier_id);
            data.put("shop_id", shop_id);
            data.put("passport_id", passport_id);
            data.put("source", source);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(reason)) {
                JSONObject applyInfo = new JSONObject();
                applyInfo.put("name", name);
                applyInfo.put("reason", reason);
                data.put("apply_info", applyInfo);
            }
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(verify_code)) {
                JSONObject vcode = new JSONObject();
                vcode.put("mobile", mobile);
                vcode.put("action", "apply_bshop");
                vcode.put("from", "wfx_android");
                vcode.put("verify_code", verify_code);
                data.put("vcode", vcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", data.toString());
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_apply_shop, params, RequestCode.BIG_B_apply_shop, true, "加载中...");
    }

    /**
     * 记录店铺访问过的供应商(type 为 supplier)
     */
    public void saveVisitRecord(String type, String supplier_id) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("type", type);
        params.put("supplier_id", supplier_id);
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_wfx_follow_record, params, RequestCode.REQUEST_SAVE_VISIT_RECORD,
                false, "");
    }
}
