/*
 * Binds a list of Product_Arr items to rows for products on sale, each showing title, price,
 * earnings, sales and forward counts, and an image. Each row has three tap targets. The image
 * opens ProductDetailActivity, edit01 opens OrderdMainActivity, and edit opens
 * CreateProPageActivity with shop and passport ids read from PreferenceUtil at tap time. Rows are
 * reused through a ViewHolder kept in the tag, and setData swaps the list and triggers a redraw.
 */
package com.cyneren.wfx.view.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.view.order.OrderdMainActivity;
import com.cyneren.wfx.view.product.CreateProPageActivity;
import com.cyneren.wfx.view.product.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OnsaleAdapter extends BaseAdapter {
   private Context context;
    /**
     * Starts empty so the list shows no rows before setData.
     */
    private List<Product_Arr> data = new ArrayList<Product_Arr>();
    private LayoutInflater layoutInflater;

    public OnsaleAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    
    /**
     * Keeps the caller's list by reference and notifies the view; getCount has no null check, so a
     * null list must not be passed.
     */
    public void setData(List<Product_Arr> data) {
        this.data = data;
		notifyDataSetChanged();
	}
    
    public List<Product_Arr> getData(){
    	return data;
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder = null;
        // Child views are found once per inflated row and reused from the tag afterwards.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.onsale_item_change, null);
            viewHolder = new ViewHolder();
            viewHolder.product_price = (TextView) convertView.findViewById(R.id.product_price);
            viewHolder.product_sell_count= (TextView) convertView.findViewById(R.id.product_sell_count);
            viewHolder.product_name= (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.product_img= (ImageView) convertView.findViewById(R.id.product_img);
            viewHolder.vip_price= (TextView) convertView.findViewById(R.id.vip_price);
            viewHolder.product_like= (TextView) convertView.findViewById(R.id.product_like);
            viewHolder.edit= (TextView) convertView.findViewById(R.id.edit);
            viewHolder.edit01= (TextView) convertView.findViewById(R.id.edit01);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Product_Arr pr=data.get(position);
        viewHolder.product_name.setText(pr.title);
        // The price passes through Html.fromHtml, so markup in vip_price is rendered; the line
        // below shows whatever Utils.eran_money returns for max_retail_price and vip_price.
        viewHolder.product_price.setText(Html.fromHtml("¥ " + pr.vip_price));
        viewHolder.vip_price.setText("¥ " + Utils.eran_money(pr.max_retail_price,pr.vip_price));
        viewHolder.product_sell_count.setText("已销售"+pr.sell_count+"件");
        viewHolder.product_like.setText("转发"+pr.forward_count+"次");
        Glide.with(context).load(pr.img).into(viewHolder.product_img);
        // Each listener reads data.get(position) when tapped, so it acts on the item at that index
        // in the current list rather than the one captured at bind time.
        viewHolder.product_img.setOnClickListener(
        		
        		new View.OnClickListener(){
        			@Override
        			public void onClick(View v) {
        				Intent i = new Intent(context, ProductDetailActivity.class);
        				i.putExtra("key_product_id", data.get(position).product_id);
        				context.startActivity(i);
        			}
        		});
        viewHolder.edit01.setOnClickListener(
        		
        		new View.OnClickListener(){
        			@Override
        			public void onClick(View v) {
        				// The ids travel in a Bundle, with key_need_go_shop_cart set to false for
        				// this screen.
        				Intent intent = new Intent(context, OrderdMainActivity.class);
        				Bundle bundle = new Bundle();
        				bundle.putString("key_product_id", data.get(position).product_id);
        				bundle.putString("supplier_id", data.get(position).supplier_id);
        				bundle.putBoolean("key_need_go_shop_cart", false);
        				intent.putExtras(bundle);
        				context.startActivity(intent);
        			}
        		});
        // The edit screen receives the product and supplier ids, shop_id and passport_id read from
        // PreferenceUtil at tap time, key_need_go_shop_cart set to false and key_need_check_follow
        // set to true. The product id is stored with putSerializable under the same key the other
        // screens use.
        viewHolder.edit.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		Bundle bundle  = new Bundle();
        		Intent intent = new Intent(context, CreateProPageActivity.class);
        			bundle.putSerializable("key_product_id", data.get(position).product_id);
        			bundle.putString("supplier_id", data.get(position).supplier_id);
        			bundle.putString("shop_id", PreferenceUtil.getInstance(context).getShopId());
        			bundle.putString("passport_id", PreferenceUtil.getInstance(context).getPassport_id());
        			bundle.putBoolean("key_need_go_shop_cart", false);
        			bundle.putBoolean("key_need_check_follow", true);
        			intent.putExtras(bundle);
        		context.startActivity(intent);
        	}
        });
        return convertView;
    }
    
	 /**
	  * Caches the row's seven text views and its image view, all assigned at inflation.
	  */
	 protected class ViewHolder {
		 private TextView product_price,product_sell_count,product_name,vip_price,product_like,edit,edit01;
		 private ImageView product_img;
	 }
}
