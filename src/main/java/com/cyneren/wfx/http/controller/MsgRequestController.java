/*
 * Requests notices and system messages, mostly by GET, each with a fixed request code and the same
 * loading text. getInstalce shares one controller through static fields. The cached controller is
 * reused only while the same callback object is passed. The system-message list wraps its time
 * window, sort order and filter in JSON before sending.
 */
package com.cyneren.wfx.http.controller;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgRequestController extends BaseHttpRequest {

    private static BaseActivity mActivity;
    /**
     * These statics are shared by every caller in the process. The cached controller is valid only
     * together with the callback stored beside it.
     */
    private static MsgRequestController mRequestController;
    private static ResponseCallback mCallback;

    public MsgRequestController(ResponseCallback callback) {
        super(callback);
    }


    public static MsgRequestController getInstalce(BaseActivity act, ResponseCallback callback) {
        // Callbacks are compared by reference. A different callback object, even an equal one,
        // replaces the cache, and callers still holding the old controller keep the old callback.
        if (mRequestController == null || mCallback != callback) {
            mRequestController = new MsgRequestController(callback);
            mCallback = callback;
        }
        // The activity is overwritten on every call, even when the cached controller is reused.
        mActivity = act;
        return mRequestController;
    }

    public void GetNoticeInfo(String type, String id) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("type", type);
        sendMap.put("id", id);
        // A notice is identified by type and id, and the dialog is always shown.
        getSendRequest(ServerUrl.MSG.notice_info, sendMap, 7002, true, "加载中...");
    }

    /**
     * 获取俱乐部消息列表
     *
     * @param type
     * @param limit
     * @param page
     */
    public void GetNoticeList(String type, int limit, int page, String team_id, boolean showDialog, long last_created_at) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("type", type);
        sendMap.put("limit", limit);
        sendMap.put("page", page);
        // team_id travels under the key "sid". limit, page and last_created_at go as numbers.
        sendMap.put("sid", team_id);
        sendMap.put("last_created_at", last_created_at);
        getSendRequest(ServerUrl.MSG.notice_lists, sendMap, 7001, showDialog, "加载中...");
    }

    /**
     * 获取消息未读提示
     * @param shop_id
     * @param team_id
     */
    public void GetNoticeUnread(String team_id, String shop_id, boolean showDialog) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("type", shop_id);
        sendMap.put("sid", team_id);
        getSendRequest(ServerUrl.MSG.notice_unread, sendMap, 7004, showDialog, "加载中...");
    }

    public void GetSysList(String shop_id, long sinceId, int limit, int page, int is_read, String direction,boolean showDialog) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();

        JSONObject jsonObject_created_at = new JSONObject();
        try {
            // direction must equal "upper" exactly to set the upper bound. Any other value picks
            // the lower bound, and a null direction throws NullPointerException. For example,
            // "upper" with sinceId 1000 yields an interval holding upper 1000 and item created_at.
            if(direction.equals("upper")) {
                jsonObject_created_at.put("upper", sinceId);
            }else {
                jsonObject_created_at.put("lower", sinceId);
            }
            jsonObject_created_at.put("item","created_at");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(jsonObject_created_at);
        // The single interval is wrapped in a JSON array and sent in its string form.
        sendMap.put("intervals",jsonArray.toString());

        JSONArray jsonArray1 = new JSONArray();
        jsonArray1.put("-created_at");
        // sorts holds the JSONArray object itself, while intervals and filter are sent as strings.
        sendMap.put("sorts", jsonArray1);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", shop_id);
            // is_read is added only when it is 0. Any other value leaves the filter holding
            // shop_id alone.
            if (is_read == 0) {
                jsonObject.put("is_read", is_read);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMap.put("filter", jsonObject.toString());

        sendMap.put("limit", limit);
        // page is sent directly as offset, not multiplied by limit.
        sendMap.put("offset", page);
        getSendRequest(ServerUrl.MSG.sys_lists, sendMap, 7003, showDialog, "加载中...");
    }


    /**
     * 全部标记为已读
     */
    public void sys_lists_read(String shop_id) {
        Map<String, Object> sendMap = new TreeMap<String, Object>();
        sendMap.put("shop_id", shop_id);
        // This is the only POST in this class, and code 9004 lies outside the 700x range the other
        // calls use.
        postSendRequest(ServerUrl.MSG.sys_lists_read, sendMap, 9004, true, "加载中...");
    }

}
