/*
 * Lists messages using the shared sys_msg_item row layout and fills in only each message's content
 * text. The list itself is held and managed by ArrayListAdapter.
 */
package com.cyneren.wfx.view.adapter.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.message.Message;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * The message tab's list under the notice and system rows: one message's text a row.
 */
public class MessageMainAdapter extends ArrayListAdapter<Message> {

    public MessageMainAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip the inflate, and only the content text is reset on each call. The
            // layout's time view is never touched here.
            convertView = mInflater.inflate(R.layout.sys_msg_item, null);
        }
        ((TextView) convertView.findViewById(R.id.content)).setText(getItem(position).content);
        return convertView;
    }
}
