/*
 * Builds the app's HTTP requests. Each method gathers its inputs into form parameters, either as a
 * string map or, for nested values, as JSON text in one field such as data. It then picks a path
 * from a ServerUrl constant, a ServerUrl template or a literal, and runs NetWorkManager's fluent
 * chain: verb, url and params, buildRequest, build, then execute with the caller's callback.
 * Replies go only to that callback, and nothing here waits for a response or keeps one. The only
 * shared state is read from ShopConfig (shop id, passport id, stored sync times) and
 * JalvaDorConstant (enterprise type) at call time. Templates carry ${...} slots that are filled
 * with String.replace before the request is built, and most paged lists send a JSON limit of
 * {"offset":page*10,"limit":10}.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mcxiaoke.packer.helper.PackerNg;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.RequestCall;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.BannerInfo;
import com.cyneren.wfx.bean.ClickLogParam;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.GroupCombinationResult;
import com.cyneren.wfx.bean.GroupCombinationShareUrlBean;
import com.cyneren.wfx.bean.HotKeyResult;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.Level;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.bean.MyLevelInfo;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.MyUserInfoBean;
import com.cyneren.wfx.bean.OrderBean;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.bean.YZH_Info;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.HttpAddressBean;
import com.cyneren.wfx.bean.address.HttpAiParseAddress;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.bean.material.HttpMaterialDiscovery;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.bean.member.HttpMemberBean;
import com.cyneren.wfx.bean.my.AccountList;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.bean.my.Team;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.bean.my.TeamSearch;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.bean.mycoupon.MyCoupon;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWayResult;
import com.cyneren.wfx.bean.payResult.PayResultBean;
import com.cyneren.wfx.bean.product.HttpCreateShopProduct;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.HttpShopProductBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.product.ProductDetail;
import com.cyneren.wfx.bean.product.ProductListOrSearchBean;
import com.cyneren.wfx.bean.rank.Rank;
import com.cyneren.wfx.bean.shop.HttpCreateGroupBuyBean;
import com.cyneren.wfx.bean.shop.HttpPTProductBean;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.bean.supplier.SupplierListModle;
import com.cyneren.wfx.bean.trade.MyShopListResult;
import com.cyneren.wfx.bean.trade.batchCreateTrade.Trade;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields. Every method except requestGetAlipayInfo(String, String, String,
 * String, BaseHttpCallBack) is static, and each one sends a single request, so a caller only needs
 * the argument values and a callback.
 */
public class NetworkRepository {
    /**
     * Fetches the startup bundle from ServerUrl.OTHER.LOGIN. id carries appKey, and type is an
     * org.json array of eight section names that serializes as
     * ["shop_wfx","passport",...,"yzh_info"]. requestInitInfoForBanner and requestYzhInfo call the
     * same URL with a one-element list, so the type list is the only thing that separates the
     * three calls.
     */
    public static void requestLogin(String appKey, BaseHttpCallBack<HttpInfo> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("id", appKey);
        JSONArray jArray = new JSONArray();
        jArray.put("shop_wfx");
        jArray.put("passport");
        jArray.put("im_token");
        jArray.put("start_url");
        jArray.put("start_ads");
        jArray.put("ent_homepage");
        jArray.put("ent_info");
        jArray.put("yzh_info");
        params.put("type", jArray.toString());

        // A GET with a TreeMap, so the parameters iterate in key order, id before type, whatever
        // order they were put in.
        NetWorkManager.get().url(ServerUrl.OTHER.LOGIN).params(params).buildRequest().build().execute(callback);
    }

    /**
     * banner请求
     *
     * @param callback
     */
    public static void requestInitInfoForBanner(BaseHttpCallBack<BannerInfo> callback) {
        // Uses the same endpoint as requestLogin, but id is the key-auth id stored in ShopConfig
        // rather than an argument, and type is just ["ent_homepage"]. The callback parses the
        // reply into BannerInfo.
        Map<String, String> params = new TreeMap<>();
        params.put("id", ShopConfig.getInstance().getKeyAuthId());
        JSONArray jArray = new JSONArray();
        jArray.put("ent_homepage");
        params.put("type", jArray.toString());

        NetWorkManager.get().url(ServerUrl.OTHER.LOGIN).params(params).buildRequest().build().execute(callback);
    }

    public static void requestYzhInfo(BaseHttpCallBack<YZH_Info> callback) {
        // Same single-section pattern as requestInitInfoForBanner, asking only for ["yzh_info"],
        // with the reply parsed into YZH_Info.
        Map<String, String> params = new TreeMap<>();
        params.put("id", ShopConfig.getInstance().getKeyAuthId());
        JSONArray jArray = new JSONArray();
        jArray.put("yzh_info");
        params.put("type", jArray.toString());

        NetWorkManager.get().url(ServerUrl.OTHER.LOGIN).params(params).buildRequest().build().execute(callback);
    }

    /**
     * Returns the built RequestCall without running it, so the caller chooses when to run it and
     * with which callback. The form posts the user name and password with grant_type fixed to
     * "password".
     */
    public static RequestCall getMobileOauthRequestCall(String userName, String password) {
        return NetWorkManager.post().addParams("password", password).addParams("username", userName).addParams("grant_type", "password")
                .url(ServerUrl.OTHER.OAUTH).buildRequest().build();
    }

    /**
     * Posts to the same OAuth URL as getMobileOauthRequestCall, but the identity is the WeChat
     * openid/unionid pair with platform "wechat". grant_type stays "password" here too, and the
     * call is again returned unexecuted.
     */
    public static RequestCall getWeChatOauthRequestCall(String openId, String unionId) {
        return NetWorkManager.post().addParams("openid", openId).addParams("unionid", unionId).addParams("platform", "wechat").addParams("grant_type", "password").url(ServerUrl.OTHER.OAUTH).buildRequest().build();
    }

    public static void requestOauth(String openId, String unionId, BaseHttpCallBack<OAuth> callback) {
        // Sends the same four fields as getWeChatOauthRequestCall but runs at once, with the reply
        // parsed into OAuth. If the OAuth form changes, both methods must change together.
        Map<String, String> params = new TreeMap<>();
        params.put("openid", openId);
        params.put("unionid", unionId);
        params.put("platform", "wechat");
        params.put("grant_type", "password");
        NetWorkManager.post().url(ServerUrl.OTHER.OAUTH).params(params).buildRequest().build().execute(callback);
    }


    public static void requestMaterialProductCategory(BaseHttpCallBack<HttpMaterialProduct> callback) {
        // last_updated_at is the material product time saved in ShopConfig, turned into decimal
        // text by String.valueOf, so the request carries the client's last stored sync point for
        // the goods categories.
        NetWorkManager.post().addParams("last_updated_at", String.valueOf(ShopConfig.getMaterialProductTime())).url("/api/manager/discovery/goodscat").buildRequest().build().execute(callback);
    }

    public static void requestAppTabList(BaseHttpCallBack<HttpMaterialTabBean> callback) {
        // Same pattern as requestMaterialProductCategory, sending the stored tab update time to
        // the app tab list path.
        NetWorkManager.post().addParams("last_updated_at", String.valueOf(ShopConfig.getMaterialTabUpdateTime())).url("/api/manager/apptab/lists").buildRequest().build().execute(callback);
    }

    /**
     * 发现页banner
     *
     * @param callback
     */
    public static void requestDiscoveryBanners(BaseHttpCallBack<HttpMaterialBanner> callback) {
        // A GET that carries the stored banner update time from ShopConfig as last_updated_at.
        NetWorkManager.get().url("/api/manager/discovery/banners").addParams("last_updated_at", String.valueOf(ShopConfig.getMaterialBannerUpdateTime())).buildRequest().build().execute(callback);
    }

    /**
     * 发现页tab
     *
     * @param apptabId
     * @param limit
     * @param page
     * @param callback
     */
    public static void requestDiscovery(String apptabId, int limit, int page, BaseHttpCallBack<HttpMaterialDiscovery> callback) {
        // limit and page are passed through unchanged as decimal text. Unlike most list calls in
        // this class, no page*10 offset is computed, so the caller's page value reaches the server
        // as is.
        NetWorkManager.get().url("/api/manager/discovery/projects_app").addParams("limit", String.valueOf(limit)).addParams("page", String.valueOf(page)).addParams("apptab_id", apptabId).buildRequest().build().execute(callback);
    }

    public static void requestAddProductTag(String shopId, String name, BaseHttpCallBack<String> baseHttpCallBack) {
        // Creates a shop-level product tag from shop id and name. requestAddTeamProductTag is the
        // team-level counterpart: it adds team_id and posts to the tproduct-tag path instead.
        NetWorkManager.post()
                .addParams("shop_id", shopId)
                .addParams("name", name)
                .url("/api/wfx/wfx/bproduct-tag").buildRequest().build().execute(baseHttpCallBack);
    }

    public static void requestAddTeamProductTag(String shopId, String teamId, String name, BaseHttpCallBack<String> baseHttpCallBack) {
        NetWorkManager.post()
                .addParams("shop_id", shopId)
                .addParams("team_id", teamId)
                .addParams("name", name)
                .url("/api/wfx/wfx/tproduct-tag").buildRequest().build().execute(baseHttpCallBack);
    }

    public static void requestEditName(String tagId, String name, BaseHttpCallBack<String> baseHttpCallBack) {
        // Renames a shop-level tag by its tag_id. requestEditTeamName sends the same two fields to
        // the tproduct-tag edit-name path.
        NetWorkManager.post()
                .addParams("tag_id", tagId)
                .addParams("name", name)
                .url("/api/wfx/wfx/bproduct-tag/edit-name").buildRequest().build().execute(baseHttpCallBack);
    }

    /**
     * 修改团队商品分类名称
     *
     * @param tag_id
     * @param name
     * @param baseHttpCallBack
     */
    public static void requestEditTeamName(String tag_id, String name, BaseHttpCallBack<String> baseHttpCallBack) {
        NetWorkManager.post()
                .addParams("tag_id", tag_id)
                .addParams("name", name)
                .url("/api/wfx/wfx/tproduct-tag/edit-name").buildRequest().build().execute(baseHttpCallBack);
    }



    public static void requestBProductDetail(String id, BaseHttpCallBack<HttpShopProductBean> baseHttpCallBack) {
        // The id is used twice: ServerUrl.SHOP.GetBProductDelUrl puts it in the path, and it is
        // also sent as b_product_id. requestDeleteShopProduct sends DELETE to the very same URL,
        // so only the HTTP verb tells a read from a removal.
        NetWorkManager.get()
                .addParams("b_product_id", id)
                .url(ServerUrl.SHOP.GetBProductDelUrl(id))
                .buildRequest().build().execute(baseHttpCallBack);
    }

    public static void requestDeleteShopProduct(String id, BaseHttpCallBack<String> baseHttpCallBack) {
        // No body or parameters beyond the URL built from id, so the id in the path alone picks
        // the product to delete.
        NetWorkManager.delete().url(ServerUrl.SHOP.GetBProductDelUrl(id)).buildRequest().build().execute(baseHttpCallBack);
    }

    /**
     * 供应商品打标签
     *
     * @param bProductIds
     * @param tagIds
     * @param isSub
     * @param listener
     */
    public static void requestBproductEditTag(String bProductIds, String tagIds, boolean isSub, BaseHttpCallBack<String> listener) {
        // operator is "sub" when isSub is true and "add" otherwise, and shop_id is read from
        // ShopConfig when the call is made. bProductIds and tagIds go through as the caller
        // formatted them.
        NetWorkManager.post()
                .addParams("shop_id", ShopConfig.getInstance().getShopId())
                .addParams("bproduct_ids", bProductIds)
                .addParams("tag_ids", tagIds)
                .addParams("operator", isSub ? "sub" : "add")
                .url("/api/wfx/wfx/bproduct/edit-tag").buildRequest().build().execute(listener);
    }

    /**
     * 团队商品打标签
     *
     * @param shopId
     * @param teamId
     * @param tagIds
     * @param bProductIds
     * @param operator
     * @param listener
     */
    public static void requestUpdateTeamProTag(String shopId, String teamId, String tagIds, String bProductIds, String operator, BaseHttpCallBack<String> listener) {
        // Team version of requestBproductEditTag. operator is taken verbatim instead of being
        // chosen from a boolean, shop_id is an argument rather than read from ShopConfig, and the
        // product ids go under product_ids rather than bproduct_ids.
        NetWorkManager.post()
                .addParams("team_id", teamId)
                .addParams("shop_id", shopId)
                .addParams("tag_ids", tagIds)
                .addParams("product_ids", bProductIds)
                .addParams("operator", operator)
                .url("/api/wfx/wfx/tproduct/edit-tag").buildRequest().build().execute(listener);
    }


