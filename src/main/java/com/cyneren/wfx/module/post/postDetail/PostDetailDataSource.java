/*
 * Every method only starts a request and returns nothing. The screen learns each outcome solely
 * through the callback. Liking and unliking take the same post id, and deleting takes a comment
 * id.
 */
package com.cyneren.wfx.module.post.postDetail;

/**
 * Requests of the post detail screen; the replies go to the callback the source was made with.
 */
public interface PostDetailDataSource {

    void getPostDetail(String post_id);

    void requestNetData_agree(String post_id);

    void requestNetData_unagree(String post_id);

    void requestNetData_comment_click_delete(String comment_id);

    void requestNetData_detailcomment(String posts_id, String comment_id, int flag, String content);

    void requestNetData_teamRelation(String team_id);
}
