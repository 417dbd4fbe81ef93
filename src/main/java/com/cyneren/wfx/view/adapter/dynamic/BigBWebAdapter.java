/*
 * Shows a list of security items as plain text rows, building each row as a padded TextView in
 * code rather than from a layout.
 */
package com.cyneren.wfx.view.adapter.dynamic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.bean.dynamic.SecurityResult;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

/**
 * The service promises on a supplier's introduction page, one "title：desc" row each.
 */
public class BigBWebAdapter extends ArrayListAdapter<SecurityResult.Security> {

    public BigBWebAdapter(Activity context) {
        super(context);
    }

    public void setData(List<SecurityResult.Security> data) {
        setList(data);
    }

    public List<SecurityResult.Security> getData() {
        return getList();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        // Padding is set only when a row is created; recycled rows are bare TextViews and keep
        // theirs, which keeps the cast above valid.
        if (row == null) {
            row = new TextView(mContext);
            int padding = Utils.dp2px(mContext, 8);
            row.setPadding(padding, padding, padding, padding);
        }
        SecurityResult.Security security = getItem(position);
        // E.g. title A and desc B show as "A：B" with the full-width colon.
        row.setText(security.title + "：" + security.desc);
        return row;
    }
}
