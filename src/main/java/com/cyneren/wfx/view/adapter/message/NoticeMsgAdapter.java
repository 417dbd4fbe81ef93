/*
 * Shows notices in sys_msg_item rows, each with its title and a time label. setData and getData
 * pass straight through to ArrayListAdapter's list. Each row's label depends on the row before it,
 * so the list's order decides which labels appear.
 */
package com.cyneren.wfx.view.adapter.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.message.Notice;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

import java.util.List;

/**
 * The notice list, oldest first like a chat: each row shows the notice's title under a time label
 * that notices within five minutes of the one before share (DateUtil.msg_time).
 */
public class NoticeMsgAdapter extends ArrayListAdapter<Notice> {

    public NoticeMsgAdapter(Activity context) {
        super(context);
    }

    public void setData(List<Notice> data) {
        setList(data);
    }

    public List<Notice> getData() {
        return getList();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sys_msg_item, null);
        }
        TextView time = (TextView) convertView.findViewById(R.id.time);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        Notice notice = getItem(position);
        // The first row always gets a label from its own time alone. Every later row also passes
        // the previous notice's time, so its label depends on both.
        String label = position == 0 ? DateUtil.msg_time(notice.created_at)
                : DateUtil.msg_time(getItem(position - 1).created_at, notice.created_at);
        time.setText(label);
        // Visibility is set both ways because rows are recycled. A reused row whose time was
        // hidden must show it again when it gets a non-empty label.
        time.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        content.setText(notice.title);
        return convertView;
    }
}
