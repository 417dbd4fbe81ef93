/*
 * Shows the suppliers a team has joined as list rows, with avatar, title, default member level,
 * how many products are selected and how commission is paid. getView reuses each row's views
 * through a JoinedViewHolder kept in the row's tag, fills the plain fields itself and leaves the
 * two conditional texts to showSelectProduct and showSplit. The item list, mInflater and mContext
 * come from ArrayListAdapter.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.SupplierModle;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class JoinedAdapter extends ArrayListAdapter<SupplierModle> {
	
	public JoinedAdapter(Activity context) {
		super(context);
	}	
	
	public JoinedAdapter(Activity context, List<SupplierModle> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JoinedViewHolder holder = null;
		View rowView = convertView;
		// A row is inflated and its views looked up only when there is no recycled convertView;
		// later calls read the cached holder back from the tag.
		if (convertView == null) {
			holder = new JoinedViewHolder();
			// With a null root, the layout's own root layout_ attributes are not applied against a
			// parent; the ListView gives the row its own default params.
			rowView = mInflater.inflate(R.layout.item_supplier_joined, null);
			holder.icon = (SimpleDraweeView) rowView.findViewById(R.id.imageview_icon);
			holder.supplierTitle = (TextView) rowView.findViewById(R.id.textview_supplier);
			holder.priceText = (TextView) rowView.findViewById(R.id.textview_price);
			holder.levelText = (TextView) rowView.findViewById(R.id.textview_level);
			holder.selectText = (TextView) rowView.findViewById(R.id.textview_selete);
			holder.selectNumText = (TextView) rowView.findViewById(R.id.textview_selete_num);
			rowView.setTag(holder);
		} else {
			// A recycled row always carries the JoinedViewHolder set when it was inflated, so this
			// cast holds for rows from this adapter.
			holder = (JoinedViewHolder) convertView.getTag();
		}

		SupplierModle modle = getItem(position);
		// The avatar string goes through Utils.qiniuUrlProcess first, and the result is parsed
		// into a Uri for the SimpleDraweeView.
		holder.icon.setImageURI(Uri.parse(Utils.qiniuUrlProcess(modle.getSupplier_avatar())));
		holder.supplierTitle.setText(modle.getSupplier_title());
		holder.levelText.setText("团员默认等级: " + modle.getDefault_level_name());
		showSelectProduct(holder.selectText, holder.selectNumText, modle.getProduct_num());
		showSplit(holder.priceText, modle.getSplit_type(), modle.getSplit_percentage(), modle.getSplit_level_name());
		return rowView;
	}

	/*
	 * 提成显示
	 */
	private void showSplit(TextView priceText, String typeStr, int splitPage, String splitLevelName) {
		String priceStr = null;
		// equals is called on the literal, so a null type falls to the else branch; for
		// "percentage" with splitPage 15 the text reads 按成交额15%返佣.
		if ("difference".equals(typeStr)) {
			priceStr = "根据" + splitLevelName + "等级差价进行返佣";
		} else if ("percentage".equals(typeStr)) {
			priceStr = "按成交额" + splitPage + "%返佣";
		} else {
			priceStr = "供应商未设置团长奖励";
		}
		priceText.setText(priceStr);
	}

	/*
	 * 已选商品显示
	 */
	private void showSelectProduct(TextView selectTxt,TextView selectNumTxt, int num) {
		String numStr = "";
		// For num 3 the label turns grey and the count reads 3种; zero or a negative count gives
		// the red 未选商品 label.
		if (num > 0) {
			selectTxt.setText("已选商品");
			selectTxt.setTextColor(mContext.getResources().getColor(R.color.color_999));
			numStr = num +"种";
		} else {
			selectTxt.setText("未选商品");
			selectTxt.setTextColor(mContext.getResources().getColor(R.color.color_ff5236));
		}
		// numStr starts empty, so a recycled row that showed a count is cleared when the new item
		// has none.
		selectNumTxt.setText(numStr);
	}

	class JoinedViewHolder {
		public SimpleDraweeView icon;
		public TextView supplierTitle;
		public TextView priceText;
		public TextView levelText;
		public TextView selectText;
		public TextView selectNumText;
	}
}
