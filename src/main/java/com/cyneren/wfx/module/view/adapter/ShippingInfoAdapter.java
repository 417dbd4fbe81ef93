/*
 * Renders one row per fulfillment (package) of an order, showing either tracking details or a
 * no-shipping-needed block. Rows are recycled through a holder for the three layouts and the
 * package label. On every bind both blocks are hidden first, and then the one that matches the
 * fulfillment's is_no_express flag is shown.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.Fulfill;
import com.cyneren.wfx.bean.trade.LastExpress;
import com.cyneren.wfx.bean.trade.LastResult;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.util.List;

public class ShippingInfoAdapter extends ArrayListAdapter<Fulfill> {

    public ShippingInfoAdapter(Activity activity) {
        super(activity);
    }

    public ShippingInfoAdapter(Activity activity, List<Fulfill> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder2();

            convertView = mInflater.inflate(R.layout.layout_my_order_logistics, null);

            viewHolder.noNeedLayout = (LinearLayout) convertView.findViewById(R.id.layout_logistics_no_need);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_logistics_item);
            viewHolder.packNoLayout = (LinearLayout) convertView.findViewById(R.id.layout_pack_no);
            viewHolder.packNoView = (TextView) convertView.findViewById(R.id.tv_logistics_no_need_pack_no);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }

        Fulfill fulfill = mList.get(position);

        // 设置包号布局
		if (mList.size() > 1) {
			// Package numbers are shown only when the list holds more than one fulfillment; a
			// single package needs no number.
			viewHolder.packNoLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.packNoLayout.setVisibility(View.GONE);
		}

        // Both blocks start hidden because a recycled row may still show the block from its
        // previous position.
        viewHolder.noNeedLayout.setVisibility(View.GONE);
        viewHolder.itemLayout.setVisibility(View.GONE);

        // Zero means the package went out with a courier, so the row shows the company, tracking
        // number, update time and latest tracking message.
        if (fulfill.is_no_express == 0) {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);

            // These views are looked up again on each bind rather than cached in the holder.
            TextView packNoTv = (TextView) convertView.findViewById(R.id.tv_pack_no);
            TextView logisticsCompanyTv = (TextView) convertView.findViewById(R.id.tv_logistics_company);
            TextView logisticsNoTv = (TextView) convertView.findViewById(R.id.tv_logistics_no);
            TextView logisticsTextTv = (TextView) convertView.findViewById(R.id.tv_logistics_text);
            TextView logisticsTimeTv = (TextView) convertView.findViewById(R.id.tv_logistics_time);

            // The label is 1-based, so position 0 shows "1:".
            packNoTv.setText(position + 1 +":");
            logisticsCompanyTv.setText(fulfill.tracking_company);
            logisticsNoTv.setText(fulfill.tracking_number);
            // updated_at is turned into a string before GlobalUtils.formatTime formats it.
            logisticsTimeTv.setText(GlobalUtils.formatTime(fulfill.updated_at + ""));

            LastExpress le = fulfill.lastExpress;
            String msg;

            // The first lastResult entry is used as the message. A missing express record, a
            // missing list or an empty list falls back to the prompt text. So does the exact
            // "暂无物流信息" (no tracking info yet) message, so both cases show the same prompt.
            if (le == null || le.lastResult == null || le.lastResult.size() <= 0) {
                msg = "暂无物流信息, 点击查看详情! ";

            } else {
                msg = fulfill.lastExpress.lastResult.get(0).context;
                if ("暂无物流信息".equals(msg)) {
                    msg = "暂无物流信息, 点击查看详情! ";
                }
            }
            logisticsTextTv.setText(msg);

        } else {
            // Otherwise the no-shipping block is shown with a "包裹N:" label; for example, position
            // 1 shows "包裹2:".
            viewHolder.packNoView.setText("包裹" + (position + 1) + ":");
            viewHolder.noNeedLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder2 {
        LinearLayout noNeedLayout;
        LinearLayout itemLayout;
        LinearLayout packNoLayout;
        TextView packNoView;
    }

}
