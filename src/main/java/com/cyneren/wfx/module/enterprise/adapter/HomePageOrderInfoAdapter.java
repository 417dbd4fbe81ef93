/*
 * Binds each EntHome.HoriFeatures item to a row inflated from item_homepage_orderinfo and shows
 * its label. Recycled rows are reused, and their holder is read back from the view tag so the
 * findViewById lookups run only when a row is first inflated.
 */
package com.cyneren.wfx.module.enterprise.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class HomePageOrderInfoAdapter extends ArrayListAdapter<EntHome.HoriFeatures>{
    public HomePageOrderInfoAdapter(Activity activity) {
        super(activity);
    }

    public HomePageOrderInfoAdapter(Activity activity, List<EntHome.HoriFeatures> mList) {
        super(activity, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        OrderInfoItemHolder holder;
        if (convertView == null) {
            holder = new OrderInfoItemHolder();
            view = mInflater.inflate(R.layout.item_homepage_orderinfo, parent, false);
            holder.nameText = (TextView) view.findViewById(R.id.itemNameTv);
            holder.valueText = (TextView) view.findViewById(R.id.itemValueTv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OrderInfoItemHolder) view.getTag();
        }
        // mList is the item list held by ArrayListAdapter. The position comes from the list view,
        // so it is within its bounds.
        EntHome.HoriFeatures item = mList.get(position);
        holder.nameText.setText(item.label);

        return view;
    }

    class OrderInfoItemHolder {
        TextView nameText;
        TextView valueText;
    }
}
