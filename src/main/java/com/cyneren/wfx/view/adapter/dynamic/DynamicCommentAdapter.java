/*
 * Backs a comment list with the caller's own list; getCount decides how many rows show, and
 * getView builds each row as a single text line.
 */
package com.cyneren.wfx.view.adapter.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyneren.wfx.bean.dynamic.Comment;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under a feed entry, "name：text" or, for a reply, "name 回复 other：text". In the
 * feed list (is_detail false) only the first MAX_IN_LIST show; the entry's detail shows them all.
 */
public class DynamicCommentAdapter extends BaseAdapter {
    private static final int MAX_IN_LIST = 3;
    /**
     * Set true for the detail screen, where the row cap is lifted.
     */
    public boolean is_detail = false;
    private Context context;
    private List<Comment> data = new ArrayList<>();

    public DynamicCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so comments it adds later show on the next refresh.
     */
    public void setData(List<Comment> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<Comment> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // E.g. five comments show three rows in the feed and all five in the detail.
        return is_detail ? data.size() : Math.min(data.size(), MAX_IN_LIST);
    }

    @Override
    public Comment getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            // Vertical padding of 2dp is set only on new rows; recycled rows are bare TextViews
            // and keep it.
            text.setPadding(0, Utils.dp2px(context, 2), 0, Utils.dp2px(context, 2));
        }
        Comment comment = data.get(position);
        String from = comment.reply_from_name;
        // Only reply_type "replay" adds the reply target; any other type shows just the sender.
        if ("replay".equals(comment.reply_type)) {
            from += " 回复 " + comment.reply_to_name;
        }
        // E.g. sender A replying to B with text hi reads "A 回复 B：hi".
        text.setText(from + "：" + comment.msg);
        return text;
    }
}
