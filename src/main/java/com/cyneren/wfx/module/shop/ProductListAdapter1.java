/*
 * Binds each Product_Arr to a recycled list row showing the title, prices, a sales count, a
 * started-selling count (bnum), a forward count, a thumbnail, and sale and coupon badges. The
 * count labels end in " | " separators so they read as one line. getView picks the split-rule
 * layout or onsale_item_change1, keeps a ViewHolder in the row's tag, runs setRightBottomBtns and
 * then setPublicViews, and attaches click listeners. An image click routes by clickurl, and the
 * two bottom buttons start forwarding or ordering only while stock remains.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class ProductListAdapter1 extends ArrayListAdapter<Product_Arr> {
	public String b_status = "";

	public ProductListAdapter1(Activity context) {
		this(context, null);
	}

	public ProductListAdapter1(Activity context, List<Product_Arr> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		
		
		if (rowView == null) {
			// The holder is created only on a fresh inflate; recycled rows get it back from the
			// tag, so the layout and the holder's ids must match.
			rowView = mInflater.inflate(getConvertViewRes(), null);
			holder = getViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Listeners are attached again on every bind so they capture the item now shown, not the
		// one the recycled row held before.
		final Product_Arr arr = mList.get(position);
		setRightBottomBtns(holder, arr);
		setPublicViews(holder, arr);
		
		holder.product_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onProductImgClick(arr);
			}
		});

		// Placed after setRightBottomBtns because that method resets edit's visibility on each
		// bind and would undo the hiding.
		if (Utils.checkSpliteRule())
			holder.edit.setVisibility(View.GONE);
		
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                onConvertViewClick(arr);
			}
		});
		return rowView;
	}

	protected void startProductDetail(final Product_Arr arr){
		UiHelper.startProductDetail(mContext, arr.team_id, false, arr.product_id);
	}

	protected void onConvertViewClick(final Product_Arr arr) {
        startProductDetail(arr);
    }

	/**
	 * Null or empty clickurl opens the product detail. The allgoods marker leads to the supplier's
	 * full product list and the supplier marker to the supplier home. Any other non-empty value
	 * starts nothing.
	 */
	protected void onProductImgClick(final Product_Arr arr) {
	
		String urlStr = arr.clickurl;
		if (TextUtils.isEmpty(urlStr)) {
			startProductDetail(arr);
		} else {
			if (urlStr.contains("ylwfx:allgoods:supplier_id")) {
				toProAll(arr.supplier_id);
			} else if (urlStr.contains("ylwfx:supplier:supplier_id")) {
				toBigBHome(arr.supplier_id);
			}
		}
	}

	/**
	 * Out of stock only when tracking is on and the count is at or below zero. For example,
	 * setting 1 with quantity -2 gives false, and setting 0 with any quantity gives true.
	 */
	protected boolean hasQuantity(final Product_Arr arr){
		return !(arr.quantity_setting == 1 && arr.quantity <= 0);
	}

	protected void onShareClick(final Product_Arr arr) {
		if(hasQuantity(arr)){
			UiHelper.startCreateForwardActivity(mContext, arr.product_id, arr.team_id);
		}
	}

	protected void onShopCartClick(final Product_Arr arr) {
		if(hasQuantity(arr)){
			UiHelper.startOrderMainActivity(mContext, arr.product_id, arr.team_id);
		}
	}

	protected void setPublicViews(ViewHolder holder, Product_Arr arr) {

		holder.product_name.setText(arr.title);
		// The holder swaps product_price and vip_price under the split rule, so this line and the
		// next fill the views matching that mode.
		holder.product_price.setText("¥ " + arr.getVip_priceBySpliteRule());
		holder.vip_price.setText(Utils.eran_moneyWithRemark(arr.retail_price, arr.getVip_price()));

		String sell_conut_str;
		// At 100000 or more the label is capped; 120000 reads as 10万+, and 5 reads as "销量： 5件 | ".
		if (arr.sell_count >= 100000)
			sell_conut_str = "销量： 10万+ 件"+" | ";
		else
			sell_conut_str = "销量： "+arr.sell_count + "件"+" | ";
		holder.product_sell_count.setText(sell_conut_str);
		holder.product_bnum.setText("开卖：" + arr.bnum + "人");
		holder.product_like.setText("转发：" + arr.forward_count + "次" + " | ");
		// 75dp is turned into pixels for the current screen density before qiniuUrlProcess adjusts
		// the image URL for that size.
		holder.product_img.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(arr.img, Utils.dp2px(JalvadorApplication.getInstance(), 75))));

		// No sale hides both badges; a started sale shows the sale badge and the original price; a
		// sale not yet started shows only the sale badge.
		if (arr.has_sale == 1) {
			holder.isSaleTv.setVisibility(View.VISIBLE);
			
			if(!arr.isSaleNotStarted()){
				holder.originPriceTv.setVisibility(View.VISIBLE);
				holder.originPriceTv.setText("原价: "+arr.ori_price);
			}else{
				holder.originPriceTv.setVisibility(View.GONE);
			}
		} else {
			holder.isSaleTv.setVisibility(View.GONE);
			holder.originPriceTv.setVisibility(View.GONE);
		}
		
		holder.hasCouponTv.setVisibility(arr.has_coupon ==1 ? View.VISIBLE : View.GONE);
		
		// Applied on every bind, even when hidden, so recycled rows keep the strike-through.
		Utils.addStrikeLineToTextView(holder.originPriceTv);
	}

	protected int getConvertViewRes(){
		if(Utils.checkSpliteRule()){
			return R.layout.onsale_item_change_mengmeng;
		}
		else
			return R.layout.onsale_item_change1;

	}

	protected void setRightBottomBtns(ViewHolder holder, final Product_Arr arr) {

		boolean hasQuantity = hasQuantity(arr);
		// INVISIBLE keeps the buttons' space so rows stay aligned; setEnabled and the click
		// handlers also block action on items without stock.
		if (hasQuantity) {
			holder.edit.setVisibility(View.VISIBLE);
			holder.edit01.setVisibility(View.VISIBLE);
		} else {
			holder.edit.setVisibility(View.INVISIBLE);
			holder.edit01.setVisibility(View.INVISIBLE);
		}

		holder.edit.setEnabled(hasQuantity);
		holder.edit01.setEnabled(hasQuantity);

		holder.edit01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShopCartClick(arr);
			}
		});

		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareClick(arr);
			}
		});
	}

	private void toProAll(String supplier_id) {
		UiHelper.startProductAll(mContext, supplier_id);
	}

	private void toBigBHome(String supplier_id) {
		UiHelper.startSupplierTeamHostActivityBySupplierId(mContext,supplier_id);
	}


	/**
	 * Overridable so a subclass can supply its own holder; getView casts the tag back to
	 * ViewHolder.
	 */
	protected ViewHolder getViewHolder(View row) {
		return new ViewHolder(row);
	}

	/**
	 * Holds the row's views, found once when the row is inflated; product_bnum shows the
	 * started-selling count.
	 */
	public static class ViewHolder {
		public TextView product_sell_count, product_name, product_price, product_bnum, product_like;
		public SimpleDraweeView product_img;
		public TextView edit, edit01;
		public TextView vip_price;
		public TextView isSaleTv, originPriceTv, hasCouponTv;

		public ViewHolder(View row) {
			product_sell_count = (TextView) row.findViewById(R.id.product_sell_count);
			product_bnum = (TextView) row.findViewById(R.id.product_bnum);
			product_name = (TextView) row.findViewById(R.id.product_name);
			product_img = (SimpleDraweeView) row.findViewById(R.id.product_img);
			product_like = (TextView) row.findViewById(R.id.product_like);
			edit = (TextView) row.findViewById(R.id.edit);
			edit01 = (TextView) row.findViewById(R.id.edit01);
			isSaleTv = (TextView) row.findViewById(R.id.isSaleTv);
			originPriceTv = (TextView) row.findViewById(R.id.originPriceTv);
			hasCouponTv = (TextView) row.findViewById(R.id.hasCouponTv);
			
			// Under the split rule the two price views swap roles
			if (Utils.checkSpliteRule()) {
				vip_price = (TextView) row.findViewById(R.id.product_price);
				product_price = (TextView) row.findViewById(R.id.vip_price);
			} else {
				vip_price = (TextView) row.findViewById(R.id.vip_price);
				product_price = (TextView) row.findViewById(R.id.product_price);
			}
		}
	}

}
