/*
 * Builds request parameters for the feed, product list, tag, follow, comment and shop-application
 * features and sends them through the inherited getSendRequest, putSendRequest and postSendRequest
 * helpers. Each method passes a different numeric code and the loading text "加载中...". Parameters
 * go into a TreeMap, so keys travel in sorted order, and nested values such as paging, sorting and
 * message bodies are serialized to JSON first. Callers usually get the controller from
 * getInstalce, which keeps one static instance and rebuilds it when a different response handler
 * is passed.
 */
package com.cyneren.wfx.http.controller;

import android.text.TextUtils;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态接口
 */
public class DynamicController extends BaseRequestController {

    /**
     * Shared controller handed out by getInstalce. It is replaced whenever the handler changes.
     */
    private static DynamicController mRequestController;
    /**
     * Overwritten on every getInstalce call, whether or not the controller is rebuilt.
     */
    private static BaseActivity mActivity;
    /**
     * Handler the current mRequestController was built with, kept for the comparison in
     * getInstalce.
     */
    private static IDataResponse mInstanceResponse;


    public DynamicController(IDataResponse mResponse) {
        super(mResponse);
    }


    /**
     * A new instance is created whenever a different IDataResponse is passed, so responses go to
     * the latest caller's handler; the static activity is always replaced.
     */
    public static DynamicController getInstalce(BaseActivity mActivity, IDataResponse iResponse) {
        // Handlers are compared by reference, so a distinct but equivalent handler object still
        // rebuilds the controller.
        if (mRequestController == null || mInstanceResponse != iResponse) {
            mRequestController = new DynamicController(iResponse);
            mInstanceResponse = iResponse;
        }
        DynamicController.mActivity = mActivity;
        return mRequestController;
    }

