/*
 * Shows search history keys as plain one-line rows, using the base adapter's list and inflater;
 * addAll(String[]) wraps the array as a list for the base class, so keys must not be null.
 */
package com.cyneren.wfx.module.view.adapter.dynamic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.Arrays;

/**
 * Rows of search history keys, one key per row.
 */
public class TagAdapter extends ArrayListAdapter<String> {

    public TagAdapter(Activity activity) {
        super(activity);
    }

    public void addAll(String[] keys) {
        addAll(Arrays.asList(keys));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so only the inflation is skipped and the text is set on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position));
        return convertView;
    }
}
