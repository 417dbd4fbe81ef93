/*
 * Flattens a supplier-grouped search result into one product list and binds each product to a list
 * row showing its name, agent price, retail price, supplier title, sale status and image. setData
 * replaces the list and AddData appends to it. Both copy each supplier's title onto its products,
 * so a row needs only its Product_Arr, and both then call notifyDataSetChanged so the list
 * redraws. getView reuses rows through a ViewHolder kept in the row's tag.
 */
package com.cyneren.wfx.view.adapter.shop;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.Product_Arr;
import com.cyneren.wfx.bean.shop.ShopSearchGoodsResult;
import com.cyneren.wfx.bean.shop.Supplier_Arr;

import java.util.ArrayList;
import java.util.List;

public class OnsaleSearchSuResultAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Product_Arr> data=new ArrayList<Product_Arr>();

    public OnsaleSearchSuResultAdapter(Context context) {
        this.context = context;
        this.layoutInflater=LayoutInflater.from(context);
    }

    /**
     * Walks suppliers in order and then their products in order, so suppliers A{p1,p2} and B{p3}
     * give [p1,p2,p3], each with its supplier's title written into it. The Product_Arr objects
     * from the result are changed in place, not copied.
     */
    public void setData(ShopSearchGoodsResult data) {
        List<Product_Arr> p_l=new ArrayList<Product_Arr>();
        for(Supplier_Arr s_a :data.supplier_arr){
            for (Product_Arr p_r :s_a.product_arr){
                p_r.supplier_title = s_a.supplier_title;
                p_l.add(p_r);
            }
        }
        this.data = p_l;
        notifyDataSetChanged();
    }
    /**
     * Same flattening as setData, but appended after the rows already held, so earlier rows keep
     * their positions and the new ones follow.
     */
    public void AddData(ShopSearchGoodsResult data) {
        List<Product_Arr> p_l=new ArrayList<Product_Arr>();
        for(Supplier_Arr s_a :data.supplier_arr){
            for (Product_Arr p_r :s_a.product_arr){
                p_r.supplier_title = s_a.supplier_title;
                p_l.add(p_r);
            }
        }
        this.data.addAll(p_l);
        notifyDataSetChanged();
    }

    public List<Product_Arr> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data ==null?0: data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and has its views looked up. A recycled row brings its
        // holder back through the tag, so the findViewById calls run once per row view rather than
        // on every bind.
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.search_resultp_supplier_item, null);
            viewHolder = new ViewHolder();
            viewHolder.product_status = (TextView) convertView.findViewById(R.id.product_status);
            viewHolder.onsale_price = (TextView) convertView.findViewById(R.id.onsale_price);
            viewHolder.product_name = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
            viewHolder.vip_price = (TextView) convertView.findViewById(R.id.vip_price);
            viewHolder.supplier_title = (TextView) convertView.findViewById(R.id.supplier_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Product_Arr pr=data.get(position);
        viewHolder.product_name.setText(pr.title);
        viewHolder.vip_price.setText("代理价格 ¥ "+pr.vip_price);
        // The retail price is placed inside an HTML font tag, so Html.fromHtml colours the amount
        // while the label keeps the default colour.
        viewHolder.onsale_price.setText(Html.fromHtml("销售价格 ¥ <font color='#FF512B'>"+pr.retail_price));
        viewHolder.supplier_title.setText(pr.supplier_title);
        // An unpublished product gets the first status text whatever its stock. Only a published
        // one is checked for quantity 0 before the in-sale text is used.
        if (pr.published==0){
            viewHolder.product_status.setText("已下架");
        }else{
            if(pr.quantity==0){
                viewHolder.product_status.setText("卖完了");
            }else{
                viewHolder.product_status.setText("销售中");
            }
        }
        Glide.with(context).load(pr.img).into(viewHolder.product_img);
        return convertView;
    }

    protected class ViewHolder{
        private TextView product_status;
        private TextView onsale_price;
        private TextView product_name;
        private ImageView product_img;
        private TextView vip_price;
        private TextView supplier_title;

    }
}
