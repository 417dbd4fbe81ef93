/*
 * Shows suppliers as list rows with avatar, title, an auth badge and a status line that depends on
 * which list the adapter serves. getView reuses row views through a SupplierViewHolder in the
 * row's tag, hands the auth name, color and icon with three views to UiHelper.setAuthInfo, then
 * picks the status text by the adapter's Type. In CANCEL mode the text depends on who cancelled;
 * any other mode leaves it empty.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.AuthInfo;
import com.cyneren.wfx.bean.supplier.SupplierModle;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class SupplierAdapter extends ArrayListAdapter<SupplierModle> {
	/**
	 * Only the three-argument constructor sets this. getView switches on it, so an adapter built
	 * with the other constructors must not reach getView.
	 */
	private Type type;

	public SupplierAdapter(Activity context) {
		super(context);
	}

	public SupplierAdapter(Activity context, List<SupplierModle> data) {
		super(context, data);
	}

	public SupplierAdapter(Activity context, List<SupplierModle> data,Type type) {
		super(context, data);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SupplierViewHolder holder = null;
		View rowView = convertView;
		if (convertView == null) {
			holder = new SupplierViewHolder();
			rowView = mInflater.inflate(R.layout.item_supplier_apply, null);
			holder.icon = (SimpleDraweeView) rowView.findViewById(R.id.imageview_icon);
			holder.supplierTitle = (TextView) rowView.findViewById(R.id.textview_supplier);
			holder.markIcon = (SimpleDraweeView) rowView.findViewById(R.id.supplierMarkIv);
			holder.authText = (TextView) rowView.findViewById(R.id.txt_supplierauth);
			holder.statusText = (TextView) rowView.findViewById(R.id.textview_staue);
			holder.authBackground = rowView.findViewById(R.id.linear_bg_auth);
			rowView.setTag(holder);
		} else {
			holder = (SupplierViewHolder) convertView.getTag();
		}

		SupplierModle supplierModle = getItem(position);
		// Each item must carry auth_info, because its fields are read here without a null check.
		AuthInfo authInfo = supplierModle.getAuth_info();
		UiHelper.setAuthInfo(mContext, authInfo.getName(), authInfo.getColor(), authInfo.getIcon(), holder.authBackground,holder.markIcon,holder.authText);
		holder.icon.setImageURI(Uri.parse(Utils.qiniuUrlProcess(supplierModle.getSupplier_avatar())));
		holder.supplierTitle.setText(supplierModle.getSupplier_title());
		// The mode is fixed per adapter, so every row in one list takes the same branch.
		switch (type) {
			case CANCEL:
				// The cancelled_type decides the wording: "supplier" means the supplier ended it,
				// "distributor" means the user did, and anything else, null included, gives the
				// generic text.
				if ("supplier".equals(supplierModle.getCancelled_type())) {
					holder.statusText.setText("供应商已取消合作");
				} else if ("distributor".equals(supplierModle.getCancelled_type())) {
					holder.statusText.setText("您已取消合作");
				} else {
					holder.statusText.setText("已取消合作");
				}
				break;
			default:
				// APPLY lands here, and the status line is set to empty text.
				holder.statusText.setText("");
				break;
		}
		return rowView;
	}

	/**
	 * Tells the adapter which list it serves, pending applications or cancelled partnerships.
	 */
	public enum Type {
		APPLY, CANCEL
	}

	class SupplierViewHolder {
		public SimpleDraweeView icon;
		public SimpleDraweeView markIcon;
		public TextView supplierTitle;
		public TextView authText;
		public TextView statusText;
		public View authBackground;
	}
}
