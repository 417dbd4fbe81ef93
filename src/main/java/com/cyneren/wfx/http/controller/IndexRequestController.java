/*
 * Sends the feed requests: post list, detail, like and unlike, comments, forwards and global
 * search, all with parameter maps built by the caller. Each method picks a ServerUrl.INDEX
 * template, fills its id or action placeholder with String.replace, and sends through an inherited
 * helper using one of the public request-code constants, which callbacks can match on. The add and
 * comment methods write into the caller's map before posting.
 */
package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseHttpRequest;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Map;

public class IndexRequestController extends BaseHttpRequest {
    /**
     * Codes 5000 to 5010 are distinct within this class, though 5001 also appears in
     * AdsRequestController.
     */
    public static final int REQUEST_team_posts_list = 5000; // 获取动态列表
    public static final int REQUEST_team_posts_like = 5001;
    public static final int REQUEST_team_posts_detail = 5002;
    public static final int REQUEST_team_posts_detail_comment = 5003;
    public static final int REQUEST_team_posts_add = 5004;
    public static final int REQUEST_team_invite = 5005;
    public static final int REQUEST_team_click = 5006;
    public static final int REQUEST_team_posts_unlike = 5007;
    public static final int REQUEST_team_posts_detail_comment_click_delete = 5008;
    public static final int REQUEST_team_serv_forwards = 5009;
    public static final int REQUEST_gobal_search = 5010;

    public IndexRequestController(ResponseCallback resultCallback) {
        super(resultCallback);
    }

    public IndexRequestController(ResponseCallback resultCallback, Context context) {
        super(resultCallback, context);
    }

    /**
     * 动态详情的点击喜欢和不喜欢
     */
    public void requestNetData_click(Map<String, Object> map, String id, String action) {
        // Both id and action go into the path; a null for either throws from replace.
        getSendRequest(ServerUrl.INDEX.team_recommend_click.replace("${id}", id).replace("${action}", action), map, REQUEST_team_click, false, "");
    }

    /**
     * 创建动态
     */
    public void requestNetData_add(Map<String, Object> map) {
        // This writes into the caller's map, so reusing that map later carries
        // unwanted_supplier_id along.
        map.put("unwanted_supplier_id", true);
        postSendRequest(ServerUrl.INDEX.team_posts_add, map, REQUEST_team_posts_add, true, "");
    }

    /**
     * 动态详情页的点赞
     */
    public void requestNetData_like(Map<String, Object> map, String id) {
        getSendRequest(ServerUrl.INDEX.team_posts_like.replace("${id}", id), map, REQUEST_team_posts_like, false, "");
    }

    /**
     * 动态详情页的取消 赞
     */
    public void requestNetData_unlike(Map<String, Object> map, String id) {
        getSendRequest(ServerUrl.INDEX.team_posts_unlike.replace("${id}", id), map, REQUEST_team_posts_unlike, false, "");
    }

    /**
     * 获取动态详情  和人员 的 相关信息和动态内容
     */
    public void requestNetData_detail(Map<String, Object> map, String id) {
        getSendRequest(ServerUrl.INDEX.team_posts_detail.replace("{id}", id), map, REQUEST_team_posts_detail, true, "");
    }

    /**
     * 对动态评论
     */
    public void requestNetData_detailcomment(Map<String, Object> map) {
        // Same in-place addition to the caller's map as in requestNetData_add.
        map.put("unwanted_supplier_id", true);
        postSendRequest(ServerUrl.INDEX.team_posts_detail_comment, map, REQUEST_team_posts_detail_comment, true, "");
    }

    /**
     * Only the list request takes its loading flag from the caller; the other methods fix it.
     */
    public void requestNetData_list(Map<String, Object> map, boolean showLoading) {
        getSendRequest(ServerUrl.INDEX.team_posts_list, map, REQUEST_team_posts_list, showLoading, "");
    }

    /**
     * 评论的点击删除
     */
    public void requestNetData_comment_click_delete(Map<String, Object> map, String id) {
        getSendRequest(ServerUrl.INDEX.team_posts_detail_comment_click.replace("${id}", id), map, REQUEST_team_posts_detail_comment_click_delete, false, "");
    }

    public void requestNetData_serv_forwards(Map<String, Object> map) {
        postSendRequest(ServerUrl.INDEX.serv_forwards, map, REQUEST_team_serv_forwards, true, "");
    }

    public void requestNetData_global_search(Map<String, Object> map) {
        // A literal path is used here, not a ServerUrl constant.
        getSendRequest("/api/serv/serv/global/search", map, REQUEST_gobal_search, true, "");
    }

}
