/*
 * Shows posts with the NewPostsAdapter behaviour, changing only how rows are created and what the
 * pop-layout click does. Rows are inflated from layout_posts, and the click opens a share dialog
 * for the tapped post.
 */
package com.cyneren.wfx.module.view.adapter.postadapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.module.post.PostShareDialogHelper;

import java.util.ArrayList;

public class MMZLPostAdapter extends NewPostsAdapter {
    public MMZLPostAdapter(Activity mContext, POST_TYPE type, Fragment fragment) {
        super(mContext, type, fragment);
    }

    public MMZLPostAdapter(Activity mContext, ArrayList<PostBean> data) {
        super(mContext, data);
    }

    @Override
    protected void onBindViewHolder(int position, PostBean data, String data_type, PostViewHolder holder) {
        super.onBindViewHolder(position, data, data_type, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_posts, null);
        return new PostViewHolder(view, 2);
    }

    @Override
    protected void onPopLayoutClick(PostViewHolder holder, PostBean data) {
        if (data == null)
            return;
        // The dialog goes into the inherited shareDialog field. The cast relies on mContext being
        // the Activity passed to a constructor.
        shareDialog = PostShareDialogHelper.getPostShareDialog((Activity) mContext, data);
        shareDialog.show();
    }
}
