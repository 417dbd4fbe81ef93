/*
 * Wraps the contact-relation endpoints: breaking a relation, checking whether one exists, listing
 * friends and incoming applications, and applying, approving or refusing. Each method builds a
 * HashMap of parameters and sends it through an inherited get or post helper with a fixed request
 * code. Single and double breaks both funnel into breakFriend and differ only in the option
 * string.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.bean.friend.HttpApplyReasonBean;
import com.cyneren.wfx.http.ServerUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FriendRequestController extends BaseHttpRequest {
    public FriendRequestController(ResponseCallback resultCallback, Context context) {
        super(resultCallback, context);
    }

    public FriendRequestController(ResponseCallback resultCallback) {
        super(resultCallback);
    }

    /**
     * 单向解除关系
     *
     * @param fromBId
     * @param toBId
     */
    public void SinglebreakFriend(String fromBId, String toBId) {
        breakFriend(fromBId, "single", toBId);
    }

    /**
     * 已人脉双向解除
     */
    public void DoublebreakFriend(String fromBId, String toBId) {
        breakFriend(fromBId, "double", toBId);
    }

    /**
     * 人脉解除
     *
     * @param fromBId
     * @param option
     * @param toBId
     */
    public void breakFriend(String fromBId, String option, String toBId) {
        Map<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("from_b_id", fromBId);
            json.put("option", option);
            json.put("to_b_id", toBId);
            // The org.json object itself is put under "data", not its string form. If a put fails,
            // "data" is skipped but the request is still posted.
            params.put("data", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postSendRequest(ServerUrl.FRIEND.BREAK_RELATION, params, 2130, true, "");
    }

    /**
     * 查询是否已加对方为人脉
     *
     * @param fromBId
     * @param toBId
     */
    public void getFriendInfo(String fromBId, String toBId) {
        // Delegates with showLoading set to true.
        getFriendInfo(fromBId, toBId, true);
    }

    /**
     * 查询是否已加对方为人脉
     *
     * @param fromBId
     * @param toBId
     */
    public void getFriendInfo(String fromBId, String toBId, boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("from_b_id", fromBId);
        params.put("to_b_id", toBId);
        getSendRequest(ServerUrl.FRIEND.GET_FRIEND_INFO, params, 2128, showLoading, "");
    }


    /**
     * 获取我的人脉好友
     *
     * @param b_id
     * @param extras
     * @param last_updated_at
     * @param is_full
     */
    public void getMyFriends(String b_id, LimitBean limit, SortBean order_by, String extras, boolean is_full, long last_updated_at, boolean showLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("b_id", b_id);
        // is_full true requests a full pull and false an incremental one; last_updated_at is sent
        // in both cases.
        params.put("pull_way", is_full ? "full" : "incr");
        params.put("last_updated_at", last_updated_at);
        // limit is sent as a fastjson tree and order_by as a JSON string; each is skipped when
        // null.
        if (limit != null)
            params.put("limit", com.alibaba.fastjson.JSON.toJSON(limit));
        params.put("extras", extras);
        if (order_by != null)
            params.put("order_by", com.alibaba.fastjson.JSON.toJSONString(order_by));
        getSendRequest("/api/m-relation/club/member-relation/my-friend", params, 2126, showLoading, "");
    }

    /**
     * 人脉申请
     *
     * @param info
     */
    public void applyFriends(HttpApplyReasonBean info) {
        Map<String, Object> params = new HashMap<>();
        // The whole bean is serialized to a JSON string under "data".
        params.put("data", com.alibaba.fastjson.JSON.toJSONString(info));
        postSendRequest(ServerUrl.FRIEND.APPLY_FRIEND, params, 2123, true, "");
    }

    /**
     * 拒绝人脉申请
     *
     * @param apply_id
     */
    public void refuseRelation(String apply_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("apply_id", apply_id);
        // apply_id goes into the path and again into the map; a null id throws from replace before
        // sending.
        postSendRequest(ServerUrl.FRIEND.REFUSE_RELATION.replace("${apply_id}", apply_id), params, 2125, true, "");
    }

    /**
     * 同意人脉申请
     *
     * @param apply_id
     */
    public void approveFriend(String apply_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("apply_id", apply_id);
        postSendRequest(ServerUrl.FRIEND.APPROVE_APPLY.replace("${apply_id}", apply_id), params, 2131, true, "");
    }

    /**
     * 获取人脉申请列表
     *
     * @param to_bid
     */
    public void getMyFriendApplyList(String to_bid, LimitBean limitBean, SortBean sortBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("to_b_id", to_bid);
        // Always asks for from_userinfo extras; here limit is sent as a JSON string, unlike in
        // getMyFriends.
        params.put("extras", "from_userinfo");
        if (limitBean != null)
            params.put("limit", com.alibaba.fastjson.JSON.toJSONString(limitBean));
        if (sortBean != null)
            params.put("order_by", com.alibaba.fastjson.JSON.toJSONString(sortBean));
        // Same URL as applyFriends, but as a GET with code 7003 instead of a POST with 2123.
        getSendRequest(ServerUrl.FRIEND.APPLY_FRIEND, params, 7003, true, "");
    }

}
