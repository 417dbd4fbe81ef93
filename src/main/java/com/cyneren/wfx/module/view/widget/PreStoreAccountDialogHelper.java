/*
 * Shows a bottom dialog listing prepaid accounts and lets the user pick at most one of them, or a
 * "not used" entry placed first. The helper owns the dialog and an inner adapter. The adapter
 * keeps the selected position and a per-position check map, and greys out rows whose count or
 * amount is below the quantity or price passed to the setters. A row click asks the
 * OnProcessListener whether that account may be used, moves the selection, asks it to refresh the
 * total, and closes the dialog. The adapter is created only by the first showPreDepositDialog
 * call, so getLastClicked and reset need that call first.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

public class PreStoreAccountDialogHelper {

	private OnProcessListener onProcessListener;
	private Activity context;
	private PreStoreAccountAdapter adapter;
	/**
	 * The caller's list itself, not a copy; the "not used" entry is inserted into it at index 0.
	 */
	private List<PreStoreAccount> list;
	private DialogPlus preDepositDialog;
	/**
	 * Thresholds read by getView: a count account needs count >= quantity, a money account needs
	 * amount >= totalPriceExceptShip.
	 */
	private long quantity;
	private double totalPriceExceptShip;

	public PreStoreAccountDialogHelper(Activity context,List<PreStoreAccount> list,OnProcessListener onProcessListener){
		this.context = context ;
		this.list = list;
		this.onProcessListener = onProcessListener;
	}

	/**
	 * Puts the placeholder at index 0 already checked. Its type "none" sends it to getView's
	 * default branch, so it is enabled with an empty value. selectItem recognises it by comparing
	 * names with the same string resource.
	 */
	private void addPreStoreNotUse(List<PreStoreAccount> list){
		PreStoreAccount point = new PreStoreAccount();
		point.prestore_name = context.getString(R.string.notUsePreStoreAccount);
		point.prestore_type = "none";
		point.isChecked = true;
		list.add(0, point);
	}

	/**
	 * 0 means the placeholder is selected, -1 means nothing is selected after reset, and a higher
	 * value is a real account.
	 */
	public int getLastClicked(){		
		return adapter.selectedPosition;
	}
	
	/**
	 * False both before the dialog is first built and when the placeholder or nothing is selected.
	 */
	public boolean isUsedPreStore(){
		if(adapter!=null && adapter.selectedPosition > 0){
			return true;
		}
		return false;
	}

	/**
	 * Clears a real selection: the check map keeps only the placeholder checked, the old item's
	 * flag is cleared and the position becomes -1. For example, with 2 selected, the map becomes
	 * {0:true}, item 2 is unchecked and isUsedPreStore then returns false.
	 */
	public void reset() {
		if(adapter.selectedPosition==0)			
			return; 
		adapter.checkedStates.clear();
		adapter.checkedStates.put(0, true);
		
		if(adapter.selectedPosition > 0)
			adapter.getList().get(adapter.selectedPosition).isChecked = false;
		adapter.selectedPosition = -1;
		adapter.notifyDataSetChanged();
	}
	

	/**
	 * Rebinding the rows reapplies the count threshold to every count account.
	 */
	public void setQuantity(long quantity) {
		this.quantity = quantity;
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	public void setTotalPriceExceptShip(double totalPriceExceptShip) {
		this.totalPriceExceptShip = totalPriceExceptShip;
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the dialog and adapter once and reuses them on later calls.
	 */
	public void showPreDepositDialog() {
		if(preDepositDialog == null){
			final View view = LayoutInflater.from(context).inflate(R.layout.layout_pre_deposit_dialog, null);
			preDepositDialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(view)).create();
			TextView cancelTv = (TextView) view.findViewById(R.id.cancelTv);
			ListView depositListView = (ListView) view.findViewById(R.id.depositListView);
			
			cancelTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					preDepositDialog.dismiss();
				}
			});

			// Sits inside the null check, so the placeholder is inserted only once however often
			// the dialog is shown.
			addPreStoreNotUse(list);
			adapter = new PreStoreAccountAdapter(context, list);
			depositListView.setAdapter(adapter);
		}
		preDepositDialog.show();
	}

	private class PreStoreAccountAdapter extends ArrayListAdapter<PreStoreAccount> {

		/**
		 * Starts at 0 because the placeholder begins selected.
		 */
		public int selectedPosition = 0;
		/**
		 * Keyed by list position and read by getView for each checkbox; a missing key reads as
		 * false.
		 */
		public SparseBooleanArray checkedStates;

		public PreStoreAccountAdapter(Activity context,List<PreStoreAccount> list) {
			super(context, list);
			checkedStates = new SparseBooleanArray();
			checkedStates.put(0, true);
		}

		/**
		 * Clicking the row that is already selected does nothing. Every other click ends with the
		 * listener's total refresh and the dialog closing, even when the account is refused.
		 */
		private void selectItem(int position,PreStoreViewHolder holder){
			boolean bool = false;
			if(position != selectedPosition){
				PreStoreAccount point = getItem(position);
				if(!point.prestore_name.equals(context.getString(R.string.notUsePreStoreAccount))){
					// The listener decides whether the account covers the order. With no listener
					// or another type, bool stays false and the toast is shown.
					switch (point.prestore_type){
						case "money":
							if(onProcessListener!=null){
								bool = onProcessListener.onPreAccountMoney(point);
							}
							break;
						case "num":
							if(onProcessListener!=null){
								bool = onProcessListener.onPreAccountNum(point);
							}
							break;
					}
					if(bool){
						// The checkbox of a row that is not selected is normally unchecked, so the
						// item usually becomes checked here.
						point.isChecked=!holder.checkBox.isChecked();
						checkedStates.put(position, point.isChecked);
						
						// Keeps a single selection by unchecking the previous row. After reset the
						// position is -1, so there is nothing to clear.
						if(selectedPosition != -1
								&& position != selectedPosition){
							checkedStates.put(selectedPosition, false);
							mList.get(selectedPosition).isChecked=false;
						}
						selectedPosition = position;
						// onChecked fires here only when the account ends up unchecked; a
						// successful check is reported only through showPriceInall.
						if(point.isChecked == false){
							if(onProcessListener!=null){
								onProcessListener.onChecked(point,false);
							}
						}
					}else{
						Toaster.showTextToast(mContext, "余额不足");
					}
				}else{
					//余额返回到初始项
					point.isChecked=!holder.checkBox.isChecked();
					checkedStates.put(position, point.isChecked);
					
					if(selectedPosition != -1
							&& position != selectedPosition){
						checkedStates.put(selectedPosition, false);
						mList.get(selectedPosition).isChecked=false;
					}
					selectedPosition = position;		
					// The placeholder always reports its new check state.
					if(onProcessListener!=null){
						onProcessListener.onChecked(point, point.isChecked);
					}
				}
				if(onProcessListener!=null){
					onProcessListener.showPriceInall();
				}
				preDepositDialog.dismiss();
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final PreStoreViewHolder holder;
			// Recycled rows carry their holder in the tag, which avoids repeated findViewById
			// calls.
			if(null == convertView){
				convertView = mInflater.inflate(R.layout.item_pre_deposit, null);
				holder = new PreStoreViewHolder();
				holder.nameTv = (TextView) convertView.findViewById(R.id.depositNameTv);
				holder.valueTv= (TextView) convertView.findViewById(R.id.depositValueTv);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectCB);
				convertView.setTag(holder);
			}else{
				holder = (PreStoreViewHolder) convertView.getTag();
			}
			PreStoreAccount account = mList.get(position);
			holder.nameTv.setText(account.prestore_name);
			
			// Money shows the currency prefix before the amount, count shows a unit suffix, and
			// any other type is left blank.
			if("money".equals(account.prestore_type)){
				holder.valueTv.setText(context.getString(R.string.rmb) + account.amount);
			}else if("num".equals(account.prestore_type)){
				holder.valueTv.setText(account.count + "件");
			}else{
				holder.valueTv.setText("");
			}

			PreStoreAccount item = getItem(position);
			switch (account.prestore_type) {
				case "num":
					// For example, count 5 with quantity 6 gives grey text and a disabled row.
					// Android does not run the click listener of a disabled view.
					if (item.count >= quantity) {
						holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
						holder.valueTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
						convertView.setEnabled(true);
					} else {
						holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
						holder.valueTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
						convertView.setEnabled(false);
					}
					break;
				case "money":
					// The amount is a string and is parsed before it is compared with the price
					// excluding shipping.
					if (Utils.str2Double(item.amount) >= totalPriceExceptShip) {
						holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
						holder.valueTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
						convertView.setEnabled(true);
					} else {
						holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
						holder.valueTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
						convertView.setEnabled(false);
					}
					break;
				default:
					holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
					holder.valueTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
					convertView.setEnabled(true);
					break;
			}

			// Bound again on every call, so a recycled row always selects its current position.
			convertView.setOnClickListener(new View.OnClickListener(){			
				@Override
				public void onClick(View view) {
					selectItem(position, holder);
				}
	        	
	        });
			// The checkbox follows the check map, not the item's isChecked flag.
			holder.checkBox.setChecked(checkedStates.get(position));
			return convertView;
		}

		private class PreStoreViewHolder {
			TextView nameTv,valueTv;
			CheckBox checkBox;
		}
	}
	

	/**
	 * The two onPreAccount methods return whether the account may be used. showPriceInall follows
	 * every click that changes the row.
	 */
	public interface OnProcessListener {
		void onChecked(PreStoreAccount point,boolean isCancel);
		boolean onPreAccountMoney(PreStoreAccount point);
		boolean onPreAccountNum(PreStoreAccount account);
		void showPriceInall();
	}

}
