/*
 * Binds product search results to rows showing name, agent price, retail price, image and a status
 * label; rows have no tap handling. getCount treats a null list as empty, and rows are reused
 * through a ViewHolder kept in the tag.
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
import com.cyneren.wfx.bean.dynamic.Product_Arr;

import java.util.ArrayList;
import java.util.List;

public class OnsaleSearchResultAdapter extends BaseAdapter {
   private Context context;
    private List<Product_Arr> data = new ArrayList<Product_Arr>();
    private LayoutInflater layoutInflater;

    public OnsaleSearchResultAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    
    public void setData(List<Product_Arr> data) {
        this.data = data;
		notifyDataSetChanged();
	}
    
    public List<Product_Arr> getData(){
    	return data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not called for it and setData(null) leaves an
        // empty list.
        return data == null ? 0 : data.size();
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
        if (convertView == null) {
            // Views are looked up once per inflated row; recycled rows read the holder back from
            // the tag.
            convertView = layoutInflater.inflate(R.layout.search_resultp_item, null);
            viewHolder = new ViewHolder();
            viewHolder.product_status= (TextView) convertView.findViewById(R.id.product_status);
            viewHolder.onsale_price= (TextView) convertView.findViewById(R.id.onsale_price);
            viewHolder.product_name= (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.product_img= (ImageView) convertView.findViewById(R.id.product_img);
            viewHolder.vip_price= (TextView) convertView.findViewById(R.id.vip_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Product_Arr pr=data.get(position);
        viewHolder.product_name.setText(pr.title);
        viewHolder.vip_price.setText("代理价格 ¥ " + pr.vip_price);
        // The retail price is wrapped in a font tag coloured #FF512B and rendered through
        // Html.fromHtml.
        viewHolder.onsale_price.setText(Html.fromHtml("销售价格  <font color='#FF512B'>¥"+pr.retail_price));
        // Status is chosen in order. published 0 wins first, so an unpublished item with quantity
        // 0 still shows "已下架". Otherwise quantity 0 gives "卖完了", and anything else gives "销售中".
        // Example: published 1, quantity 0 gives "卖完了".
        if(pr.published==0){
        	viewHolder.product_status.setText("已下架");
        }else if(pr.quantity==0){
        	viewHolder.product_status.setText("卖完了");
        }else{
        	viewHolder.product_status.setText("销售中");
        }
        Glide.with(context).load(pr.img).into(viewHolder.product_img);
        return convertView;
    }
    
	 /**
	  * Caches the four text views and the image view found at inflation.
	  */
	 protected class ViewHolder {
		 private TextView product_status,onsale_price,product_name,vip_price;
		 private ImageView product_img;
	 }
}
