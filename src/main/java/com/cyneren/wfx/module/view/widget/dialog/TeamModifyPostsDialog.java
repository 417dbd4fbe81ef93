/*
 * A ModifyPostsDialog subclass that passes every constructor argument straight to the parent and
 * overrides init only to call the parent's, so it behaves the same as its parent.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.module.BaseActivity;

public class TeamModifyPostsDialog extends ModifyPostsDialog {
    public TeamModifyPostsDialog(BaseActivity activity, PostBean.Posts posts, boolean showPostInput, ResponseCallback responseCallback, ModifyPostsDelegate delegate) {
        super(activity, posts, showPostInput, responseCallback, delegate);
    }


    @Override
    protected void init() {
        super.init();
    }

}
