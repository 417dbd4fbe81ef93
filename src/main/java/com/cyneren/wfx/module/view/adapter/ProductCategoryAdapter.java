/*
 * Shows product categories as radio-button rows and also serves them to the tag-selector library
 * through SelectorAdapter. The same mList backs both the list view and getData, so setData
 * replaces the rows that are shown.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.rock.android.tagselector.interfaces.SelectorAdapter;
import com.rock.android.tagselector.model.DataBean;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;

import java.util.List;

public class ProductCategoryAdapter extends ArrayListAdapter<ProductCategoryBean> implements SelectorAdapter {

	public ProductCategoryAdapter(Activity activity) {
		super(activity);
	}

	public ProductCategoryAdapter(Activity activity, List<ProductCategoryBean> list) {
		super(activity, list);
	}

	@Override public List<? extends DataBean> getData() {
		return mList;
	}

	@Override public int getItemHeight() {
		// A fixed row height reported to the selector.
		return 50;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_productall_category_menu, parent, false);

			holder = new ViewHolder2();
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		holder.radioButton.setText(mList.get(position).name);
		return convertView;
	}

	/**
	 * Clears the current list when one exists, then appends the new items through addAll. The
	 * unchecked cast assumes the selector passes ProductCategoryBean items.
	 */
	@Override public void setData(List<? extends DataBean> data) {
		if (mList != null) {
			mList.clear();
		}
		addAll((List<ProductCategoryBean>) data);
	}

	class ViewHolder2 {
		public RadioButton radioButton;
	}
}
