/*
 * Lists shipping options in a single-choice list, each row with a label, a detail text and a radio
 * button. The checked state is not stored in the items; on every bind it is read from the owning
 * list view's checked position.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;

import java.util.List;

public class OrderShipWaySelectDialogAdapter extends ArrayListAdapter<OrderShipWay> {

    public OrderShipWaySelectDialogAdapter(Activity activity) {
        super(activity);
    }

    public OrderShipWaySelectDialogAdapter(Activity activity, List<OrderShipWay> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_ship_way, null);
            holder = new ViewHolder2();
            holder.labelView = (TextView) convertView.findViewById(R.id.shipWayTv);
            holder.priceView = (TextView) convertView.findViewById(R.id.shipPrice);
            holder.checkBox = (RadioButton) (convertView.findViewById(R.id.selectCB));


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        OrderShipWay orderShipWay=mList.get(position);
        holder.labelView.setText(orderShipWay.label);
        // The price view shows the option's detail field.
        holder.priceView.setText(orderShipWay.detail);

        // Set on every bind because a recycled row keeps the radio state of the option it showed
        // before. For example, if position 2 is checked, only the row bound to position 2 shows as
        // selected.
        holder.checkBox.setChecked(mListView.getCheckedItemPosition() == position);

        return convertView;
    }

    private class ViewHolder2 {
        TextView labelView,priceView;
        RadioButton checkBox;

    }

}
