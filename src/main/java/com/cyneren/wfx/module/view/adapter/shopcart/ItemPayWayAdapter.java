/*
 * Plain BaseAdapter over a list of strings: each row is the platform's one-line item with its text
 * centred, and an item's id is simply its position.
 */
package com.cyneren.wfx.module.view.adapter.shopcart;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a bottom sheet of choices (such as ways to place an order), one centred label each.
 */
public class ItemPayWayAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public ItemPayWayAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the sheet shows no rows. getItem and getView are only
        // asked for positions below this count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Centring is applied once, when the row is inflated. Recycled rows keep it, so
            // afterwards only the text needs setting.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            ((TextView) convertView.findViewById(android.R.id.text1)).setGravity(Gravity.CENTER);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position));
        return convertView;
    }
}