    /**
     * 动态首页 的产品请求
     *
     * @param supplier_id
     * @param is_show
     */
    public void getP_ListRequest(int page_offset, int page_limit, String p_order_item, String p_order_type, String supplier_id, String shop_id, String p_key, boolean is_show) {
        // TreeMap orders the keys alphabetically: extras, limit, order_by, published, shop_id,
        // supplier_id, title.
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        //limit

        JSONObject jobj = new JSONObject();
        JSONArray extras = new JSONArray();
        // A JSONException from put is only logged, and the request then goes out with whatever
        // keys were set.
        try {
            jobj.put("offset", page_offset);// 当前起始位置
            jobj.put("limit", page_limit);//返回条数
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // order_by
        JSONObject jorder = new JSONObject();
        try {
            jorder.put("item", p_order_item);// 排序字段
            jorder.put("order", p_order_type);//DESC,ASC
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // extras asks for forward_count with each product. The JSONArray object itself goes into
        // the map, while limit and order_by are put as strings.
        extras.put("forward_count");
        datamaps.put("extras", extras);
        // Paging is sent as JSON text; for example, offset 0 and limit 20 become a string holding
        // those two fields.
        datamaps.put("limit", jobj.toString());
        datamaps.put("order_by", jorder.toString());
        datamaps.put("title", p_key);
        datamaps.put("supplier_id", supplier_id);
        datamaps.put("shop_id", shop_id);

        // Every product list request in this class sends published fixed at 1.
        datamaps.put("published", 1);

        // p_key must not be null. An empty keyword picks the plain list URL with code 5001, and
        // any other keyword picks the search URL with code 5016. title carries the keyword either
        // way, so the plain list sends it empty.
        if (p_key.equals("")) {
            getSendRequest(ServerUrl.DYNAMIC.GET_ALL_P_LIST, datamaps, 5001, is_show, "加载中...");
        } else {
            getSendRequest(ServerUrl.DYNAMIC.BIG_B_product_search_like, datamaps, 5016, is_show, "加载中...");
        }
    }

    /**
     * 动态首页 的产品请求
     *
     * @param tag_id_arr
     * @param supplier_id
     */
    public void getP_ListRequestByTag(int page_offset, int page_limit, String p_order_item, String p_order_type, String supplier_id, String shop_id, String[] tag_id_arr) {

        Map<String, Object> datamaps = new TreeMap<String, Object>();
        //limit
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("offset", page_offset);// 当前起始位置
            jobj.put("limit", page_limit);//返回条数
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // order_by
        JSONObject jorder = new JSONObject();
        try {
            jorder.put("item", p_order_item);// 排序字段
            jorder.put("order", p_order_type);//DESC,ASC
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tag ids are copied in order into a JSON array and sent as its text; for example,
        // {"3","7"} becomes ["3","7"]. An empty array sends [], and a null array throws
        // NullPointerException.
        JSONArray jarray = new JSONArray();
        for (int i = 0; i < tag_id_arr.length; i++) {
            jarray.put(tag_id_arr[i]);
        }
        JSONArray extras = new JSONArray();
        extras.put("forward_count");
        datamaps.put("extras", extras);
        datamaps.put("tag_id_arr", jarray.toString());
        datamaps.put("limit", jobj.toString());
        datamaps.put("order_by", jorder.toString());
        datamaps.put("supplier_id", supplier_id);
        datamaps.put("shop_id", shop_id);
        datamaps.put("published", 1);
        // Unlike getP_ListRequest, this method has no keyword branch and always passes true.
        getSendRequest(ServerUrl.DYNAMIC.GET_ALL_P_LIST_BY_TAG, datamaps, 5002, true, "加载中...");
    }

    /**
     * 获取标签的请求
     *
     * @param supplier_id
     */
    public void getP_ListTAG(int page_offset, int page_limit, String p_order_item, String p_order_type, String supplier_id) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();

        //limit
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("offset", page_offset);// 当前起始位置
            jobj.put("limit", page_limit);//返回条数
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // order_by
        JSONObject jorder = new JSONObject();
        try {
            jorder.put("item", p_order_item);// 排序字段
            jorder.put("order", p_order_type);//DESC,ASC
        } catch (JSONException e) {
            e.printStackTrace();
        }
        datamaps.put("limit", jobj.toString());
        datamaps.put("order_by", jorder.toString());
        datamaps.put("su_id", supplier_id);
        datamaps.put("published", 1);
        // supplier_id fills the ${su_id} placeholder in the URL and is also sent as su_id. A null
        // value makes replace throw.
        getSendRequest(ServerUrl.DYNAMIC.GET_ALL_P_LIST_TAG.replace("${su_id}", supplier_id), datamaps, 5003, true, "加载中...");
    }


    /**
     * 大B2B 动态流请求
     *
     * @param shop_id
     * @param feed_limit 条数
     * @param since_id   动态id 往下的 +id的结束点
     * @param max_id     动态 id 往上的 -id的结束点
     * @param is_show
     */
    public void getP_Shop_Feed(String shop_id, int feed_limit, String since_id, String max_id, boolean is_show) {
        // since_id and max_id are put exactly as given, so null or empty bounds reach the helper
        // unchanged.
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("since_id", since_id);
        datamaps.put("max_id", max_id);
        datamaps.put("shop_id", shop_id);
        datamaps.put("feed_limit", feed_limit);
        // Each feed item asks for five comments, sorted by created_at.
        datamaps.put("comment_limit", 5);
        datamaps.put("comment_sort", "created_at");
        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_feed, datamaps, 5004, is_show, "加载中...");
    }

    /**
     * 动态详情页
     *
     * @param shop_id
     * @param feed_id
     */
    public void getP_Shop_Feed_Info(String shop_id, String feed_id, int comment_limit) {
        // Only shop_id, feed_id and the created_at comment sort are sent, under code 5005.
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("shop_id", shop_id);
        datamaps.put("feed_id", feed_id);
        datamaps.put("comment_sort", "created_at");
        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_feed_info, datamaps, 5005, true, "加载中...");
    }

