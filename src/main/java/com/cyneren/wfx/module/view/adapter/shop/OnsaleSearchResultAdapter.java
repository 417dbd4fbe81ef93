/*
 * Feeds product search results to a ListView-style widget through BaseAdapter. A caller replaces
 * the whole list with setData, which refreshes the view. getView then builds or reuses a row and
 * writes the product's title, forward and sales counts, prices and image into it.
 */
package com.cyneren.wfx.module.view.adapter.shop;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.util.ArrayList;
import java.util.List;

public class OnsaleSearchResultAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Starts as an empty list, so getCount is 0 before setData is called.
     */
    private List<Product_Arr> data;

    public OnsaleSearchResultAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list, as after setData(null), is counted as zero rows.
        return data == null ? 0 : data.size();
    }

    public List<Product_Arr> getData() {
        return data;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; positions come from the count reported by getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View view1;
        // A null view means nothing to recycle. A new row is inflated and its holder stored as the
        // tag, and recycled rows get the holder back from that tag.
        if (view == null) {
            view1 = layoutInflater.inflate(R.layout.search_resultp_item, null);
            holder = new ViewHolder();
            holder.product_name = (TextView) view1.findViewById(R.id.product_name);
            holder.product_img = (TImgView) view1.findViewById(R.id.product_img);
            holder.vip_price = (TextView) view1.findViewById(R.id.vip_price);
            holder.product_sell_count = (TextView) view1.findViewById(R.id.product_sell_count);
            holder.product_price = (TextView) view1.findViewById(R.id.product_price);
            holder.product_like = (TextView) view1.findViewById(R.id.product_like);
            view1.setTag(holder);
        } else {
            view1 = view;
            holder = (ViewHolder) view1.getTag();
        }

        Product_Arr product_arr = data.get(position);
        holder.product_name.setText(product_arr.title);
        // With forward_count 12 and sell_count 30, the row reads "转发12次" and "已销售30件".
        holder.product_like.setText("转发" + product_arr.forward_count+ "次");
        holder.product_sell_count.setText("已销售" + product_arr.sell_count + "件");
        holder.vip_price.setText(Utils.eran_moneyWithRemark(product_arr.max_retail_price, product_arr.getVip_price()));
        // The price string is run through Html.fromHtml, so markup in it is rendered rather than
        // shown as text.
        holder.product_price.setText(Html.fromHtml("¥ " + product_arr.getVip_priceBySpliteRule()));
        holder.product_img.setImageURI(product_arr.img);

        return view1;
    }

    /**
     * Stores the caller's list reference, so later changes to that list appear after the next
     * refresh.
     */
    public void setData(List<Product_Arr> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    protected class ViewHolder {
        private TImgView product_img;
        private TextView product_name;
        private TextView vip_price;
        private TextView product_price;
        private TextView product_sell_count;
        private TextView product_like;
    }

}
