/*
 * Post detail presenter that shows the bottom bar again after each parsed detail, and for a
 * topic-comment link takes the comment id after the prefix and opens the input bar.
 */
package com.cyneren.wfx.module.post.postDetail;

import android.app.Activity;

import com.cyneren.wfx.bean.PostBean;

public class MMZLPostDetailPresenter  extends PostDetailPresenter{

    public MMZLPostDetailPresenter(Activity activity, PostDetailContract.View view) {
        super(activity, view);
    }

    @Override
    protected void onGetDetailBean(PostBean postBean) {
        super.onGetDetailBean(postBean);
        mView.showBottomView();
    }

    @Override
    protected void onTopicComment(String url, int index) {
        comment_id = url.substring((index + WDWD_TOPICCOMMENT.length()));
        mView.showInputPopBar();
    }
}
