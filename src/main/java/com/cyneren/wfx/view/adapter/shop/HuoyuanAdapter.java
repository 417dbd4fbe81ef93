/*
 * Binds a list of Supplier_Arr records to rows. Each row shows the supplier's avatar, title, a
 * date, a count label, and up to three product previews, each with an earnings line. getView
 * reuses rows through a ViewHolder kept in the tag and rebinds the visible fields on each call,
 * since a recycled row still holds the last supplier's values. Taps on the title or count label
 * open ProductAllActivity, taps on the avatar open BigBHomeActivity, and taps on a preview open
 * ProductDetailActivity. Each tap goes through a private helper that builds the Intent with the id
 * as an extra.
 */
package com.cyneren.wfx.view.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;
import com.cyneren.wfx.view.dynamic.BigBHomeActivity;
import com.cyneren.wfx.view.dynamic.ProductAllActivity;
import com.cyneren.wfx.view.product.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HuoyuanAdapter extends BaseAdapter {
   private Context context;
    /**
     * Empty until setData is called, so the list shows no rows instead of failing.
     */
    private List<Supplier_Arr> data = new ArrayList<Supplier_Arr>();
    private LayoutInflater layoutInflater;

    public HuoyuanAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }
    
    /**
     * Stores the caller's list by reference and requests a redraw; getCount and getView read it
     * directly, so it must not be null.
     */
    public void setData(List<Supplier_Arr> data) {
        this.data = data;
		notifyDataSetChanged();
	}
    
    public List<Supplier_Arr> getData(){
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
    	// A new row finds all of its child views once and stores them in the tag; a recycled row
    	// takes the cached holder back.
    	if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.huoyuan_item, null);
            viewHolder = new ViewHolder();
            viewHolder.care = (TextView) convertView.findViewById(R.id.care);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.no_data= (RelativeLayout) convertView.findViewById(R.id.no_data);
            viewHolder.layout01= (RelativeLayout) convertView.findViewById(R.id.layout01);
            viewHolder.layout02= (RelativeLayout) convertView.findViewById(R.id.layout02);
            viewHolder.layout03= (RelativeLayout) convertView.findViewById(R.id.layout03);
            viewHolder.img_b= (ImageView) convertView.findViewById(R.id.img_b);
            viewHolder.img_b01= (ImageView) convertView.findViewById(R.id.img_b01);
            viewHolder.img_b02= (ImageView) convertView.findViewById(R.id.img_b02);
            viewHolder.img_b03= (ImageView) convertView.findViewById(R.id.img_b03);
            viewHolder.txt_01= (TextView) convertView.findViewById(R.id.txt_01);
            viewHolder.txt_02= (TextView) convertView.findViewById(R.id.txt_02);
            viewHolder.txt_03= (TextView) convertView.findViewById(R.id.txt_03);
            viewHolder.layout_huoyuan=(RelativeLayout) convertView.findViewById(R.id.layout_huoyuan);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
    	final Supplier_Arr s_a=data.get(position);
    	// With a null or empty product list, all three preview slots and their earnings texts are
    	// hidden with GONE, and the no_data placeholder takes their place.
    	if(s_a.product_arr==null||s_a.product_arr.size()<1){
    		viewHolder.layout01.setVisibility(View.GONE);
    		viewHolder.layout02.setVisibility(View.GONE);
    		viewHolder.layout03.setVisibility(View.GONE);
    		viewHolder.txt_01.setVisibility(View.GONE);
    		viewHolder.txt_03.setVisibility(View.GONE);
    		viewHolder.txt_02.setVisibility(View.GONE);
    		viewHolder.no_data.setVisibility(View.VISIBLE);
    	}else{
    		viewHolder.no_data.setVisibility(View.GONE);
    		// Lists longer than 3 show their first three products. Unused slots are INVISIBLE, not GONE, so the
    		// filled ones keep their width and position.
    		switch (Math.min(s_a.product_arr.size(), 3)) {
			// Exactly one product: only slot 1 loads an image, using img_loading as its
			// placeholder. The unused earnings texts are GONE, while the unused image slots stay
			// INVISIBLE.
			case 1:
				viewHolder.layout01.setVisibility(View.VISIBLE);
				viewHolder.layout02.setVisibility(View.INVISIBLE);
				viewHolder.layout03.setVisibility(View.INVISIBLE);
				viewHolder.txt_01.setVisibility(View.VISIBLE);
				viewHolder.txt_02.setVisibility(View.GONE);
				viewHolder.txt_03.setVisibility(View.GONE);
				Glide.with(context).load(s_a.product_arr.get(0).img)
				.placeholder(R.drawable.img_loading)
				.into(viewHolder.img_b01);
				// The earnings line is the fixed prefix followed by whatever Utils.eran_money
				// returns for this product's max_retail_price and vip_price.
				viewHolder.txt_01.setText("能赚 ¥ "+Utils.eran_money(s_a.product_arr.get(0).max_retail_price,s_a.product_arr.get(0).vip_price));
				break;
			case 2:
				viewHolder.layout01.setVisibility(View.VISIBLE);
				viewHolder.layout02.setVisibility(View.VISIBLE);
				viewHolder.layout03.setVisibility(View.INVISIBLE);
				viewHolder.txt_01.setVisibility(View.VISIBLE);
				viewHolder.txt_02.setVisibility(View.VISIBLE);
				viewHolder.txt_03.setVisibility(View.GONE);
				// Unlike case 1, the two- and three-product loads set no placeholder.
				Glide.with(context).load(s_a.product_arr.get(0).img)
				.into(viewHolder.img_b01);
				Glide.with(context).load(s_a.product_arr.get(1).img)
				.into(viewHolder.img_b02);
				viewHolder.txt_01.setText("能赚 ¥ "+Utils.eran_money(s_a.product_arr.get(0).max_retail_price,s_a.product_arr.get(0).vip_price));
				viewHolder.txt_02.setText("能赚 ¥ "+Utils.eran_money(s_a.product_arr.get(1).max_retail_price,s_a.product_arr.get(1).vip_price));
				break;
			case 3:
				viewHolder.layout01.setVisibility(View.VISIBLE);
				viewHolder.layout02.setVisibility(View.VISIBLE);
				viewHolder.layout03.setVisibility(View.VISIBLE);
				viewHolder.txt_01.setVisibility(View.VISIBLE);
				viewHolder.txt_02.setVisibility(View.VISIBLE);
				viewHolder.txt_03.setVisibility(View.VISIBLE);
				Glide.with(context).load(s_a.product_arr.get(0).img)
				.into(viewHolder.img_b01);
				Glide.with(context).load(s_a.product_arr.get(1).img)
				.into(viewHolder.img_b02);
				Glide.with(context).load(s_a.product_arr.get(2).img)
				.into(viewHolder.img_b03);
				viewHolder.txt_01.setText("能赚 ¥ "+Utils.eran_money(s_a.product_arr.get(0).max_retail_price,s_a.product_arr.get(0).vip_price));
				viewHolder.txt_02.setText("能赚 ¥ "+Utils.eran_money(s_a.product_arr.get(1).max_retail_price,s_a.product_arr.get(1).vip_price));
				viewHolder.txt_03.setText("能赚 ¥ "+Utils.eran_money(s_a.product_arr.get(2).max_retail_price,s_a.product_arr.get(2).vip_price));
				break;

			// The empty case is handled above, so min(size, 3) here is 1, 2 or 3, and default is
			// not reached.
			default:
				break;
			}
    		
    	}
    	// The avatar loads on every row whether or not there are products, centre-cropped into
    	// img_b, with default_avatar shown while it loads.
    	Glide.with(context).load(s_a.pic_path)
		.placeholder(R.drawable.default_avatar)
		.centerCrop()
    	.into(viewHolder.img_b);
    	viewHolder.title.setText(s_a.supplier_title);
    	// The date comes from the first product's updated_at when products exist, and otherwise
    	// from the supplier's own updated_at; both are formatted by DateUtil.year_month_day.
    	if(s_a.product_arr!=null&&s_a.product_arr.size()>0){
    		viewHolder.time.setText(DateUtil.year_month_day(s_a.product_arr.get(0).updated_at));
    	}else{
    		viewHolder.time.setText(DateUtil.year_month_day(s_a.updated_at));
    	}
    	
    	// The title, care and avatar listeners look up data.get(position) when tapped instead of
    	// using s_a, so they act on whatever record is at that index at tap time.
    	viewHolder.title
		.setOnClickListener(new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			toProAll(data.get(position).supplier_id);
		}
		});
    	viewHolder.care
		.setOnClickListener(new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			toProAll(data.get(position).supplier_id);
		}
		});
    	viewHolder.img_b
		.setOnClickListener(new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			toBigBHome(data.get(position).supplier_id);
		}
		});
    	// The preview listeners use the captured s_a and pick products 0, 1 and 2, matching the
    	// order in which the slots were filled above.
    	viewHolder.img_b01
		.setOnClickListener(new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			toProDetail(s_a.supplier_id,s_a.product_arr.get(0).product_id);
		}
		});
    	viewHolder.img_b02
		.setOnClickListener(new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			toProDetail(s_a.supplier_id,s_a.product_arr.get(1).product_id);
		}
		});
    	viewHolder.img_b03
		.setOnClickListener(new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			toProDetail(s_a.supplier_id,s_a.product_arr.get(2).product_id);
		}
		});
    	// A nonzero new_product_count is shown as it is. When it is 0, the label falls back to the
    	// size of product_arr, or 0 when there is none. Example: new_product_count 0 with 4
    	// products gives "上新4件".
    	if(s_a.new_product_count==0){
    		if(s_a.product_arr!=null&&s_a.product_arr.size()>=1){
        		viewHolder.care.setText("上新"+s_a.product_arr.size()+"件");
    		}else{
        		viewHolder.care.setText("上新0件");
    		}
    	}else{
    		viewHolder.care.setText("上新"+s_a.getNew_product_count()+"件");
    	}
        return convertView;
    }
    /**
     * Opens the supplier's home screen, passing the id under "supplier_id".
     */
    private void toBigBHome(String supplier_id) {
    	Intent i=new Intent(context,BigBHomeActivity.class);
		i.putExtra("supplier_id", supplier_id);
		context.startActivity(i);
	}
    /**
     * Opens the supplier's full product list; both the title and the count label lead here.
     */
    private void toProAll(String supplier_id) {
    	Intent i=new Intent(context,ProductAllActivity.class);
		i.putExtra("supplier_id", supplier_id);
		context.startActivity(i);
	}
    /**
     * Only product_id is put on the Intent, under "key_product_id", the same key SysMsgAdapter and
     * OnsaleAdapter use to open ProductDetailActivity.
     */
    private void toProDetail(String supplier_id,String product_id) {
    	Intent i=new Intent(context,ProductDetailActivity.class);
    	i.putExtra("key_product_id", product_id);
		context.startActivity(i);
	}
    
	 /**
	  * Holds every child view looked up at inflation, so getView can rebind without calling
	  * findViewById again.
	  */
	 protected class ViewHolder {
		 	private RelativeLayout layout01,layout02,layout03;
		 	private RelativeLayout no_data;
		 	private ImageView img_b;
		 	private ImageView img_b01;
		 	private ImageView img_b02;
		 	private ImageView img_b03;
		 	private TextView txt_01;
		 	private TextView txt_02;
		 	private TextView txt_03;
		 	private RelativeLayout layout_huoyuan;
			private TextView care;
			private TextView time;
		 	private TextView title;
	 }
}
