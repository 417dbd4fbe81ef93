/*
 * List adapter for both levels of the category menu: each row is a radio button showing the tag
 * name, and in short-text mode it narrows to the space left beside the 250 dp child pane.
 */
package com.cyneren.wfx.module.view.widget.productallCategoryMenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.rock.android.tagselector.interfaces.SelectorAdapter;
import com.rock.android.tagselector.model.DataBean;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.ProductTagBase;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class ProductAllCategoryMenuAdapter extends ArrayListAdapter<ProductTagBase>
        implements SelectorAdapter {

    private boolean isShortText;

    public ProductAllCategoryMenuAdapter(Activity activity) {
        super(activity);
    }

    public ProductAllCategoryMenuAdapter(Activity activity, List<ProductTagBase> list) {
        super(activity, list);
    }

    class ViewHolder2 {
        public RadioButton radioButton;
    }

    @Override
    public List<ProductTagBase> getData() {
        return mList;
    }

    @Override
    public int getItemHeight() {
        // Fixed row height given to the selector, returned without any dp conversion.
        return 50;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_productall_category_menu, parent, false);
            holder = new ViewHolder2();
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.radioButton.getLayoutParams();
        // Set on every bind because recycled rows keep their old width; e.g. with a 1080 px screen
        // and 250 dp at 750 px, the button becomes 330 px wide.
        layoutParams.width = isShortText ?  JalvadorApplication.mWidth - Utils.dip2px(mContext, 250) : ViewGroup.LayoutParams.MATCH_PARENT;

        holder.radioButton.setText(mList.get(position).name);

        return convertView;
    }

    @Override
    public void setData(List<? extends DataBean> list) {
        // Empties the current list and appends the new items; the unchecked cast assumes each
        // element is a ProductTagBase.
        if (mList != null) {
            mList.clear();
        }
        addAll((List<ProductTagBase>) list);
    }

    public void setShortText(boolean isShortText) {
        this.isShortText = isShortText;
        notifyDataSetChanged();
    }
}
