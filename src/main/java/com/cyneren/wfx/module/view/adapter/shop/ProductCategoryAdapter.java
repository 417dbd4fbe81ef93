/*
 * Lists product categories in the platform's multiple-choice row, whose root is a CheckedTextView,
 * showing each name with its check taken from the bean's default_tag rather than from any list
 * selection.
 */
package com.cyneren.wfx.module.view.adapter.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

/**
 * Product categories to pick from: each row shows the category name, checked when its
 * default_tag is 1.
 */
public class ProductCategoryAdapter extends ArrayListAdapter<ProductCategoryBean> {

    public ProductCategoryAdapter(Activity activity, List<ProductCategoryBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        ProductCategoryBean bean = mList.get(position);
        textView.setText(bean.name);
        // The check is set on every bind, both ways, so a recycled row never keeps the previous
        // category's check. Any default_tag other than 1, such as 0, shows unchecked.
        textView.setChecked(bean.getDefault_tag() == 1);
        return convertView;
    }
}
