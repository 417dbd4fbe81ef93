/*
 * Shows the items of an order being confirmed, each with an image, title, a quantity such as "x3",
 * up to two spec lines and two price lines. The row count and sale price come from datas, set by
 * set_Datas; a second list, s_datas, set by set_SDatas, supplies the settlement price for the same
 * positions and is what getDatas returns. When s_datas is null, the settlement price line is
 * hidden. Once set, s_datas needs an entry at every position datas has, since it is read by row
 * index.
 */
package com.cyneren.wfx.view.adapter.member;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shopcart.Trade_item_arr;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

/**
 * 订单确认列表
 */
public class OrderConfirmAdapter extends BaseAdapter {


    /**
     * Indexed by the same row positions as datas and used only for the settlement price line.
     */
    private List<Trade_item_arr> s_datas = null;
    private List<Trade_item_arr> datas = null;

    private Context context;

    public OrderConfirmAdapter(Context context) {
        this.context = context;

    }

    public void set_SDatas(List<Trade_item_arr> data) {
        this.s_datas = data;
        notifyDataSetChanged();
    }
    public void set_Datas(List<Trade_item_arr> data) {
        this.datas = data;
        notifyDataSetChanged();
    }
    /**
     * Returns s_datas, the settlement list, not the list that drives the row count.
     */
    public List<Trade_item_arr> getDatas() {
        return s_datas;
    }

    @Override
    public int getCount() {
        // The row count depends only on datas; s_datas never adds or removes rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_confirm_list, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.sku1 = (TextView) convertView.findViewById(R.id.sku1);
            holder.sku1_1 = (TextView) convertView.findViewById(R.id.sku1_1);
            holder.sku2 = (TextView) convertView.findViewById(R.id.sku2);
            holder.sku2_2 = (TextView) convertView.findViewById(R.id.sku2_2);
            // The holder is kept in the tag so recycled rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Trade_item_arr arrr = datas.get(position);
        holder.title.setText(arrr.title);
        // A quantity of 3 is shown as "x3".
        holder.num.setText("x"+arrr.quantity);
        // Items are shown with one or two spec props; an empty list clears both spec texts, and any
        // size above 1 reads indexes 0 and 1.
        int propsSize = arrr.props_arr.size();
        if(propsSize ==1){
            // The second spec line is cleared so a recycled row does not keep another item's
            // second spec.
            holder.sku2.setText("");
            // A missing label is replaced by a fixed prefix; otherwise label and name are joined
            // by a space, so label "Color" with name "Red" shows "Color Red".
            if (TextUtils.isEmpty(arrr.props_arr.get(0).getLabel())) {
                holder.sku1.setText("默认规格" + " " +arrr.props_arr.get(0).getName()) ;
            } else {
                holder.sku1.setText(arrr.props_arr.get(0).getLabel() + " " + arrr.props_arr.get(0).getName());
            }
        }else if (propsSize == 0) {
            holder.sku1.setText("");
            holder.sku2.setText("");
        }else {
            // Only the first two specs are shown; entries after index 1 are not displayed.
            if (TextUtils.isEmpty(arrr.props_arr.get(0).getLabel())) {
                holder.sku1.setText("默认规格" + " " +arrr.props_arr.get(0).getName()) ;
            } else {
                holder.sku1.setText(arrr.props_arr.get(0).getLabel() + " " + arrr.props_arr.get(0).getName());
            }
            if (TextUtils.isEmpty(arrr.props_arr.get(1).getLabel())) {
                holder.sku2.setText("默认规格" + " " +arrr.props_arr.get(1).getName()) ;
            } else {
                holder.sku2.setText(arrr.props_arr.get(1).getLabel() + " " + arrr.props_arr.get(1).getName());
            }
        }
        if(s_datas==null){
            // INVISIBLE keeps the settlement line's space, so rows line up whether or not
            // settlement prices are set.
            holder.sku2_2.setVisibility(View.INVISIBLE);
        }else {
            holder.sku2_2.setVisibility(View.VISIBLE);
            // The price at this position in s_datas is formatted by Utils.getPriceValue and shown
            // after a fixed label.
            holder.sku2_2.setText("结算价:" + Utils.getPriceValue(s_datas.get(position).price));
        }
        if(datas==null){
            holder.sku1_1.setVisibility(View.INVISIBLE);
        }else {
            holder.sku1_1.setVisibility(View.VISIBLE);
            // The sale price comes from this row's own item in datas.
            holder.sku1_1.setText("销售价:" + Utils.getPriceValue(datas.get(position).price));
        }
        // A loading placeholder is shown until Glide has fetched the item image.
        Glide.with(context).load(arrr.img).placeholder(R.drawable.img_loading).into(holder.image);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView num;
        TextView sku1;
        TextView sku1_1;
        TextView sku2;
        TextView sku2_2;
    }
}