    /**
     * 大B2B 动态流请求 【筛选B】
     *
     * @param shop_id
     * @param supplier_id
     * @param max_id
     * @param feed_limit
     */
    public void getP_Shop_Feed_supplier(String shop_id, String supplier_id, String max_id, int feed_limit) {

        // Feed filtered to one supplier and paged from max_id. There is no since_id or comment
        // sort key, unlike getP_Shop_Feed.
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("supplier_id", supplier_id);
        datamaps.put("shop_id", shop_id);
        datamaps.put("feed_limit", feed_limit);
        datamaps.put("comment_limit", 5);
        datamaps.put("max_id", max_id);
        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_feed_supplier, datamaps, 5006, true, "加载中...");
    }

    /**
     * 大B2B 动态 点赞
     *
     * @param shop_id
     * @param feed_id
     */
    public void getP_Shop_Feed_Like(String shop_id, String feed_id) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("shop_id", shop_id);
        datamaps.put("feed_id", feed_id);
        // Like and cancel use PUT with the same two keys. They differ only in URL and in code,
        // 5007 or 5008.
        putSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_feed_like, datamaps, 5007, false, "加载中...");
    }

    /**
     * 大B2B 动态 取消点赞
     *
     * @param shop_id
     * @param feed_id
     */
    public void getP_Shop_Feed_Like_Cancel(String shop_id, String feed_id) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("shop_id", shop_id);
        datamaps.put("feed_id", feed_id);
        putSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_feed_like_cancel, datamaps, 5008, false, "加载中...");
    }

    /**
     * 大B2B 动态评论
     *
     * @param shop_id
     * @param feed_id
     * @param comment_msg
     */
    public void post_Shop_Feed_Comment_create(String shop_id, String feed_id, String comment_msg) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("feed_id", feed_id);

        // The comment body is a JSON string under data. The author type is fixed to shop and
        // identified by shop_id.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("reply_from_type", "shop");
            jobj.put("reply_from", shop_id);
            jobj.put("msg", comment_msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        datamaps.put("data", jobj.toString());
        // Posted with code 5009. Only feed_id and data sit at the top level of the parameters.
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_feed_comment_create, datamaps, 5009, false, "加载中...");
    }

    /**
     * 大B2B 动态回复评论
     *
     * @param shop_id
     * @param feed_id
     * @param comment_msg
     * @param reply_to_type  评论对象类型
     * @param reply_to       对象ID
     * @param reply_comment_id
     */
    public void post_Shop_Feed_Comment_replay(String shop_id, String feed_id, String comment_msg, String reply_to_type, String reply_to, String reply_comment_id) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("feed_id", feed_id);
        // The parent comment id goes at the top level as comment_id, beside feed_id, while the
        // reply target goes inside data.
        datamaps.put("comment_id", reply_comment_id);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("reply_from_type", "shop");
            jobj.put("reply_from", shop_id);
            jobj.put("msg", comment_msg);

            // Same body as post_Shop_Feed_Comment_create plus the two reply-target fields.
            jobj.put("reply_to_type", reply_to_type);
            jobj.put("reply_to", reply_to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        datamaps.put("data", jobj.toString());
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_feed_comment_replay, datamaps, 5011, false, "加载中...");
    }


    /**
     * 大B2B 通过su_id 获取s 信息
     *
     * @param suy_id
     */
    public void getSupplier_id(String suy_id) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("su_id", suy_id);
        // Asks for four extra fields on the supplier record: product_count, follow_count,
        // bshop_count and url. They are sent as JSON text under data.
        JSONObject jobj = new JSONObject();
        try {
            JSONArray jarray = new JSONArray();
            jarray.put("product_count");
            jarray.put("follow_count");
            jarray.put("bshop_count");
            jarray.put("url");
            jobj.put("extras", jarray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        datamaps.put("data", jobj.toString());
        // suy_id fills the ${su_id} URL placeholder, so a null value throws here.
        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_supplier_id.replace("${su_id}", suy_id), datamaps, 5012, true, "加载中...");
    }

    /**
     * 大B2B 获取关注信息
     *
     * @param shop_id
     */
    public void get_Shop_follow_info(String shop_id, String supplier_id) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("supplier_id", supplier_id);
        datamaps.put("shop_id", shop_id);
        JSONObject jobj = new JSONObject();
        try {
            JSONArray jarray = new JSONArray();
            jarray.put("follow");
            // type goes in as a JSONArray object holding the single value follow, not as a string.
            datamaps.put("type", jarray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_follow_info, datamaps, 5013, true, "加载中...");
    }


    /**
     * 大B2B 关注
     *
     * @param shop_id
     */
    public void get_BigB_follow(String shop_id, String supplier_id, String passportid, List<String> sidlist) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("supplier_id", supplier_id);
            jobj.put("shop_id", shop_id);
            jobj.put("passport_id", passportid);
            // supplier_id_arr is added only when a list is given. A null list leaves the key out,
            // and an empty list sends [].
            if (sidlist != null) {
                JSONArray jarray = new JSONArray();
                for (String s : sidlist) {
                    jarray.put(s);
                }
                jobj.put("supplier_id_arr", jarray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        datamaps.put("data", jobj.toString());
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_wfx_follow, datamaps, 5014, true, "加载中...");
    }


    /**
     * 取消关注
     *
     * @param shop_id
     */
    public void get_Bigb_unfollow(String shop_id, String supplier_id) {
        // Body holds just supplier_id and shop_id, with no passport_id or supplier list, unlike
        // get_BigB_follow.
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("supplier_id", supplier_id);
            jobj.put("shop_id", shop_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        datamaps.put("data", jobj.toString());
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_wfx_unfollow, datamaps, 5015, true, "加载中...");
    }


    /**
     * 大B2B 申请店铺
     *
     * @param shop_id
     */
    public void post_Shop_apply_shop(String shop_id, String supplier_id, String passportid, String source, String name, String reason, String vcode_wdmobile, String verify_code) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        JSONObject jobj = new JSONObject();
        // Two optional sub-objects are filled up front, but each is attached only when both of its
        // inputs are non-empty.
        JSONObject jobj_reason = new JSONObject();
        JSONObject jobj_code = new JSONObject();
        try {
            jobj.put("supplier_id", supplier_id);
            jobj.put("shop_id", shop_id);
            jobj.put("passport_id", passportid);
            jobj.put("source", source);
            jobj_reason.put("name", name);
            jobj_reason.put("reason", reason);

            jobj_code.put("mobile", vcode_wdmobile);
            jobj_code.put("action", "apply_bshop");// [固定字段]
            jobj_code.put("from", "wfx_android");// [固定字段]
            jobj_code.put("verify_code", verify_code);


            // If name or reason is null or empty, apply_info is left out, even when the other one
            // has text.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(reason)) {
                jobj.put("apply_info", jobj_reason);// 申请理由 可无
            }

            // vcode needs both the mobile number and the code. action and from are constant
            // values.
            if (!TextUtils.isEmpty(vcode_wdmobile) && !TextUtils.isEmpty(verify_code)) {
                jobj.put("vcode", jobj_code);//验证码 可无
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        datamaps.put("data", jobj.toString());
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_apply_shop, datamaps, 5017, true, "加载中...");
    }

    /**
     * 获取审核格式
     *
     * @param supplier_id
     */
    public void get_security_by_type(String supplier_id) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        // select_type is always required, and the request goes by POST with code 9003.
        datamaps.put("select_type", "required");
        datamaps.put("supplier_id", supplier_id);
        postSendRequest(ServerUrl.DYNAMIC.get_security_by_type, datamaps, 9003, true, "加载中...");
    }

    /**
     * 获取橱窗商品
     *
     * @param supplier_id
     */
    public void get_supplier_showcase(String supplier_id) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("su_id", supplier_id);
        // The supplier id fills the ${su_id} placeholder in the URL and is also sent as su_id.
        getSendRequest(ServerUrl.DYNAMIC.get_supplier_showcase.replace("${su_id}", supplier_id), datamaps, 9005, true, "加载中...");
    }


    /**
     * Pages through one feed's comments, sending comment_limit and max_id as given, with code
     * 9010.
     */
    public void getP_Shop_Feed_comment(String shop_id, String feed_id, int comment_limit, String max_id) {

        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("comment_limit", comment_limit);
        datamaps.put("max_id",max_id);
        datamaps.put("shop_id", shop_id);
        datamaps.put("feed_id", feed_id);
        getSendRequest(ServerUrl.DYNAMIC.getP_Shop_Feed_comment, datamaps, 9010, true, "加载中...");

    }


    /**
     * 删除动态评论
     *
     * @param reply_from_type
     * @param comment_id
     * @param reply_from
     */
    public void getP_Shop_Feed_comment_delete(String comment_id, String reply_from_type, String reply_from) {
        // Deletion sends flat top-level keys rather than a JSON body under data, unlike create and
        // reply.
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("comment_id", comment_id);
        datamaps.put("reply_from_type", reply_from_type);
        datamaps.put("reply_from", reply_from);
        postSendRequest(ServerUrl.DYNAMIC.getP_Shop_Feed_comment_delete, datamaps, 9011, true, "加载中...");
    }


    /**
     * 批发商认证
     *
     * @param supplier_id
     */
    public void get_Shop_supplierauth_info(String supplier_id) {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("supplier_id", supplier_id);
        // Supplier authentication info is fetched by POST with only supplier_id, code 9022.
        postSendRequest(ServerUrl.DYNAMIC.BIG_B_shop_supplierauth_info, datamaps, 9022, true, "加载中...");
    }


}
