/*
 * Flattens supplier-grouped search results into one product list for a ListView-style widget, with
 * one row per product under its supplier's title. setData replaces the rows and AddData appends to
 * them; both flatten the same way and then refresh the view. getView builds or reuses a row and
 * writes name, supplier, counts, prices and a fixed-size image.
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
import com.cyneren.wfx.bean.shop.Product_Arr;
import com.cyneren.wfx.bean.shop.ShopSearchGoodsResult;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.util.ArrayList;
import java.util.List;

public class OnsaleSearchSuResultAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Starts empty, so the first AddData without setData appends to an empty list.
     */
    private List<Product_Arr> data;

    public OnsaleSearchSuResultAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * Walks each supplier and then its products, writing the supplier's title onto each product
     * object. With two suppliers holding 2 and 3 products, 5 rows are appended in that order after
     * the existing ones.
     */
    public void AddData(ShopSearchGoodsResult data) {
        List<Product_Arr> productArrays = new ArrayList<>();
        for (Supplier_Arr supplier_arr : data.supplier_arr) {
            for (Product_Arr product_arr : supplier_arr.product_arr) {
                product_arr.supplier_title = supplier_arr.supplier_title;
                productArrays.add(product_arr);
            }
        }
        // The new rows are gathered in a separate list first and added in one step, so the view
        // refreshes once.
        this.data.addAll(productArrays);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is counted as zero rows.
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
        // The position doubles as the id, so ids shift when setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View view1;
        // Rows are inflated only when there is nothing to recycle, and the holder rides along as
        // the view's tag.
        if (view == null) {
            view1 = layoutInflater.inflate(R.layout.search_resultp_supplier_item, null);
            holder = new ViewHolder();
            holder.product_name = (TextView) view1.findViewById(R.id.product_name);
            holder.product_img = (TImgView) view1.findViewById(R.id.product_img);
            holder.vip_price = (TextView) view1.findViewById(R.id.vip_price);
            holder.product_like = (TextView) view1.findViewById(R.id.product_like);
            holder.product_price = (TextView) view1.findViewById(R.id.product_price);
            holder.product_sell_count = (TextView) view1.findViewById(R.id.product_sell_count);
            holder.supplier_title = (TextView) view1.findViewById(R.id.supplier_title);
            view1.setTag(holder);
        } else {
            view1 = view;
            holder = (ViewHolder) view1.getTag();
        }
        Product_Arr product_arr = data.get(position);
        holder.product_name.setText(product_arr.title);
        // The title comes from the field stamped during flattening, not from the supplier object.
        holder.supplier_title.setText(product_arr.supplier_title);
        holder.product_like.setText("转发" + product_arr.forward_count + "次");
        holder.product_sell_count.setText("已销售" + product_arr.sell_count + "件");
        holder.vip_price.setText(Utils.eran_moneyWithRemark(product_arr.max_retail_price, product_arr.getVip_price()));
        // The price string is rendered as HTML.
        holder.product_price.setText(Html.fromHtml("¥ " + product_arr.getVip_priceBySpliteRule()));
        // Loads the image with a 65 by 65 size passed to TImgView.
        holder.product_img.setImageURI_HasActualSize(product_arr.img, 65.0F, 65.0F);

        return view1;
    }

    /**
     * Same flattening as AddData, but the result replaces the list instead of extending it. Rows
     * from earlier AddData calls are dropped.
     */
    public void setData(ShopSearchGoodsResult data) {
        List<Product_Arr> productArrays = new ArrayList<>();
        for (Supplier_Arr supplier_arr : data.supplier_arr) {
            for (Product_Arr product_arr : supplier_arr.product_arr) {
                product_arr.supplier_title = supplier_arr.supplier_title;
                productArrays.add(product_arr);
            }
        }
        // A fresh list is assigned here, so a list obtained earlier through getData no longer
        // backs the adapter.
        this.data = productArrays;
        notifyDataSetChanged();
    }

    protected class ViewHolder {
        private TImgView product_img;
        private TextView product_name;
        private TextView vip_price;
        private TextView product_price;
        private TextView product_sell_count;
        private TextView product_like;
        private TextView supplier_title;
    }

}
