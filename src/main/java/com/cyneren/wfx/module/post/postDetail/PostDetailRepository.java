/*
 * Builds request parameters for viewing a post, liking it, removing a like, commenting, deleting a
 * comment and looking up a team relation, then hands each request to one of two request
 * controllers. Both controllers get the same ResponseCallback and Activity from the constructor,
 * so every result reaches one callback. The passport and shop ids are read from ShopConfig on each
 * call rather than stored, so a change there shows up in the next request.
 */
package com.cyneren.wfx.module.post.postDetail;

import android.app.Activity;

import com.jalvador.comm.ShopConfig;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情管理类
 */

public class PostDetailRepository implements PostDetailDataSource {

    /**
     * Handles the post detail, like, unlike, comment and comment-deletion requests; the member
     * controller below only serves the team relation lookup.
     */
    private IndexRequestController indexRequestController;
    private MemberInfoRequestController memberInfoRequestController;

    public PostDetailRepository(Activity context, ResponseCallback responseCallback) {
        this.indexRequestController = new IndexRequestController(responseCallback);
        this.memberInfoRequestController = new MemberInfoRequestController(responseCallback);

        // Both controllers get the Activity here, before any request method can be called on this
        // repository.
        this.indexRequestController.setContext(context);
        this.memberInfoRequestController.setContext(context);
    }

    @Override
    public void getPostDetail(String post_id) {
        // The TreeMap keeps the keys in alphabetical order, so the parameters iterate in the same
        // order whatever order they are put in.
        Map<String, Object> params = new TreeMap<>();
        params.put("id", post_id);     //帖子id
        params.put("passport_id", ShopConfig.getInstance().getPassportId());
        params.put("b_id", ShopConfig.getInstance().getShopId());
        params.put("rm_html_tag", "1");           //去掉html标签
        // The post id goes in the map as "id" and also as a separate argument.
        indexRequestController.requestNetData_detail(params, post_id);
    }

    @Override
    public void requestNetData_agree(String post_id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("passport_id", ShopConfig.getInstance().getPassportId());
        params.put("b_id", ShopConfig.getInstance().getShopId());
        params.put("id", post_id);
        indexRequestController.requestNetData_like(params, post_id);
    }

    @Override
    public void requestNetData_comment_click_delete(String comment_id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("passport_id", ShopConfig.getInstance().getPassportId());
        params.put("b_id", ShopConfig.getInstance().getShopId());
        // The comment id is not put in the map; the controller gets it only as the separate
        // argument.
        indexRequestController.requestNetData_comment_click_delete(params, comment_id);
    }

    @Override
    public void requestNetData_detailcomment(String posts_id, String comment_id, int flag, String content) {
        // The comment text is wrapped in a JSON object and sent as one string parameter, e.g.
        // content "hi" becomes data = {"content":"hi"}.
        JSONObject data = new JSONObject();
        try {
            data.put("content", content);
            Map<String, Object> params = new TreeMap<>();
            params.put("passport_id", ShopConfig.getInstance().getPassportId());
            params.put("b_id", ShopConfig.getInstance().getShopId());
            // A flag of 1 sends only posts_id (a new comment on the post); any other flag sends
            // only comment_id (a reply), so exactly one of the two ids goes out.
            if (flag == 1) {
                //1是评论帖子
                params.put("posts_id", posts_id);
            } else {
                //否则是回复评论
                params.put("comment_id", comment_id);
            }
            params.put("data", data.toString());
            indexRequestController.requestNetData_detailcomment(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestNetData_teamRelation(String team_id) {
        // This request takes the team id and shop id directly, with no parameter map and no
        // passport id.
        memberInfoRequestController.requestMemberTeamRelation(team_id, ShopConfig.getInstance().getShopId());
    }

    /**
     * 取消点赞
     *
     * @param post_id
     */
    @Override
    public void requestNetData_unagree(String post_id) {
        Map<String, Object> params = new TreeMap<>();
        params.put("passport_id", ShopConfig.getInstance().getPassportId());
        params.put("b_id", ShopConfig.getInstance().getShopId());
        params.put("id", post_id);
        indexRequestController.requestNetData_unlike(params, post_id);
    }
}
