/*
 * Uses the platform's single-choice row layout and fills its text1 view, setting the check mark
 * from each item's selected flag. The checked state comes only from the data, not from the list's
 * choice mode, so changing the selection means updating the flags and calling
 * notifyDataSetChanged.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.cyneren.wfx.bean.chat.ReportBean;

import java.util.List;

/**
 * Rows of the report dialog: each shows a report reason, checked when it is the selected one.
 */
public class ItemReportAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReportBean> mList;

    public ItemReportAdapter(Context context, List<ReportBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list of reasons.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ReportBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows skip inflation. The parent is passed with attach set to false, so
            // layout params come from the list without the row being added twice.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        ReportBean bean = mList.get(position);
        textView.setText(bean.getName());
        textView.setChecked(bean.isSelect());
        return convertView;
    }
}