    /**
     * 供应商商品列表-标记分类 接口
     *
     * @param productCategoryBeanList
     * @param listener
     */
    public static void requestBulkEditTags(List<ProductCategoryBean> productCategoryBeanList, BaseHttpCallBack<String> listener) {
        // Builds tags as a fastjson array with one {"tag_id","name"} object per bean, in list
        // order. Two beans give [{"tag_id":..,"name":..},{"tag_id":..,"name":..}], and an empty
        // list sends "[]". A null list throws NullPointerException in the loop before any request
        // is built.
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        for (ProductCategoryBean productCategoryBean : productCategoryBeanList) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("tag_id", productCategoryBean.tag_id);
            jsonObject.put("name", productCategoryBean.name);
            jsonArray.add(jsonObject);
        }
        NetWorkManager.post()
                .addParams("tags", jsonArray.toJSONString())
                .addParams("shop_id", ShopConfig.getInstance().getShopId())
                .url(ServerUrl.SHOP.SHOP_PRODUCT_TAG_EDIT).buildRequest().build().execute(listener);
    }

    /**
     * 团队商品列表-标记分类 接口
     *
     * @param productCategoryBeanList
     * @param teamId
     * @param listener
     */
    public static void requestBulkEditTeamProductTags(List<ProductCategoryBean> productCategoryBeanList,
                                                      String teamId, BaseHttpCallBack<String> listener) {
        // Same array as requestBulkEditTags, but scoped by team_id and sent to the tproduct-tag
        // bulk-edit path, with no shop_id.
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        for (ProductCategoryBean productCategoryBean : productCategoryBeanList) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("tag_id", productCategoryBean.tag_id);
            jsonObject.put("name", productCategoryBean.name);
            jsonArray.add(jsonObject);
        }
        NetWorkManager.post()
                .addParams("tags", jsonArray.toJSONString())
                .addParams("team_id", teamId)
                .url("/api/wfx/wfx/tproduct-tag/bulk-edit").buildRequest().build().execute(listener);
    }


    public static void getShopLevelInfo(BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        // Only the current shop id is posted, and the reply stays a raw String for the caller to
        // parse.
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        NetWorkManager.post().url(ServerUrl.TRADE.GET_SHOP_LEVEL_INFO).params(params).buildRequest().build().execute(callback);
    }

    public static void checkLevelNotify(String levelId, String tradeId, BaseHttpCallBack<String> callback) {
        // Posts the current shop id with the level and trade ids, all three as plain text
        // parameters, to the level-notify check.
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        params.put("level_id", levelId);
        params.put("trade_id", tradeId);
        NetWorkManager.post().url(ServerUrl.TRADE.CHECK_LEVEL_NOTIFY).params(params).buildRequest().build().execute(callback);
    }

    public static void requestAllLevel(BaseHttpCallBack<ArrayList<Level>> callback) {
        // A GET with no parameters. The callback parses the reply into a list of Level.
        NetWorkManager.get().url("/api/fresh/api/rank/get_level").buildRequest().build().execute(callback);
    }

    public static void requestMyRankInfo(BaseHttpCallBack<MyLevelInfo> callback) {
        // The rank calls share the /api/fresh/api/rank base path. This one and the three top-list
        // calls below each send only the current shop id from ShopConfig.
        NetWorkManager.get().url("/api/fresh/api/rank/get_level_info").addParams("shop_id", ShopConfig.getInstance().getShopId()).buildRequest().build().execute(callback);
    }

    public static void requestSaleCustomer(BaseHttpCallBack<Rank> callback) {
        // The three top lists (customers, products, trades) differ only in path, and each is
        // parsed into the same Rank type.
        NetWorkManager.get().url("/api/fresh/api/rank/get_custom_top").addParams("shop_id", ShopConfig.getInstance().getShopId()).buildRequest().build().execute(callback);
    }

    public static void requestSaleNum(BaseHttpCallBack<Rank> callback) {
        NetWorkManager.get().url("/api/fresh/api/rank/get_product_top").addParams("shop_id", ShopConfig.getInstance().getShopId()).buildRequest().build().execute(callback);
    }

    public static void requestSalePower(BaseHttpCallBack<Rank> callback) {
        NetWorkManager.get().url("/api/fresh/api/rank/get_trade_top").addParams("shop_id", ShopConfig.getInstance().getShopId()).buildRequest().build().execute(callback);
    }

    public static void requestParseDomain(String dn, CallBack<String> callback) {
        // Takes the library's CallBack directly rather than BaseHttpCallBack, and sends the domain
        // text as dn.
        Map<String, String> params = new TreeMap<>();
        params.put("dn", dn);
        NetWorkManager.get().url(ServerUrl.OTHER.PARSE_DOMAIN).params(params).buildRequest().build().execute(callback);
    }

    public static void requestForwards(ShareIndex shareIndex, CallBack callback) {
        // Copies seven ShareIndex getters into one fastjson object and posts it as the single form
        // field data. postCreateFoward builds the same seven keys from separate strings but posts
        // to ServerUrl.PRODUCT.CREATE_FORWARD instead of ServerUrl.INDEX.serv_forwards.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("owner_type", shareIndex.getOwner_type());
        jsonObject.put("owner_id", shareIndex.getOwner_id());
        jsonObject.put("platform", shareIndex.getPlatform());
        jsonObject.put("from_type", shareIndex.getFrom_type());
        jsonObject.put("from_id", shareIndex.getFrom_id());
        jsonObject.put("f_type", shareIndex.getF_type());
        jsonObject.put("f_id", shareIndex.getF_id());
        Map<String, String> params = new TreeMap<>();
        params.put("data", jsonObject.toString());
        NetWorkManager.post().url(ServerUrl.INDEX.serv_forwards).params(params).buildRequest().build().execute(callback);
    }

    public static void requestCustomers(String shopId, LimitBean limitBean, OrderBean orderBean, boolean isFull,
                                        long lastUpdatedAt, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", shopId);
        // JSON.toJSON turns limitBean into a fastjson structure whose string form is its JSON, so
        // limit travels as JSON text. has_address "1" and extras ["address_count"] are fixed for
        // every call.
        params.put("limit", String.valueOf(JSON.toJSON(limitBean)));
        params.put("has_address", "1");
        params.put("extras", "[\"address_count\"]");
        // order_by is serialized and sent only when orderBean is non-null.
        if (orderBean != null) {
            params.put("order_by", JSON.toJSONString(orderBean));
        }
        // pull_way is "full" or "incr". last_updated_at is sent in both cases, so a full pull
        // still carries the timestamp.
        params.put("pull_way", isFull ? "full" : "incr");
        params.put("last_updated_at", String.valueOf(lastUpdatedAt));
        // getRequestUrl fills only ${shop_id} here. The null customer and address ids leave any
        // other placeholders in the template untouched.
        String url = getRequestUrl(ServerUrl.CUSTOMER.LIST_SHOP_CUSTOMER, shopId, null, null);
        NetWorkManager.post().url(url).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 我的会员列表
     *
     * @param bId
     * @param limitBean     分页
     * @param orderBean     排序
     * @param extras        额外获取参数
     * @param isFull        true 全量 / false 增量
     * @param lastUpdatedAt 更新时间戳
     * @param callback
     */
    public static void requestMyFriends(String bId, LimitBean limitBean, SortBean orderBean,
                                        String extras, boolean isFull, long lastUpdatedAt, BaseHttpCallBack<String> callback) {
        // A HashMap, so parameter order is unspecified, unlike the TreeMap and LinkedHashMap calls
        // here. limit and order_by are added only when non-null, while extras is put in as given.
        Map<String, String> params = new HashMap<>();
        params.put("b_id", bId);
        params.put("pull_way", isFull ? "full" : "incr");
        params.put("last_updated_at", String.valueOf(lastUpdatedAt));
        if (limitBean != null) {
            params.put("limit", JSON.toJSONString(limitBean));
        }
        params.put("extras", extras);
        if (orderBean != null) {
            params.put("order_by", JSON.toJSONString(orderBean));
        }
        NetWorkManager.get().url(ServerUrl.FRIEND.MY_FRIENDS).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 获取公众号信息
     *
     * @param isfull    true 全量 / false 增量
     * @param updatedAt
     * @param callback
     */
    public static void requestOfficialAccountList(boolean isfull, long updatedAt, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        // pull_way and last_updated_at follow the same full/incremental rule as requestCustomers.
        params.put("pull_way", isfull ? "full" : "incr");
        params.put("last_updated_at", String.valueOf(updatedAt));
        NetWorkManager.get().url(ServerUrl.OFFICIAL_ACCOUNT.official_account).params(params).buildRequest().build().execute(callback);
    }

    public static void requestGetZone(boolean isFull, long lastUpdatedAt, BaseHttpCallBack<String> callback) {
        // Same full/incremental pair as requestOfficialAccountList, sent with POST to the zone
        // URL.
        Map<String, String> params = new TreeMap<>();
        params.put("pull_way", isFull ? "full" : "incr");
        params.put("last_updated_at", String.valueOf(lastUpdatedAt));
        NetWorkManager.post().url(ServerUrl.OTHER.ZONE).params(params).buildRequest().build().execute(callback);
    }

    public static void requestProductList(ProductListOrSearchBean productBean, BaseHttpCallBack callback) {
        // A LinkedHashMap keeps insertion order, so the parameters follow the order of the checks
        // below. Each text field of productBean is sent only when TextUtils.isEmpty rejects it
        // (neither null nor ""), so empty fields are left out rather than sent blank.
        Map<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(productBean.supplier_id)) {
            params.put("supplier_id", productBean.supplier_id);
        }
        if (!TextUtils.isEmpty(productBean.team_id)) {
            params.put("team_id", productBean.team_id);
        }
        if (!TextUtils.isEmpty(productBean.title)) {
            params.put("title", productBean.title);
        }
        if (!TextUtils.isEmpty(productBean.shop_id)) {
            params.put("shop_id", productBean.shop_id);
        }
        if (!TextUtils.isEmpty(productBean.fromsource)) {
            params.put("fromsource", productBean.fromsource);
        }
        if (!TextUtils.isEmpty(productBean.tag_id_arr)) {
            params.put("tag_id_arr", productBean.tag_id_arr);
        }
        if (!TextUtils.isEmpty(productBean.tp_tag_id_arr)) {
            params.put("tp_tag_id_arr", productBean.tp_tag_id_arr);
        }
        if (!TextUtils.isEmpty(productBean.tp_tag_id_arr_not)) {
            params.put("tp_tag_id_arr_not", productBean.tp_tag_id_arr_not);
        }
        if (!TextUtils.isEmpty(productBean.prestore_id)) {
            params.put("prestore_id", productBean.prestore_id);
        }
        // order_by is built only when orderItem is set. order is added next to it even when order
        // itself is empty.
        if (!TextUtils.isEmpty(productBean.orderItem)) {
            com.alibaba.fastjson.JSONObject orderByJson = new com.alibaba.fastjson.JSONObject();
            orderByJson.put("item", productBean.orderItem);
            orderByJson.put("order", productBean.order);
            params.put("order_by", orderByJson.toJSONString());
        }
        // The page size is fixed at 10 and offset is page*10. Page 0 sends {"offset":0,"limit":10}
        // and page 3 sends {"offset":30,"limit":10}.
        com.alibaba.fastjson.JSONObject limitJson = new com.alibaba.fastjson.JSONObject();
        limitJson.put("offset", productBean.page * 10);
        limitJson.put("limit", 10);
        params.put("limit", limitJson.toJSONString());
        NetWorkManager.get().params(params)
                .url(ServerUrl.PLATFORM_PRODUCT_ALL_LIST)
                .buildRequest().build().execute(callback);
    }


    /**
     * b2b获取商品列表
     *
     * @param title
     * @param shopId
     * @param published
     * @param tagId
     * @param type
     * @param orderItem
     * @param order
     * @param page          page从0开始
     * @param isPriceChange
     */
    public static void requestProductList(String title, String shopId, String published, String tagId, String type,
                                          String orderItem, String order, int page, int isPriceChange, BaseHttpCallBack callback) {
        // shop_id and type are always put in, even when null. published, title and tag_id are
        // optional and left out when empty.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("shop_id", shopId);
        if (!TextUtils.isEmpty(published)) {
            params.put("published", published);
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (!TextUtils.isEmpty(tagId)) {
            params.put("tag_id", tagId);
        }
        params.put("type", type);
        if (!TextUtils.isEmpty(orderItem)) {
            com.alibaba.fastjson.JSONObject orderByJson = new com.alibaba.fastjson.JSONObject();
            orderByJson.put("item", orderItem);
            orderByJson.put("order", order);
            params.put("order_by", orderByJson.toJSONString());
        }

        // Same page*10 offset as the bean overload. is_price_change is the int turned into text by
        // string concatenation, so 1 becomes "1".
        com.alibaba.fastjson.JSONObject limitJson = new com.alibaba.fastjson.JSONObject();
        limitJson.put("offset", page * 10);
        limitJson.put("limit", 10);
        params.put("limit", limitJson.toJSONString());
        params.put("is_price_change", "" + isPriceChange);
        NetWorkManager.get().params(params)
                .url("/api/wfx/wfx/bproduct/list")
                .buildRequest().build().execute(callback);
    }

    /**
     * b2b获取商品列表
     *
     * @param shopId
     * @param type
     * @param orderItem
     * @param order
     * @param page    page从0开始
     * @param title
     */
    public static void requestProductList1(String shopId, String type, String orderItem,
                                           String order, int page, String title, BaseHttpCallBack callback) {
        // Variant for the shop_product list path. shop_id and type are always sent, order_by and
        // title only when set, with the same 10-per-page offset.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("shop_id", shopId);
        params.put("type", type);
        if (!TextUtils.isEmpty(orderItem)) {
            com.alibaba.fastjson.JSONObject orderByJson = new com.alibaba.fastjson.JSONObject();
            orderByJson.put("item", orderItem);
            orderByJson.put("order", order);
            params.put("order_by", orderByJson.toJSONString());
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        com.alibaba.fastjson.JSONObject limitJson = new com.alibaba.fastjson.JSONObject();
        limitJson.put("offset", page * 10);
        limitJson.put("limit", 10);
        params.put("limit", limitJson.toJSONString());
        NetWorkManager.get().params(params)
                .url("/api/wfx/wfx/shop_product/list")
                .buildRequest().build().execute(callback);
    }

    /**
     * @param page     从0开始
     * @param callback
     */
    public static void requestAccountList(int page, BaseHttpCallBack<AccountList> callback) {
        // The caller's 0-based page becomes the server's 1-based page, so page 0 sends "1" and
        // page 2 sends "3", with limit fixed at "10". The date window runs from the fixed start
        // value to DateUtil.getCurrentTime(), and thirdpart_id is the current shop id.
        String thirdpartId = ShopConfig.getInstance().getShopId();
        Map<String, String> params = new TreeMap<>();
        params.put("thirdpart_id", thirdpartId);
        params.put("account_type", ShopConfig.getInstance().getAccountType());
        params.put("start", "2014-06-01");
        params.put("end", DateUtil.getCurrentTime());
        params.put("limit", "10");
        params.put("page", String.valueOf(page + 1));
        NetWorkManager.post().url(ServerUrl.MY.account_list).params(params).buildRequest().build().execute(callback);
    }

    public static void requestEvaluateCount(BaseHttpCallBack<String> callback) {
        // Asks for zero rows from offset 0, filtered by rate_status pending and by create_type,
        // which is a JSON array of two entries, the second being "share".
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        params.put("limit", "{\"offset\":0,\"limit\":0}");
        params.put("rate_status", "pending");
        params.put("create_type", "[\"\",\"share\"]");
        NetWorkManager.get().params(params).url(ServerUrl.MY.LIST_SHOP_TRADE_V1).buildRequest().build().execute(callback);
    }

    public static void requestAddTeamProSelection(String supplierId, String teamId, String bId,
                                                  String[] productIds, List tags, BaseHttpCallBack<String> callback) {

        // action "add" is used twice: String.format puts it into the PRODUCT_SELECTION template,
        // and it is also sent as the action parameter. productIds and tags are serialized by
        // fastjson, so {"1","2"} becomes ["1","2"].
        NetWorkManager.get().url(String.format(ServerUrl.PRODUCT_SELECTION, "add"))
                .addParams("action", "add")
                .addParams("supplier_id", supplierId)
                .addParams("team_id", teamId)
                .addParams("b_id", bId)
                .addParams("product_ids", JSON.toJSONString(productIds))
                .addParams("tag_arr", JSON.toJSONString(tags))
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 选品操作
     *
     * @param action     操作
     * @param teamId     团队id
     * @param supplierId 供应商id
     * @param callback
     * @param productIds 商品id
     */
    public static void requestSelectionProductAction(String action, String teamId, String supplierId,
                                                     BaseHttpCallBack<String> callback,
                                                     String... productIds) {
        // General form of requestAddTeamProSelection. action fills only the URL template, not a
        // parameter, b_id comes from ShopConfig, and the varargs ids become a JSON array. Calling
        // with no ids sends "[]".
        Map<String, String> params = new TreeMap<>();
        params.put("team_id", teamId);
        params.put("supplier_id", supplierId);
        params.put("b_id",  ShopConfig.getInstance().getShopId());
        params.put("product_ids", JSON.toJSON(productIds).toString());
        NetWorkManager.get().url(String.format(ServerUrl.PRODUCT_SELECTION, action))
                .params(params)
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * @param page     从0开始
     * @param callback
     */
    public static void requestUnaccountList(int page, BaseHttpCallBack<AccountList> callback) {
        // Same 1-based paging, fixed limit and date window as requestAccountList, posted to
        // unaccount_list.
        String thirdpartId = ShopConfig.getInstance().getShopId();
        Map<String, String> params = new TreeMap<>();
        params.put("thirdpart_id", thirdpartId);
        params.put("account_type", ShopConfig.getInstance().getAccountType());
        params.put("start", "2014-06-01");
        params.put("end", DateUtil.getCurrentTime());
        params.put("limit", "10");
        params.put("page", String.valueOf(page + 1));
        NetWorkManager.post().url(ServerUrl.MY.unaccount_list).params(params).buildRequest().build().execute(callback);
    }


    public static void requestPassport(String p_id, CallBack callback) {
        // The parameter map is empty. The passport id reaches the server only by replacing ${p_id}
        // in the URL.
        TreeMap<String, String> paramsPassport = new TreeMap<>();
        NetWorkManager.get().url(ServerUrl.MY.PASSPORT.replace("${p_id}", p_id)).params(paramsPassport).buildRequest().build().execute(callback);
    }

    //待打款
    public static void requestAmount(String shopId, String acctountType, BaseHttpCallBack<String> callback) {
        // thirdpart_id is the shopId argument and account_type is fixed to "shop".
        Map<String, String> params = new TreeMap<>();
        params.put("thirdpart_id", shopId);
        params.put("account_type", "shop");
        NetWorkManager.post().url(ServerUrl.MY.AMOUNT).params(params).buildRequest().build().execute(callback);
    }

    // 待付款
    public static void requestPendingPayCountV1(BaseHttpCallBack<String> callback) {
        // A zero-row query like requestEvaluateCount, filtered instead to open trades whose
        // financial_status is pending.
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        params.put("limit", "{\"offset\":0,\"limit\":0}");
        params.put("financial_status", "pending");
        params.put("status", "open");
        params.put("create_type", "[\"\",\"share\"]");
        NetWorkManager.get().params(params).url(ServerUrl.MY.LIST_SHOP_TRADE_V1).buildRequest().build().execute(callback);
    }


    // 退款单
    public static void requestRefundTrade(String refundStatus, int page, BaseHttpCallBack<RefundTradeBean> callback) {

        // page*10 offset with 10 rows per page, so page 1 sends {"offset":10,"limit":10}.
        com.alibaba.fastjson.JSONObject paramsObj = new com.alibaba.fastjson.JSONObject();
        paramsObj.put("offset", page * 10);
        paramsObj.put("limit", 10);

        Map<String, String> params = new LinkedHashMap<>();
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        params.put("limit", paramsObj.toJSONString());
        // status is left out only when it is null. An empty string is still sent, because this
        // check is not TextUtils.isEmpty.
        if(refundStatus != null) params.put("status", refundStatus);
        NetWorkManager.get().url(ServerUrl.MY.S_TRADE_REFUND_V1).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 我的分享
     *
     * @param supplierId  供应商id
     * @param fields      返回的字段
     * @param search_day  最近日期
     * @param callback    回调
     */
    public static void requestCompanyAnalysis(String supplierId, String[] fields, String search_day, BaseHttpCallBack<String> callback) {
        // supplier_id and search_day go in only when non-empty. fields goes in only when the array
        // is non-null, serialized by fastjson as a JSON array. shop_id always comes from
        // ShopConfig.
        Map<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(supplierId)) {
            params.put("supplier_id", supplierId);
        }
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        if (null != fields) {
            params.put("fields", JSON.toJSONString(fields));
        }
        if (!TextUtils.isEmpty(search_day)) {
            params.put("search_day", search_day);
        }
        NetWorkManager.get().url("/api/manager/distribution/company_app_analysis")
                .params(params)
                .buildRequest()
                .build()
                .execute(callback);
    }

    public static void requestCompanyAnalysis1(String teamId, String[] fields, String search_day, BaseHttpCallBack<String> callback) {
        // Same endpoint and rules as requestCompanyAnalysis, but scoped by team_id instead of
        // supplier_id.
        Map<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(teamId)) {
            params.put("team_id", teamId);
        }
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        if (null != fields) {
            params.put("fields", JSON.toJSONString(fields));
        }
        if (!TextUtils.isEmpty(search_day)) {
            params.put("search_day", search_day);
        }
        NetWorkManager.get().url("/api/manager/distribution/company_app_analysis")
                .params(params)
                .buildRequest()
                .build()
                .execute(callback);
    }

    public static void requestTeamListWithOutCache(String p_id, BaseHttpCallBack<Teams> callback) {
        // Fills ${b_id} in the my_teams template with p_id and builds the request with no cache
        // options.
        String url = ServerUrl.MY.my_teams.replace("${b_id}", p_id);
        NetWorkManager.get().url(url).buildRequest().build().execute(callback);
    }

    public static void requestTeamList(String b_id, boolean saveCache, BaseHttpCallBack<Teams> callback) {
        String url = ServerUrl.MY.my_teams.replace("${b_id}", b_id);
        // Same URL as requestTeamListWithOutCache, but built with the library's cache options.
        // saveCache decides whether to save, the cache key is the URL, and cacheMode is given a
        // fixed value.
        NetWorkManager.get().url(url).buildRequest().saveCache(saveCache).cacheMode(3).cacheKeyAsUrl().build().execute(callback);
    }

    public static void requestTeamListApplied(String p_id, BaseHttpCallBack<Team> callback) {
        // Fills the same ${b_id} slot in the applied-teams template. The reply is parsed into Team
        // rather than Teams.
        String url = ServerUrl.MY.my_team_applied.replace("${b_id}", p_id);
        NetWorkManager.get().url(url).buildRequest().build().execute(callback);
    }

    public static void requestTeamSearch(String condition, int offset, BaseHttpCallBack<TeamSearch> callback) {
        // limit is put together by string concatenation with offset used as given, not page*10, so
        // offset 20 sends {"offset":20,"limit":10}. item is fixed to team_name and sent alongside
        // the condition text.
        String limit = "{\"offset\":" + offset + ",\"limit\":10}";
        Map<String, String> params = new TreeMap<>();
        params.put("item", "team_name");
        params.put("condition", condition);
        params.put("limit", limit);
        NetWorkManager.get().url(ServerUrl.MY.my_team_search).params(params).buildRequest().build().execute(callback);
    }

    public void requestGetAlipayInfo(String tradeId, String app_id, String app_env, String extrenToken, BaseHttpCallBack<String> callback) {
        // source is "wdwd" for the Yl enterprise and "enterprise_app" otherwise, and only the
        // non-Yl case adds enterprise from JalvaDorConstant. This instance method and the static
        // overload below build identical maps and differ only in callback type.
        Map<String, String> params = new TreeMap<>();
        params.put("trade_id", tradeId);
        params.put("app_id", app_id);
        boolean isYl = JalvaDorConstant.isYlEnterprise();
        params.put("source", isYl ? "wdwd" : "enterprise_app");
        if (!isYl) {
            params.put("enterprise", JalvaDorConstant.getEnterpriseTypeName());
        }
        params.put("appenv", app_env);
        params.put("extern_token", extrenToken);
        NetWorkManager.get().url(ServerUrl.PAY.GET_ALIPAY_PAY_INFO).params(params).buildRequest().build().execute(callback);
    }

    public static void requestGetAlipayInfo(String tradeId, String app_id, String app_env, String extrenToken, CallBack<String> callback) {
        // Static counterpart that takes a plain CallBack<String>. It sets params before url in the
        // chain, with the same contents as the instance overload.
        Map<String, String> params = new TreeMap<>();
        params.put("trade_id", tradeId);
        params.put("app_id", app_id);
        boolean isYl = JalvaDorConstant.isYlEnterprise();
        params.put("source", isYl ? "wdwd" : "enterprise_app");
        if (!isYl) {
            params.put("enterprise", JalvaDorConstant.getEnterpriseTypeName());
        }
        params.put("appenv", app_env);
        params.put("extern_token", extrenToken);
        NetWorkManager.get().params(params).url(ServerUrl.PAY.GET_ALIPAY_PAY_INFO).buildRequest().build().execute(callback);
    }

    public static void requestCreatePassportAddress(String p_id, HttpAddressBean bean, CallBack<String> callback) {

        // The address bean is serialized by fastjson into data. The passport id is sent both as
        // passport_id and in the ${p_id} slot of the URL.
        Map<String, String> paramsPassport = new TreeMap<>();
        paramsPassport.put("passport_id", p_id);
        String post_data = JSON.toJSONString(bean);
        paramsPassport.put("data", post_data);
        String url_passport = ServerUrl.CUSTOMER.POST_CREATE_SHOP_ADDRESS.replace("${p_id}", p_id);
        NetWorkManager.post().url(url_passport).params(paramsPassport).buildRequest().build().execute(callback);

    }

    /**
     * 请求配送列表
     *
     * @param supplierId
     * @param cartType
     * @param addr_arrEntity
     * @param quantity    购买数量
     * @param grams       购买重量
     * @param amount
     * @param callback
     * @param product_arr
     */
    public static void requestShippingPriceList(String supplierId, String cartType, Address_arrEntity addr_arrEntity,
                                                long quantity, long grams,
                                                String amount,
                                                BaseHttpCallBack<OrderShipWayResult> callback,
                                                ProductBean... product_arr) {
        // The body is one data field holding JSON shaped like
        // {"address":{"province","zip_code_path"},"product_arr":[...],"shop_id","supplier_id","cart_type"}.
        // addr_arrEntity must be non-null, because its fields are read directly.
        Map<String, String> params = new TreeMap<>();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject addressJson = new com.alibaba.fastjson.JSONObject();
        addressJson.put("province", addr_arrEntity.province);
        addressJson.put("zip_code_path", addr_arrEntity.zip_code_path);
        jsonObject.put("address", addressJson);

        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        // Each product gets the same quantity, grams and amount, so two products with quantity 3
        // give two entries that both carry 3. With no products passed, product_arr is an empty
        // array.
        for (ProductBean productBean : product_arr) {
            com.alibaba.fastjson.JSONObject objectProduct = new com.alibaba.fastjson.JSONObject();
            objectProduct.put("product_id", productBean.product_id);
            objectProduct.put("quantity", quantity);
            objectProduct.put("grams", grams);
            objectProduct.put("amount", amount);
            jsonArray.add(objectProduct);
        }

        jsonObject.put("product_arr", jsonArray);
        jsonObject.put("shop_id", ShopConfig.getInstance().getShopId());
        jsonObject.put("supplier_id", supplierId);
        // cart_type is added only when non-empty, so the key is missing rather than blank.
        if (!TextUtils.isEmpty(cartType)) {
            jsonObject.put("cart_type", cartType);
        }
        params.put("data", jsonObject.toJSONString());

        NetWorkManager.post().url("/api/nova-cart/cart/share/shipping-price").params(params).buildRequest().build().execute(callback);
    }

    public static void requestCurrentTimestamp(CallBack<String> callback) {
        // A GET with no parameters. The server timestamp comes back as text to the CallBack.
        NetWorkManager.get().url("/api/platform/timestamp").buildRequest().build().execute(callback);
    }

    /**
     * @param page     从0开始
     * @param callback
     */
    public static void requestMyShopList(int page, BaseHttpCallBack<MyShopListResult> callback) {
        // Same 10-per-page limit built with fastjson, sent alongside the current shop id.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("limit", 10);
        jsonObject.put("offset", page * 10);
        NetWorkManager.get()
                .addParams("shop_id", ShopConfig.getInstance().getShopId())
                .addParams("limit", jsonObject.toJSONString())
                .url("/api/wfx/wfx/vshop/list")
                .buildRequest().build().execute(callback);
    }

    public static void getNormalWxcode(String path, String code_param, String code_type, BaseHttpCallBack<String> callback) {
        // The path argument is sent under the key page, and code_type under type.
        Map<String, String> params = new TreeMap<>();
        params.put("page", path);
        params.put("code_param", code_param);
        params.put("type", code_type);
        NetWorkManager.post().url(ServerUrl.TRADE.GET_NORMAL_WXCODE).params(params).buildRequest().build().execute(callback);
    }

    public static void requestGoodSearch(String shopId, String keyword, int page, String fitType, String order_type, BaseHttpCallBack<ProductListResult> callback) {
        // limit is fixed at "10" and page is sent as given with no offset math. fit_type and
        // order_type go through even when null.
        NetWorkManager.get().url("/api/fresh/api/good/search")
                .addParams("shop_id", shopId)
                .addParams("keyword", keyword)
                .addParams("limit", String.valueOf(10))
                .addParams("page", String.valueOf(page))
                .addParams("fit_type", fitType)
                .addParams("order_type", order_type)
                .buildRequest()
                .build()
                .execute(callback);
    }

    public static void requestHotKey(BaseHttpCallBack<HotKeyResult> callback) {
        NetWorkManager.get().url("/api/fresh/api/good/get_hotkeyword").buildRequest().build().execute(callback);
    }

    public static void requestMyCouponList(String type, int page, BaseHttpCallBack<MyCoupon> callback) {
        // Coupon list for the current shop, filtered by type, with a fixed limit of 10 and a raw
        // page value.
        NetWorkManager.get().url("/api/fresh/api/coupon/my_coupon")
                .addParams("shop_id", ShopConfig.getInstance().getShopId())
                .addParams("type", type)
                .addParams("limit", String.valueOf(10))
                .addParams("page", String.valueOf(page))
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 创建转发记录
     *
     * @param ownerType
     * @param ownerId
     * @param platform
     * @param fromType
     * @param fromId
     * @param fType
     * @param fId
     * @param callback
     */
    public static void postCreateFoward(String ownerType, String ownerId, String platform, String fromType,
                                        String fromId, String fType, String fId, CallBack callback) {
        Map<String, String> params = new TreeMap<>();
        // Builds the same seven keys as requestForwards, taken from separate strings, and posts
        // them as the single data field.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        try {
            jsonObject.put("f_id", fId);
            jsonObject.put("f_type", fType);
            jsonObject.put("from_id", fromId);
            jsonObject.put("from_type", fromType);
            jsonObject.put("owner_id", ownerId);
            jsonObject.put("owner_type", ownerType);
            jsonObject.put("platform", platform);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("data", jsonObject.toJSONString());
        NetWorkManager.post().url(ServerUrl.PRODUCT.CREATE_FORWARD).params(params).buildRequest().build().execute(callback);

    }

    public static void preLoadRequestMainPage(String adVersionId, BaseHttpCallBack<String> callback) {
        // An absolute https URL built from the fresh domain, so the builder gets a full address
        // instead of a relative path. The user-agent and Authorization headers come from
        // WebViewUtil, and the "h5_api_request" tag is the same one clickLog uses.
        String url = "https://" + ServerUrl.getFreshDomain() + "/webapi/mainpage/page_data";
        NetWorkManager.get()
                .url(url)
                .addParams("version", adVersionId)
                .addHeader("user-agent", WebViewUtil.getRealUA(JalvadorApplication.getInstance()))
                .addHeader("Authorization", WebViewUtil.getAuthorizationValue())
                .tag("h5_api_request")
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 用户注册店铺信息填写
     *
     * @param passportId
     * @param callback
     */
    public static void registerShop(String passportId, String parentName, String parentPassportId, String phone_number, BaseHttpCallBack<String> callback) {
        // A HashMap with one data field. The JSON keys do not follow the argument names:
        // shop_title takes parentName, source takes parentPassportId and spm takes phone_number,
        // while is_wfx is fixed at 2. passportId fills ${passport_id} in the URL.
        Map<String, String> params = new HashMap<>();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("shop_title", parentName);
        jsonObject.put("source", parentPassportId);
        jsonObject.put("spm", phone_number);
        jsonObject.put("is_wfx", 2);
        params.put("data", jsonObject.toJSONString());
        String url = ServerUrl.OTHER.REGISTER_PASSPORT.replace("${passport_id}", passportId);
        NetWorkManager.post().url(url).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 创建新用户
     *
     * @param shopId
     * @param customer
     */
    public static void createCustomer(String shopId, HttpMemberBean customer, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        // The whole HttpMemberBean is serialized as data, and shopId fills ${shop_id} in the
        // customer URL.
        String data = JSON.toJSONString(customer);
        params.put("data", data);
        String url = ServerUrl.CUSTOMER.SHOP_CUSTOMER.replace("${shop_id}", shopId);
        NetWorkManager.post().url(url).params(params).buildRequest().build().execute(callback);
    }

    public static void passport_collect(String spid) {

        // Fire-and-forget statistics event. Every field except spid is fixed, and
        // CallBack.CALLBACK_DEFAULT takes the reply, so nothing comes back to the caller.
        Map<String, String> param = new TreeMap<>();
        param.put("spid", spid);
        param.put("site_id", "http-statistics");
        param.put("spm", "app.android.fenxiao.default");
        param.put("t", "event");
        param.put("ec", "login");
        param.put("ea", "login");
        NetWorkManager.get().url(ServerUrl.OTHER.passport_collect).params(param).buildRequest().build().execute(CallBack.CALLBACK_DEFAULT);
    }

    public static void requestProductTagList(String shopId, BaseHttpCallBack<HttpProductTagBean> baseHttpCallBack) {
        // A POST with only shop_id. requestTeamProductTagList adds team_id and uses the
        // tproduct-tag path.
        NetWorkManager.post().addParams("shop_id", shopId).url("/api/wfx/wfx/bproduct-tag/list").buildRequest().build().execute(baseHttpCallBack);
    }

    public static void requestPtShareUrl(String product_id, BaseHttpCallBack<GroupCombinationShareUrlBean> baseHttpCallBack) {
        // The product id is used twice: Get_PT_SHARE_URL puts it in the URL, and it is also sent
        // as pt_product_id.
        NetWorkManager.post().addParams("pt_product_id", product_id).url(ServerUrl.SHOP.Get_PT_SHARE_URL(product_id)).buildRequest().build().execute(baseHttpCallBack);
    }

    public static void requestTeamProductTagList(String shopId, String teamId, BaseHttpCallBack<HttpProductTagBean> baseHttpCallBack) {
        // POST to tproduct-tag/list with the shop id passed in. requestTeamProductCate calls the
        // same path with GET and takes the shop id from ShopConfig.
        NetWorkManager.post().addParams("shop_id", shopId).addParams("team_id", teamId).url("/api/wfx/wfx/tproduct-tag/list").buildRequest().build().execute(baseHttpCallBack);
    }

    public static void requestTeamProductCate(String teamId, BaseHttpCallBack<HttpProductTagBean> baseHttpCallBack) {
        // The same request as requestTeamProductCateAsProductAllTag. The two differ only in the
        // type their callback parses the reply into.
        NetWorkManager.get().url("/api/wfx/wfx/tproduct-tag/list").addParams("team_id", teamId).addParams("shop_id", ShopConfig.getInstance().getShopId()).buildRequest().build().execute(baseHttpCallBack);
    }

    public static void requestTeamProductCateAsProductAllTag(String teamId, BaseHttpCallBack<ProductAllTag> baseHttpCallBack) {
        NetWorkManager.get().url("/api/wfx/wfx/tproduct-tag/list").addParams("team_id", teamId).addParams("shop_id", ShopConfig.getInstance().getShopId()).buildRequest().build().execute(baseHttpCallBack);
    }

    public static void requestEncourage(BaseHttpCallBack<Coupon> baseHttpCallBack) {
        // Sends only the current shop id. requestVoucher adds supplier_id to the same pattern on
        // the voucher path.
        NetWorkManager.get().url("/api/manager/capital/encourage").addParams("shop_id", ShopConfig.getInstance().getShopId()).buildRequest().build().execute(baseHttpCallBack);
    }

    public static void requestVoucher(String supplier_id, BaseHttpCallBack<Coupon> baseHttpCallBack) {
        NetWorkManager.get().url("/api/manager/capital/voucher").addParams("shop_id", ShopConfig.getInstance().getShopId()).addParams("supplier_id", supplier_id).buildRequest().build().execute(baseHttpCallBack);
    }

    public static void updatePassportAddress(String p_id, String addr_id, HttpAddressBean bean, BaseHttpCallBack<String> callback) {

        // Same shape as requestCreatePassportAddress, but sent as PUT to a URL with both ${p_id}
        // and ${addr_id} filled in. Both ids are also sent as parameters.
        Map<String, String> paramsPassport = new TreeMap<>();
        paramsPassport.put("passport_id", p_id);
        String post_data = JSON.toJSONString(bean);
        paramsPassport.put("data", post_data);
        paramsPassport.put("addr_id", addr_id);
        String url_passport = ServerUrl.CUSTOMER.POST_UPDATE_PASSPORT_ADDRESS.replace("${p_id}", p_id).replace("${addr_id}", addr_id);
        NetWorkManager.put().url(url_passport).params(paramsPassport).buildRequest().build().execute(callback);

    }

    public static void createCustomerAddress(String shopId, String customerId, HttpAddressBean bean, BaseHttpCallBack<String> callback) {

        // shopId and customerId fill the CREATE_ADDRESS template through getRequestUrl and are
        // also sent as parameters, with the serialized address in data.
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", shopId);
        params.put("customer_id", customerId);
        String json = JSON.toJSONString(bean);
        params.put("data", json);
        String url = getRequestUrl(ServerUrl.CUSTOMER.CREATE_ADDRESS, shopId, customerId, null);
        NetWorkManager.post().url(url).params(params).buildRequest().build().execute(callback);
    }

    public static void updateCustomerAddress(String shopId, String customerId, String addrId, HttpAddressBean bean, BaseHttpCallBack<String> callback) {

        // All three ids fill the template through getRequestUrl and are also sent as parameters.
        // The serialized bean goes as data in a PUT.
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", shopId);
        params.put("customer_id", customerId);
        params.put("addr_id", addrId);
        String json = JSON.toJSONString(bean);
        params.put("data", json);
        String url = getRequestUrl(ServerUrl.CUSTOMER.DELETE_ADDRESS, shopId, customerId, addrId);
        NetWorkManager.put().url(url).params(params).buildRequest().build().execute(callback);
    }

    /**
     * Fills the ${shop_id}, ${customer_id} and ${addr_id} slots. Each is replaced only when its
     * value is non-empty, so a null or "" argument leaves its slot in the URL as literal text; for
     * example "/s/${shop_id}/c/${customer_id}" with shopId "5" and customerId null gives
     * "/s/5/c/${customer_id}". A null or empty url is returned unchanged, and String.replace swaps
     * every occurrence of a slot.
     */
    public static String getRequestUrl(String url, String shopId, String customerId, String addrId) {
        if (TextUtils.isEmpty(url))
            return url;
        if (!TextUtils.isEmpty(shopId))
            url = url.replace("${shop_id}", shopId);
        if (!TextUtils.isEmpty(customerId))
            url = url.replace("${customer_id}", customerId);
        if (!TextUtils.isEmpty(addrId))
            url = url.replace("${addr_id}", addrId);
        return url;
    }

    public static void getwxacode(String shop_customer_id, String shop_id, String shop_title,
                                  String page, String socena_width, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        // scene packs two values into one query-like string, so shop_title "A" and id "9" give
        // "ty=login&td=A&pd=9". The same id is also sent as passport_id, and source is fixed.
        params.put("scene", "ty=login&td=" + shop_title + "&pd=" + shop_customer_id);
        params.put("passport_id", shop_customer_id);
        params.put("shop_id", shop_id);
        params.put("page", page);
        params.put("width", socena_width);
        params.put("source", "mayd_mini");
        NetWorkManager.post().url(ServerUrl.TRADE.SHOP_WXCODE).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 产品详情分享
     *
     * @param fields
     * @param product_id
     * @param baseHttpCallBack
     */
    public static void requestSupplierProductDetailForShare(
            String fields, String product_id, BaseHttpCallBack<SupplierProductShare> baseHttpCallBack) {
        // product_id goes both into the detail URL built by GetSupplierProductDetailUrl and into
        // the parameters. fields is passed through as given.
        NetWorkManager.get()
                .addParams("fields", fields)
                .addParams("product_id", product_id)
                .url(ServerUrl.SHOP.GetSupplierProductDetailUrl(product_id))
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }

    public static void requestSupplierProductDetail(
            String productId, String team_id, String shop_id, int has_postage, int has_bulk, int pselect,
            int bselect, List<String> extras, String fields, BaseHttpCallBack<ProductDetail> baseHttpCallBack) {
        // A LinkedHashMap keeps the parameters in insertion order. The four int flags are sent as
        // decimal text, while fields, team_id and shop_id are sent only when non-empty.
        Map<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(fields)) {
            params.put("fields", fields);
        }
        params.put("has_postage", String.valueOf(has_postage));
        params.put("has_bulk", String.valueOf(has_bulk));
        params.put("pselect", String.valueOf(pselect));
        params.put("bselect", String.valueOf(bselect));
        // extras is sent only when Utils.isListNotEmpty accepts the list, turned into an org.json
        // array string such as ["a","b"].
        if (Utils.isListNotEmpty(extras)) {
            JSONArray jsonArray = new JSONArray(extras);
            params.put("extras", jsonArray.toString());
        }
        params.put("product_id", productId);
        if (!TextUtils.isEmpty(team_id)) {
            params.put("team_id", team_id);
        }
        if (!TextUtils.isEmpty(shop_id)) {
            params.put("shop_id", shop_id);
        }
        NetWorkManager.get().params(params)
                .url(ServerUrl.SHOP.GetSupplierProductDetailUrl(productId))
                .buildRequest()
                .build()
                .execute(baseHttpCallBack);
    }

    /**
     * 工作邀请列表 (供应商)
     *
     * @param team_id
     * @param status
     * @param page
     * @param callback
     */
    public static void requestSuppliers(String team_id, String status, int page, BaseHttpCallBack<SupplierListModle> callback) {
        // org.json JSONObject.put declares the checked JSONException, hence the try; if it is
        // thrown, the partly built limit object is still sent. offset is page*10, so page 2 sends
        // {"offset":20,"limit":10}.
        Map<String, String> params = new TreeMap<>();
        params.put("team_id", team_id);
        params.put("status", status);
        JSONObject limit = new JSONObject();
        try {
            limit.put("offset", page * 10);
            limit.put("limit", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("limit", limit.toString());
        NetWorkManager.get().url("/api/team-group/club/team-group/independent").params(params).buildRequest().build().execute(callback);
    }

    public static void requestSuppliers(String team_id, String status, int offset, int limit, BaseHttpCallBack<SupplierListModle> callback) {
        // Same request as the page overload, but offset and limit come straight from the caller.
        Map<String, String> params = new TreeMap<>();
        params.put("team_id", team_id);
        params.put("status", status);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("offset", offset);
            jsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("limit", jsonObject.toString());
        NetWorkManager.get().url("/api/team-group/club/team-group/independent").params(params).buildRequest().build().execute(callback);
    }

    public static void requestSupplierCancel(String groupId, String supplierId, String teamId, String bId,
                                             String cancelledOpId, String cancelledReason, BaseHttpCallBack callback) {
        Map<String, String> params = new TreeMap<>();
        // When bId is empty the call carries cancelled_op_id and cancelled_reason. Otherwise it
        // carries b_id and neither of those. supplier_id and team_id are sent in both cases.
        if (TextUtils.isEmpty(bId)) {
            params.put("cancelled_op_id", cancelledOpId);
            params.put("cancelled_reason", cancelledReason);
        } else {
            params.put("b_id", bId);
        }
        params.put("supplier_id", supplierId);
        params.put("team_id", teamId);
        // groupId sits between the base path and /cancel, so "7" gives
        // /api/team-group/club/team-group/independent/7/cancel.
        StringBuffer url = new StringBuffer().append("/api/team-group/club/team-group/independent").append("/")
                .append(groupId).append("/cancel");
        NetWorkManager.post().params(params).url(url.toString()).buildRequest().build().execute(callback);
    }

    /**
     * 获取团队的所有成员
     *
     * @param status
     * @param showManager
     * @param offset
     * @param limit
     * @param teamId
     * @param nickName
     * @param sortType
     * @param sortOrder
     * @param callback
     */
    public static void requestMemberList(String status, int showManager, int offset,
                                         int limit, String teamId, String nickName, String sortType,
                                         String sortOrder, BaseHttpCallBack<TeamMemberData> callback) {
        // sort_order is sent only together with a non-empty sort_type, and nickname only when
        // non-empty. team_id, status and show_manager are always sent.
        Map<String, String> params = new TreeMap<>();
        params.put("team_id", teamId);
        params.put("status", status);
        params.put("show_manager", String.valueOf(showManager));
        if (!TextUtils.isEmpty(sortType)) {
            params.put("sort_type", sortType);
            params.put("sort_order", sortOrder);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickname", nickName);
        }
        JSONObject limitGson = new JSONObject();
        try {
            limitGson.put("offset", offset);
            limitGson.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("limit", limitGson.toString());
        NetWorkManager.get().params(params).url("/api/t-member/club/member/member").buildRequest().build().execute(callback);
    }

    public static void requestMemberList(String status, int showManager, int page,
                                         String teamId, String nickName, String sortType, String sortOrder,
                                         BaseHttpCallBack<TeamMemberData> callback) {
        // Page-based wrapper over the offset overload. offset is page*10 with limit 10, so page 3
        // asks for offset 30.
        requestMemberList(status, showManager, page * 10, 10,
                teamId, nickName, sortType, sortOrder, callback);

    }

    public static void requestTeamInfo(String p_id, BaseHttpCallBack<TeamCoopSuppliersBean> callback) {
        // Replaces ${t_id} in the team supplier template and always asks for the coop_suppliers
        // addition.
        NetWorkManager.get().url(ServerUrl.MY.my_team_supplier.replace("${t_id}", p_id)).addParams("additions", "coop_suppliers").buildRequest().build().execute(callback);
    }

    /**
     * 获取团队信息
     *
     * @param addition
     * @param teamId
     * @param b_id
     * @param callback
     */
    public static void requestTeamInfo(String[] addition, String teamId, String b_id, BaseHttpCallBack<TeamInfo> callback) {
        Map<String, String> params = new TreeMap<>();
        // Joins addition into one comma-separated string, so {"members","suppliers"} gives
        // "members,suppliers". A null array sends an empty additions value, and b_id is sent only
        // when non-empty.
        StringBuilder builder = new StringBuilder();
        if (addition != null) {
            for (String str : addition) {
                boolean isLastIndex = str.equals(addition[addition.length - 1]);
                builder.append(str);
                if (!isLastIndex) {
                    builder.append(",");
                }
            }
        }
        if (!TextUtils.isEmpty(b_id)) {
            params.put("b_id", b_id);
        }
        params.put("additions", builder.toString());
        NetWorkManager.get().params(params).url(ServerUrl.TEAM.getTeamInfoUrl(teamId)).buildRequest().build().execute(callback);
    }

    public static void requestMemberInfo(String b_id, String team_id, int show_team_info,
                                         BaseHttpCallBack<TeamMember> baseHttpCallBack) {
        // show_team_info is the int sent as decimal text, next to the member and team ids.
        Map<String, String> params = new TreeMap<>();
        params.put("b_id", b_id);
        params.put("team_id", team_id);
        params.put("show_team_info", String.valueOf(show_team_info));
        NetWorkManager.get().url("/api/t-member/club/member/member/info").params(params).buildRequest().build().execute(baseHttpCallBack);
    }

    /**
     * 获取成员与团队的关系
     *
     * @param team_id
     * @param b_id
     * @param invite_id 邀请Id
     * @param baseHttpCallBack
     */
    public static void requestMemberTeamRelation(String team_id, String b_id, String invite_id, BaseHttpCallBack<MemberTeamRelation> baseHttpCallBack) {
        // invite_id is sent only when non-empty. team_id and b_id are always sent.
        Map<String, String> params = new TreeMap<>();
        params.put("team_id", team_id);
        params.put("b_id", b_id);
        if (!TextUtils.isEmpty(invite_id)) {
            params.put("invite_id", invite_id);
        }
        NetWorkManager.get().params(params).url("/api/t-member/club/member/member/relation").buildRequest().build().execute(baseHttpCallBack);
    }

    /**
     * @param ids         成员id数组
     * @param kick_all
     * @param supplier_id 请求人在团队中身份为供应商时传入
     * @param manager_id  请求人在团队中身份为管理员时传入
     * @param team_id     团队Id
     * @param callback
     */
    public static void requestMemberTeamKick(List<String> ids, int kick_all, String supplier_id,
                                             String manager_id, String team_id, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        // data holds {"ids":[...],"kick_all":n,"team_id":...}, plus supplier_id or manager_id when
        // given. ids is copied into a fastjson array in list order, and a null list throws
        // NullPointerException from addAll before any request.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        jsonArray.addAll(ids);
        jsonObject.put("ids", jsonArray);
        jsonObject.put("kick_all", kick_all);
        if (!TextUtils.isEmpty(supplier_id)) {
            jsonObject.put("supplier_id", supplier_id);
        }
        if (!TextUtils.isEmpty(manager_id)) {
            jsonObject.put("manager_id", manager_id);
        }
        jsonObject.put("team_id", team_id);
        params.put("data", jsonObject.toJSONString());
        NetWorkManager.post().params(params)
                .url("/api/t-member/club/member/batch_kick")
                .buildRequest()
                .build()
                .execute(callback);
    }

    public static void requestSuppliersApply(String team_id, String apply_status, int page, BaseHttpCallBack callback) {
        // Filters by apply_status with a page*10 offset, and handles JSONException the same way as
        // requestSuppliers.
        Map<String, String> params = new TreeMap<>();
        params.put("team_id", team_id);
        params.put("apply_status", apply_status);
        JSONObject limit = new JSONObject();
        try {
            limit.put("offset", page * 10);
            limit.put("limit", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("limit", limit.toString());
        NetWorkManager.get().params(params).url("/api/team-group/club/team-group/independent/apply").buildRequest().build().execute(callback);
    }

    public static void requestBatchCreateOrder(int use_prestore, String prestore_id, String shop_id,
                                               String source,
                                               String trade_type,
                                               String create_type,
                                               String create_info,
                                               List<Trade> tradeArr,
                                               int is_used_encourage,
                                               BaseHttpCallBack<String> callback) {
        // The whole order goes as one data JSON. is_used_prestore and prestore_id are added only
        // when use_prestore is exactly 1, and any other value leaves both keys out.
        // is_used_encourage is always present.
        com.alibaba.fastjson.JSONObject paramsObj = new com.alibaba.fastjson.JSONObject();
        Map<String, String> params = new LinkedHashMap<>();
        paramsObj.put("shop_id", shop_id);
        paramsObj.put("source", source);
        paramsObj.put("trade_type", trade_type);
        paramsObj.put("create_type", create_type);
        paramsObj.put("create_info", create_info);
        paramsObj.put("is_used_encourage", is_used_encourage);
        if (use_prestore == 1) {
            paramsObj.put("is_used_prestore", use_prestore);
            paramsObj.put("prestore_id", prestore_id);
        }

        // The Trade beans are added to a fastjson array, and toJSONString serializes them with the
        // rest, so their JSON shape follows fastjson's bean rules for Trade.
        com.alibaba.fastjson.JSONArray tradeArray = new com.alibaba.fastjson.JSONArray();
        tradeArray.addAll(tradeArr);
        paramsObj.put("trade_arr", tradeArray);
        params.put("data", paramsObj.toJSONString());
        NetWorkManager.post()
                .params(params)
                .url("/api/s-trade/s-trade/v1/batch-create")
                .buildRequest()
                .build()
                .execute(callback);
    }

    /**
     * 取消订单: the order id, the chosen reason and the buyer's remark.
     */
    public static void requestCancelOrder(String tradeId, String cancelReason, String remark, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        // The order id is sent under the key tid, next to the reason and remark.
        params.put("tid", tradeId);
        params.put("cancel_reason", cancelReason);
        params.put("remark", remark);
        NetWorkManager.post().url(ServerUrl.MY.S_TRADE_CANCEL_V1).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 团队群组: the groups of the shop's teams, all of them (isFull) or those changed after
     * lastUpdatedAt, oldest change first.
     */
    public static void requestTeamGroupIncr(String shopId, long lastUpdatedAt, boolean isFull, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("b_id", shopId);
        // shopId is sent as b_id, and the ordering object is {"item":"updated_at","order":"asc"}.
        com.alibaba.fastjson.JSONObject orderBy = new com.alibaba.fastjson.JSONObject();
        orderBy.put("item", "updated_at");
        orderBy.put("order", "asc");
        params.put("order_by", orderBy.toJSONString());
        params.put("pull_way", isFull ? "full" : "incr");
        params.put("last_updated_at", String.valueOf(lastUpdatedAt));
        NetWorkManager.get().url(ServerUrl.TEAM.TEAM_GROUP_WHOSE).params(params).buildRequest().build().execute(callback);
    }

    public static void requestExtendTrade(String tradeId, BaseHttpCallBack<String> callback) {
        // An empty or null tradeId returns before any request is built, so the callback is never
        // called in that case.
        if (TextUtils.isEmpty(tradeId)) {
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("trade_id", tradeId);
        NetWorkManager.post().url(ServerUrl.TRADE.EXTEND_TRADE).params(params).buildRequest().build().execute(callback);
    }

    public static void requestUserInfoById(String b_id, long lastUpdateAt, BaseHttpCallBack<MyUserInfoBean> callback) {
        // fields is one comma-separated string of user fields. b_id and the timestamp go as plain
        // text parameters.
        NetWorkManager.get().addParams("b_id", b_id).addParams("last_update_at", String.valueOf(lastUpdateAt))
                .addParams("fields", "updated_at,nickname,avatar,updated_at").url(ServerUrl.FRIEND.GET_USER_INFO).buildRequest().build().execute(callback);
    }

    public static void requestCreateBProduct(HttpCreateShopProduct product, BaseHttpCallBack<String> callback) {
        // The product bean is serialized by fastjson as data. requestCreateTradeReceiptPrice posts
        // the same bean type to the trade receipt price path.
        NetWorkManager.post().addParams("data", JSON.toJSONString(product)).url("/api/wfx/wfx/bproduct").buildRequest().build().execute(callback);
    }

    public static void requestCreateTradeReceiptPrice(HttpCreateShopProduct product, BaseHttpCallBack<String> callback) {
        NetWorkManager.post().addParams("data", JSON.toJSONString(product)).url("/api/s-trade/s-trade/v1/set_trade_receipt_price").buildRequest().build().execute(callback);
    }

    public static void requestGetWechatPayResult(String trade_id, String trans_id, CallBack<String> callback) {
        // source is "app" for the Yl enterprise and "enterprise_app" otherwise, with enterprise
        // added only in the second case. The Alipay and offline calls use "wdwd" for the Yl case
        // instead.
        Map<String, String> params = new TreeMap<>();
        params.put("trade_id", trade_id);
        params.put("trans_id", trans_id);
        boolean isYl = JalvaDorConstant.isYlEnterprise();
        params.put("source", isYl ? "app" : "enterprise_app");
        if (!isYl) {
            params.put("enterprise", JalvaDorConstant.getEnterpriseTypeName());
        }
        NetWorkManager.get().url(ServerUrl.PAY.GET_WECHAT_PAY_RESULT).params(params).buildRequest().build().execute(callback);
    }

    public static void requestBalancePay(String p_id, CallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        // Only the trade id is posted, and the reply goes to a plain CallBack.
        params.put("trade_id", p_id);
        NetWorkManager.post().params(params).url(ServerUrl.PAY.BALANCE_PAY).buildRequest().build().execute(callback);
    }

    public static void requestOfflinePay(String p_id, BaseHttpCallBack<String> callback) {
        // Uses the same source and enterprise choice as the Alipay calls, with "wdwd" in the Yl
        // case, and keeps insertion order in a LinkedHashMap.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("trade_id", p_id);
        boolean isYl = JalvaDorConstant.isYlEnterprise();
        params.put("source", isYl ? "wdwd" : "enterprise_app");
        if (!isYl) {
            params.put("enterprise", JalvaDorConstant.getEnterpriseTypeName());
        }
        NetWorkManager.post().url(ServerUrl.PAY.OFFLINE_PAY).params(params).buildRequest().build().execute(callback);
    }

    /**
     * 微信支付详情
     *
     * @param p_id
     * @param callback
     */
    public static void requestgetWechatPayInfo(String p_id, BaseHttpCallBack<HttpWechatPayBean> callback) {
        // Same source and enterprise choice as requestGetWechatPayResult. The reply is parsed into
        // HttpWechatPayBean.
        Map<String, String> params = new TreeMap<>();
        params.put("trade_id", p_id);
        boolean isYl = JalvaDorConstant.isYlEnterprise();
        params.put("source", isYl ? "app" : "enterprise_app");
        if (!isYl) {
            params.put("enterprise", JalvaDorConstant.getEnterpriseTypeName());
        }
        NetWorkManager.post().params(params).url(ServerUrl.PAY.GET_WECHAT_PAY_INFO).buildRequest().build().execute(callback);
    }

    public static void requestWeChat_access_token(String code, BaseHttpCallBack<String> callback) {
        // Exchanges a WeChat authorization code. appid and the paired value both come from
        // JalvaDorConstant with false passed to each getter, and grant_type is fixed to
        // authorization_code.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", JalvaDorConstant.getWeixinAppId(false));
        params.put("secret", JalvaDorConstant.getWeixinAppSecret(false));
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        NetWorkManager.get().url(ServerUrl.OTHER.GET_WEICHAT_ACCESS_TOKEN).params(params).buildRequest().build().execute(callback);
    }

    public static void requestWeChatUserInfo(String access_token, String openId, BaseHttpCallBack<String> callback) {
        // Sends the access token and openid as query parameters to the WeChat user info URL, and
        // returns the reply as text.
        NetWorkManager.get()
                .url(ServerUrl.OTHER.GET_WEICHAT_INFO)
                .addParams("access_token", access_token)
                .addParams("openid", openId)
                .buildRequest()
                .build().execute(callback);
    }

    /**
     * 获取产品分享关系
     *
     * @param shopId
     * @param passportId
     * @param productId
     * @param callback
     */
    public static void requestProductYjkmStatistics(String shopId, String passportId, String productId, BaseHttpCallBack<String> callback) {
        // Posts shop, passport and product ids to the share statistics path.
        NetWorkManager.post().addParams("shop_id", shopId)
                .addParams("passport_id", passportId)
                .addParams("product_id", productId)
                .url("/api/wfx/wfx/bproduct/share/statistics").buildRequest().build().execute(callback);
    }

    /**
     * 获取拼团详情
     *
     * @param productId
     * @param callback
     */
    public static void requestPtProductDetail(String productId, BaseHttpCallBack<HttpPTProductBean> callback) {
        // The product id fills the URL through getPTProductDetailURL, and the stored material
        // product time goes along as last_updated_at.
        NetWorkManager.get().addParams("last_updated_at", String.valueOf(ShopConfig.getMaterialProductTime()))
                .url(ServerUrl.SHOP.getPTProductDetailURL(productId)).buildRequest().build().execute(callback);
    }

    /**
     * 创建团队-拼团
     *
     * @param product
     * @param callback
     */
    public static void requestCreatePTProduct(HttpCreateGroupBuyBean product, BaseHttpCallBack<String> callback) {
        // The group-buy bean is serialized by fastjson into data and posted to PT_PRODUCT_URL.
        NetWorkManager.post().addParams("data", JSON.toJSONString(product))
                .url(ServerUrl.SHOP.PT_PRODUCT_URL)
                .buildRequest().build().execute(callback);
    }

    /**
     * 拼团列表
     *
     * @param activityStateNum
     * @param page
     * @param orderItem
     * @param order
     * @param callback
     */
    public static void requestGroupCombinationList(int activityStateNum, int page, String orderItem, String order,
                                                   BaseHttpCallBack<GroupCombinationResult> callback) {
        // page*10 offset with 10 rows per page. order_by is built only when orderItem is set, and
        // status is the int sent as decimal text.
        com.alibaba.fastjson.JSONObject paramsObj = new com.alibaba.fastjson.JSONObject();
        paramsObj.put("offset", page * 10);
        paramsObj.put("limit", 10);

        com.alibaba.fastjson.JSONObject orderByObj = null;
        if (!TextUtils.isEmpty(orderItem)) {
            orderByObj = new com.alibaba.fastjson.JSONObject();
            orderByObj.put("item", orderItem);
            orderByObj.put("order", order);
        }

        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", String.valueOf(activityStateNum));
        params.put("limit", paramsObj.toJSONString());
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        if (orderByObj!=null) {
            params.put("order_by", orderByObj.toJSONString());
        }
        NetWorkManager.get().url("/api/wfx/wfx/pt-product/list")
                .params(params)
                .buildRequest()
                .build().execute(callback);
    }

    /**
     * 停组团
     *
     * @param pt_product_id
     * @param baseHttpCallBack
     */
    public static void requestStopPinTuan(String pt_product_id, BaseHttpCallBack<String> baseHttpCallBack) {
        // The product id appears both in the stop URL and as pt_product_id.
        NetWorkManager.post().addParams("pt_product_id", pt_product_id)
                .url(ServerUrl.SHOP.getStopPinTuan(pt_product_id))
                .buildRequest()
                .build().execute(baseHttpCallBack);
    }

    /**
     * 检查店铺是否拼团
     *
     * @param product_id
     * @param baseHttpCallBack
     */
    public static void requestCheckGroupCombination(String product_id, BaseHttpCallBack<String> baseHttpCallBack) {
        // Checks the product against the current shop id from ShopConfig.
        NetWorkManager.get().url("/api/wfx/wfx/vshop/check-pt")
                .addParams("product_id", product_id)
                .addParams("shop_id", ShopConfig.getInstance().getShopId())
                .buildRequest().build().execute(baseHttpCallBack);
    }

    /**
     * 更新拼团信息
     *
     * @param pt_product_id
     * @param hasPTProductBean
     * @param callback
     */
    public static void requestUpdatePinTuranInfo(String pt_product_id, HttpCreateGroupBuyBean hasPTProductBean, BaseHttpCallBack<String> callback) {
        // Posts the id and the serialized bean to the same URL that requestPtProductDetail reads
        // with GET.
        NetWorkManager.post().addParams("pt_product_id", pt_product_id).addParams("data", JSON.toJSONString(hasPTProductBean))
                .url(ServerUrl.SHOP.getPTProductDetailURL(pt_product_id)).buildRequest().build().execute(callback);
    }

    /**
     * 微信小程序短链
     *
     * @param pageUrl
     * @param pageTitle
     * @param callback
     */
    public static void requestWxMiniShortLink(String pageUrl, String pageTitle, BaseHttpCallBack<String> callback) {
        // type is fixed to "xxzl", and the page URL and title go as given.
        Map<String, String> params = new TreeMap<>();
        params.put("page_url", pageUrl);
        params.put("page_title", pageTitle);
        params.put("type", "xxzl");
        NetWorkManager.post().url(ServerUrl.OTHER.GET_WXMINI_SHORTLINK).params(params).buildRequest().build().execute(callback);
    }

    public static void clickLog(ClickLogParam param) {
        // Round-trips the bean through fastjson so that each serialized field becomes a map entry,
        // then adds user_agent and posts the map as form parameters with the "h5_api_request" tag.
        // The empty anonymous BaseHttpCallBack takes the reply, so the caller gets nothing back.
        Map<String, String> map = JSON.parseObject(JSON.toJSONString(param), Map.class);
        map.put("user_agent", WebViewUtil.getRealUA(JalvadorApplication.getInstance()));
        NetWorkManager.post().url(ServerUrl.OTHER.getCliclLogUrl()).params(map).tag("h5_api_request").buildRequest().build().execute(new BaseHttpCallBack<String>() {
        });
    }

    public static void APIParseAddress(String s, BaseHttpCallBack<HttpAiParseAddress> callback) {
        // The raw address text is sent as address, and the parsed result comes back as
        // HttpAiParseAddress.
        Map<String, String> map = new TreeMap<>();
        map.put("address", s);
        NetWorkManager.get().url("/api/manager/address/match").params(map).buildRequest().build().execute(callback);
    }

    public static void getPayDetail(String tid, BaseHttpCallBack<PayResultBean> callback) {
        // Looks up payment detail by the trade id, sent as tid.
        NetWorkManager.get().addParams("tid", tid).url(ServerUrl.PAY.GET_PAY_DETAIL).buildRequest().build().execute(callback);
    }

    public static void requestSaveLocation(String latitude, String longitude, BaseHttpCallBack<String> callback) {
        // The passport and shop ids come from ShopConfig. The coordinates are sent as the caller's
        // strings.
        NetWorkManager.post().url("/api/fresh/api/lbs/add_location")
                .addParams("passport_id", ShopConfig.getInstance().getPassportId())
                .addParams("shop_id", ShopConfig.getInstance().getShopId())
                .addParams("latitude", latitude)
                .addParams("longitude", longitude)
                .buildRequest()
                .build().execute(callback);

    }

    public static void getVersionInfo(String version, BaseHttpCallBack<String> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("version", version);
        // The URL is the version domain plus a path whose "{$cli_type}" slot is replaced by
        // ServerUrl.VERSION.GetClientType(). That slot puts the brace before the dollar, so it
        // must be matched exactly as written, not in the ${...} form used elsewhere. The URL is
        // logged before the request is sent.
        String url = ServerUrl.getDomainVersionUrl() + ServerUrl.VERSION.getVersionUrl().replace("{$cli_type}", ServerUrl.VERSION.GetClientType());
        Logger.debug("STARTINIT", url);
        NetWorkManager.get().url(url).params(map).buildRequest().build().execute(callback);

    }

    public static void requestTeamProductList(int page, String orderItem, String order, String supplier_id, String shop_id,
                                              String title, String team_id, String fromSource,
                                              String[] tag_id_arr,
                                              String[] tp_tag_id_arr,
                                              String[] tp_supplier_id_arr,
                                              BaseHttpCallBack<ShopProductArrResult> callback) {
        // A TreeMap, so the parameters iterate in key order. The JSON building sits in the try
        // because org.json put declares JSONException, but the request is sent after the try, so
        // it still goes out if building fails. offset is page*10.
        Map<String, String> params = new TreeMap<>();
        JSONObject paramsObj = new JSONObject();
        JSONObject orderObj = null;
        try {
            paramsObj.put("offset", page * 10);
            paramsObj.put("limit", 10);
            if (!TextUtils.isEmpty(orderItem)) {
                orderObj = new JSONObject();
                orderObj.put("item", orderItem);
                orderObj.put("order", order);
            }

            // Each non-null array is copied into an org.json JSONArray, so {"3","5"} gives
            // ["3","5"]. A null array leaves its key out, and an empty array sends [].
            if (tag_id_arr != null) {
                JSONArray tag_id_arr_new = new JSONArray();
                for (String tag_id : tag_id_arr) {
                    tag_id_arr_new.put(tag_id);
                }
                params.put("tag_id_arr", tag_id_arr_new.toString());
            }

            if (tp_tag_id_arr != null) {
                JSONArray tag_id_arr_new = new JSONArray();
                for (String tag_id : tp_tag_id_arr) {
                    tag_id_arr_new.put(tag_id);
                }
                params.put("tp_tag_id_arr", tag_id_arr_new.toString());
            }

            if (tp_supplier_id_arr != null) {
                JSONArray supplier_id_arr_new = new JSONArray();
                for (String sId : tp_supplier_id_arr) {
                    supplier_id_arr_new.put(sId);
                }
                params.put("tp_supplier_id_arr", supplier_id_arr_new.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("limit", paramsObj.toString());
        if (orderObj != null) {
            params.put("order_by", orderObj.toString());
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        if (!TextUtils.isEmpty(supplier_id)) {
            params.put("supplier_id", supplier_id);
        }
        if (!TextUtils.isEmpty(team_id)) {
            params.put("team_id", team_id);
        }
        if (!TextUtils.isEmpty(fromSource)) {
            params.put("fromsource", fromSource);
        }
        // shop_id is always put in, even when null, while the other text fields are sent only when
        // non-empty.
        params.put("shop_id", shop_id);
        NetWorkManager.get().url(ServerUrl.PLATFORM_PRODUCT_ALL_LIST).params(params).buildRequest().build().execute(callback);
    }

    public static void getProductList(int offset, String orderItem, String order, String supplier_id, String shop_id,
                                      String title, String team_id, String fromSource,
                                      String[] tag_id_arr,
                                      String[] tp_tag_id_arr,
                                      boolean flag,
                                      BaseHttpCallBack<ShopProductArrResult> callback) {
        // Like requestTeamProductList, but offset is taken as given and there is no
        // tp_supplier_id_arr. Here the request is sent inside the try, so a JSONException skips it
        // and the callback is never called.
        Map<String, String> params = new TreeMap<>();
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("offset", offset);
            paramsObj.put("limit", 10);
            JSONObject orderObj = null;
            if (!TextUtils.isEmpty(orderItem)) {
                orderObj = new JSONObject();
                orderObj.put("item", orderItem);
                orderObj.put("order", order);
            }

            // The tag arrays are copied the same way as in requestTeamProductList, with null
            // arrays leaving their key out.
            if (tag_id_arr != null) {
                JSONArray tag_id_arr_new = new JSONArray();
                for (String tag_id : tag_id_arr) {
                    tag_id_arr_new.put(tag_id);
                    System.out.println("tag_id_arr===>" + tag_id);
                }
                params.put("tag_id_arr", tag_id_arr_new.toString());
            }

            if (tp_tag_id_arr != null) {
                JSONArray tag_id_arr_new = new JSONArray();
                for (String tag_id : tp_tag_id_arr) {
                    tag_id_arr_new.put(tag_id);
                }
                params.put("tp_tag_id_arr", tag_id_arr_new.toString());
            }

            params.put("limit", paramsObj.toString());
            if (orderObj != null) {
                params.put("order_by", orderObj.toString());
            }
            if (!TextUtils.isEmpty(title)) {
                params.put("title", title);
            }
            if (!TextUtils.isEmpty(supplier_id)) {
                params.put("supplier_id", supplier_id);
            }
            if (!TextUtils.isEmpty(team_id)) {
                params.put("team_id", team_id);
            }
            if (!TextUtils.isEmpty(fromSource)) {
                params.put("fromsource", fromSource);
            }
            params.put("shop_id", shop_id);
            NetWorkManager.get().url(ServerUrl.PLATFORM_PRODUCT_ALL_LIST).params(params).buildRequest().build().execute(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void requestSwitchableSupplier(String passportId, BaseHttpCallBack callback) {
        Map<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(passportId)) {
            // Sent as passport_id, and omitted when empty.
            params.put("passport_id", passportId);
        }
        // Posts to the switchable-supplier path, even with an empty map when passportId is empty.
        NetWorkManager.post().params(params)
                .url("/api/wfx/wfx/follow/switchable-supplier")
                .buildRequest().build().execute(callback);
    }

    /**
     * 批量修改产品上下架状态
     *
     * @param shop_id
     * @param b_ids   BProductid id列表
     * @param state   状态
     * @param listener
     */
    public static void requestPublishProduct(String shop_id, String b_ids, int state, BaseHttpCallBack<String> listener) {
        // state is sent as decimal text under publish, and the product ids string goes through as
        // given under bproduct_ids.
        NetWorkManager.post()
                .addParams("shop_id", shop_id)
                .addParams("bproduct_ids", b_ids)
                .addParams("publish", String.valueOf(state))
                .url("/api/wfx/wfx/bproduct/publish").buildRequest().build().execute(listener);
    }

    /**
     * 批量置顶商品
     *
     * @param b_ids   BProductid id列表
     * @param listener
     */
    public static void requestTopProduct(String b_ids, BaseHttpCallBack<String> listener) {
        // The ids string goes under the singular key bproduct_id. requestTopCancelProduct uses the
        // same key on the top-cancel path.
        NetWorkManager.post()
                .addParams("bproduct_id", b_ids)
                .url("/api/wfx/wfx/bproduct/top").buildRequest().build().execute(listener);
    }

    /**
     * 批量取消置顶商品
     *
     * @param b_ids   BProductid id列表
     * @param listener
     */
    public static void requestTopCancelProduct(String b_ids, BaseHttpCallBack<String> listener) {
        NetWorkManager.post()
                .addParams("bproduct_id", b_ids)
                .url("/api/wfx/wfx/bproduct/top-cancel").buildRequest().build().execute(listener);
    }



    /**
     * 团队-批量修改供应商等级
     *
     * @param team_id
     * @param team_member_ids
     * @param supplier_level_settings
     * @param listener
     */
    public static void requestTeamBatchChangeLevel(String team_id, String team_member_ids, String supplier_level_settings, BaseHttpCallBack<String> listener) {
        // All three values are passed through as the caller formatted them.
        NetWorkManager.post()
                .url(ServerUrl.MY.my_team_change_level)
                .addParams("team_id", team_id)
                .addParams("team_member_ids", team_member_ids)
                .addParams("supplier_level_settings", supplier_level_settings)
                .buildRequest()
                .build().execute(listener);
    }

    public static void requestUpdateShopInfo(String title, String desc, String pic_path, String shop_banner, String qq, BaseHttpCallBack<String> back) {
        // Only non-empty fields go into the JSON. qq is nested as {"info":{"qq":...}}, and when qq
        // is empty no info key is sent at all; title "T" with qq "1" gives
        // {"shop_title":"T","info":{"qq":"1"}}.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        if (!TextUtils.isEmpty(title)) {
            jsonObject.put("shop_title", title);
        }
        if (!TextUtils.isEmpty(desc)) {
            jsonObject.put("desc", desc);
        }
        if (!TextUtils.isEmpty(pic_path)) {
            jsonObject.put("pic_path", pic_path);
        }
        if (!TextUtils.isEmpty(shop_banner)) {
            jsonObject.put("shop_banner", shop_banner);
        }
        if (!TextUtils.isEmpty(qq)) {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("qq", qq);
            jsonObject.put("info", object);
        }
        requestShopInfoBase(jsonObject, back);
    }

    public static void requestUpdateShopBanner(String shop_banner, String shop_banner_type, BaseHttpCallBack<String> back) {
        // info is always attached, so with both arguments empty the body is {"info":{}}. The
        // banner sits at the top level while its style sits inside info.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
        if (!TextUtils.isEmpty(shop_banner)) {
            object.put("shop_banner", shop_banner);
        }
        if (!TextUtils.isEmpty(shop_banner_type)) {
            info.put("shop_banner_style", shop_banner_type);
        }
        object.put("info", info);
        requestShopInfoBase(object, back);
    }

    public static void requestUpdateShopWexinQrcode(String shop_wexin_qrcode, BaseHttpCallBack<String> back) {
        // The QR code goes inside info as wexin_qrcode, and info is attached even when it is
        // empty.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
        if (!TextUtils.isEmpty(shop_wexin_qrcode)) {
            info.put("wexin_qrcode", shop_wexin_qrcode);
        }
        object.put("info", info);
        requestShopInfoBase(object, back);
    }

    public static void requestUpdateShopCover(String cover, String iosCover, BaseHttpCallBack<String> back) {
        // cover and iosCover go inside info as cover and show_cover, each only when non-empty.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
        if (!TextUtils.isEmpty(cover)) {
            info.put("cover", cover);
        }
        if (!TextUtils.isEmpty(iosCover)) {
            info.put("show_cover", iosCover);
        }
        object.put("info", info);
        requestShopInfoBase(object, back);
    }
    public static void requestUpdateShopProductStyle(String product_style, BaseHttpCallBack<String> back) {
        // The style goes inside info as product_list_style, and an empty style still sends
        // {"info":{}}.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
        if (!TextUtils.isEmpty(product_style)) {
            info.put("product_list_style", product_style);
        }
        object.put("info", info);
        requestShopInfoBase(object, back);
    }

    public static void requestShopInfoBase(com.alibaba.fastjson.JSONObject jsonString, BaseHttpCallBack<String> back) {
        // Shared end point for the shop update builders. The JSON is put in a FormBody with the
        // single field data and sent as the raw body of a PUT, not through params. The URL's ${id}
        // is the current ShopConfig shop id, so every update targets that shop.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data", jsonString.toJSONString());
        NetWorkManager.put()
                .requestBody(builder.build())
                .url("/api/nova-shop/admin/shop/${id}".replace("${id}", ShopConfig.getInstance().getShopId()))
                .buildRequest()
                .build()
                .execute(back);
    }

    //请求本店信息
    public static void requestShopInfo(String shop_id, BaseHttpCallBack<ShopInfoBean> callback) {
        // Uses the same URL template as requestShopInfoBase, but the id is the argument rather
        // than the ShopConfig shop.
        NetWorkManager.get()
                .url("/api/nova-shop/admin/shop/${id}".replace("${id}", shop_id))
                .buildRequest()
                .build().execute(callback);
    }

    public static void requestShopItem(String item_name, BaseHttpCallBack<ShopInfoBean> back) {
        // Fills both ${id} (current shop) and ${item} to read a single shop setting.
        NetWorkManager.get()
                .url("/api/nova-shop/admin/shop/${id}/${item}".replace("${id}", ShopConfig.getInstance().getShopId()).replace("${item}", item_name))
                .buildRequest()
                .build().execute(back);
    }

    public static void requestUpdateShopItem(String item_name, String item_value, BaseHttpCallBack<String> back) {
        // item_value is the only form field, value. It is sent with PUT to the same URL
        // requestShopItem reads.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("value", item_value);
        NetWorkManager.put()
                .requestBody(builder.build())
                .url("/api/nova-shop/admin/shop/${id}/${item}".replace("${id}", ShopConfig.getInstance().getShopId()).replace("${item}", item_name))
                .buildRequest()
                .build()
                .execute(back);
    }

    public static void requestVShop(String v_shop_id, BaseHttpCallBack<BShopInfoBean> callback) {
        // Fills ${v_shop_id} and reads the micro-shop into BShopInfoBean.
        NetWorkManager.get()
                .url("/api/wfx/wfx/vshop/${v_shop_id}".replace("${v_shop_id}", v_shop_id))
                .buildRequest()
                .build().execute(callback);
    }

    public static void requestUpdateVShop(MyShopDataBean shopData, BaseHttpCallBack<BShopInfoBean> callback) {
        // shopData, its supplier and its vshop must be non-null because they are read directly;
        // only info is null-checked. Each text field is sent only when non-empty, with shop_title
        // sent as title and shop_desc as desc.
        Map<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(shopData.supplier.supplier_id)) {
            params.put("supplier_id", shopData.supplier.supplier_id);
        }
        if (!TextUtils.isEmpty(shopData.vshop.b_id)) {
            params.put("b_id", shopData.vshop.b_id);
        }
        if (!TextUtils.isEmpty(shopData.vshop.passport_id)) {
            params.put("passport_id", shopData.vshop.passport_id);
        }
        if (!TextUtils.isEmpty(shopData.vshop.shop_title)) {
            params.put("title", shopData.vshop.shop_title);
        }
        ShopInfoBean info = shopData.vshop.info;
        if (info != null && !TextUtils.isEmpty(info.product_list_style)) {
            params.put("product_list_style", shopData.vshop.info.product_list_style);
        }
        if (!TextUtils.isEmpty(shopData.vshop.shop_desc)) {
            params.put("desc", shopData.vshop.shop_desc);
        }
        if (!TextUtils.isEmpty(shopData.vshop.pic_path)) {
            params.put("pic_path", shopData.vshop.pic_path);
        }
        // When info exists, the whole bean is also serialized into info, so product_list_style is
        // sent both on its own and inside info.
        ShopInfoBean shopInfo = shopData.vshop.info;
        if (shopInfo != null) {
            params.put("info", JSON.toJSONString(shopInfo));
        }
        if (!TextUtils.isEmpty(shopData.vshop.shop_banner)) {
            params.put("shop_banner", shopData.vshop.shop_banner);
        }
        // The URL is filled with vshop.v_shop_id. No check guards it, so a null value makes
        // String.replace throw.
        NetWorkManager.post().params(params)
                .url("/api/wfx/wfx/vshop/${v_shop_id}".replace("${v_shop_id}", shopData.vshop.v_shop_id))
                .buildRequest()
                .build().execute(callback);
    }

    public static void requestChangePassword(String p_id, String oldPassword, String newPassword,
                                             BaseHttpCallBack<String> callback) {
        // data is a fastjson object with the passport id, the old password and the new password.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("passport_id", p_id);
        jsonObject.put("password", oldPassword);
        jsonObject.put("new_password", newPassword);
        Map<String, String> params = new TreeMap<>();
        params.put("data", jsonObject.toString());
        NetWorkManager.post()
                .url(ServerUrl.MY.passport_set_pwd)
                .params(params)
                .buildRequest()
                .build()
                .execute(callback);
    }

    public static void requestMaiaWxminiCoverUrl(String shop_id, BaseHttpCallBack<String> callback) {
        // Reads the mini-program cover for the given shop id.
        NetWorkManager.get().url("/api/fresh/webapi/shop/wechat_mini_shop_thumb").addParams("shop_id", shop_id).buildRequest().build().execute(callback);
    }

    public static void requestAdminShop(String openId, String unionId, String nickName, String picPath, BaseHttpCallBack<String> callback) {
        Map<String, String> params = new TreeMap<>();
        // data nests {"shop":{"is_wfx":2},"thirdparty_user":{...}}. thirdparty_user carries
        // platform "wechat", the openid, nickname, unionid, picPath as avatar, and from fixed to
        // "yl_app".
        com.alibaba.fastjson.JSONObject paramsObj = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject thirdpartyUser = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject shop = new com.alibaba.fastjson.JSONObject();
        shop.put("is_wfx", 2);
        paramsObj.put("shop", shop);
        thirdpartyUser.put("platform", "wechat");
        thirdpartyUser.put("openid", openId);
        thirdpartyUser.put("nickname", nickName);
        thirdpartyUser.put("avatar", picPath);
        thirdpartyUser.put("unionid", unionId);
        thirdpartyUser.put("from", "yl_app");
        paramsObj.put("thirdparty_user", thirdpartyUser);
        params.put("data", paramsObj.toString());
        NetWorkManager.post().url(ServerUrl.OTHER.SHOP).params(params).buildRequest().build().execute(callback);

    }

    public static void getAppAnalysis(BaseHttpCallBack<String> callback) {
        // Shop-wide analysis. The overload below adds team_id to the same request.
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        NetWorkManager.get().url(ServerUrl.OTHER.APP_ANALYSIS).params(params).buildRequest().build().execute(callback);

    }

    public static void getAppAnalysis(String team_id, BaseHttpCallBack<String> callback) {
        // Same URL and shop id as the no-argument overload, plus team_id.
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        params.put("team_id", team_id);
        NetWorkManager.get().url(ServerUrl.OTHER.APP_ANALYSIS).params(params).buildRequest().build().execute(callback);
    }

    public static void setDntProfit(String dnt_profit, BaseHttpCallBack<String> callback) {
        // dnt_profit is sent under the key profit, next to the current shop id.
        Map<String, String> params = new TreeMap<>();
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        params.put("profit", dnt_profit);
        NetWorkManager.post().url(ServerUrl.OTHER.SET_DNT_PROFIT).params(params).buildRequest().build().execute(callback);
    }


    public static void requestChangeUserInfo(String p_id, MemberInfo info, BaseHttpCallBack<String> callback) {
        // A null info returns with no request and no callback. Text fields are sent only when
        // non-empty and gender only when above 0, so gender 0 or below is never sent; nickname "N"
        // with gender 0 gives {"nickname":"N"}. p_id fills ${p_id} and is also sent as
        // passport_id.
        if (info == null) return;
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        if (!TextUtils.isEmpty(info.nickname))
            jsonObject.put("nickname", info.nickname);
        if (info.gender > 0)
            jsonObject.put("gender", info.gender);
        if (!TextUtils.isEmpty(info.signature))
            jsonObject.put("signature", info.signature);
        if (!TextUtils.isEmpty(info.location))
            jsonObject.put("location", info.location);
        Map<String, String> params = new TreeMap<>();
        params.put("passport_id", p_id);
        params.put("data", jsonObject.toString());
        NetWorkManager.put()
                .url(ServerUrl.MY.passport_p_id.replace("${p_id}", p_id))
                .params(params)
                .buildRequest()
                .build()
                .execute(callback);
    }

    public static void requestDefaultCovers(BaseHttpCallBack<String> callback) {
        // A GET with no parameters for the default cover list.
        NetWorkManager.get().url("/api/nova-shop/admin/shop/default-covers").buildRequest()
                .build().execute(callback);
    }

    public static void requestWM_REG(String mobile,String shopId) {
        // Reads the device id from TelephonyManager and the channel name through PackerNg. They
        // are posted as idfa and source with the mobile and shop id, and the empty anonymous
        // callback ignores the reply.
        String imei = "";
        TelephonyManager tManager = (TelephonyManager) (JalvadorApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE));
        imei = tManager.getDeviceId();
        String channelName = PackerNg.getMarket(JalvadorApplication.getInstance());
        NetWorkManager.post()
                .url("/api/fresh/api/market/wm_reg_success")
                .addParams("source", channelName)
                .addParams("mobile", mobile)
                .addParams("idfa", imei)
                .addParams("shop_id", shopId)
                .buildRequest()
                .build().execute(new BaseHttpCallBack<String>() {
        });
    }

}
