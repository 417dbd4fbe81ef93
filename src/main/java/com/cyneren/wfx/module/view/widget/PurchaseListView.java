/*
 * Lists one row per SkuBean inside a scroll view, each with a DigitalRegulator for the amount. A
 * change from the stepper or from the number dialog is written to the bean's num. Prices for the
 * whole list are then recomputed with TradeLogic.setRealPrice and the bulk rule, the rows are
 * rebound, and OnSkuNumberChanger is told. Callers call setData and then updateViews; onDestroy
 * closes any open number dialogs.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.Bulk_ruleEntity;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkuUtils;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.module.order.OnActivityStateChange;
import com.cyneren.wfx.module.view.widget.dialog.DigitalRegulatorDialog;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListView extends ScrollView implements OnActivityStateChange {
	private LayoutInflater inflater;
	private List<SkuBean> skuBeanList = new ArrayList<>();
	/**
	 * One holder per bean, kept in the same order as skuBeanList.
	 */
	private List<PurchaseItemHolder> itemViews = new ArrayList<>();
	private Bulk_ruleEntity bulk_ruleEntity;

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {
	}

	public interface OnSkuNumberChanger{
		void onNumberChange();
	}

	private OnSkuNumberChanger skuNumberChanger;
	public PurchaseListView(Context context, AttributeSet attr){
		super(context,attr);
		inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A ScrollView takes a single child, so all rows go into one vertical container.
	 */
	private ViewGroup getRotView() {
		LinearLayout linearLayout = new  LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(layoutParams);
		return linearLayout;
	}

	public void setNumberChangeListener(OnSkuNumberChanger skuNumberChanger) {
		this.skuNumberChanger = skuNumberChanger;
	}

	public void setData(List<SkuBean> list) {
		this.skuBeanList = list;
	}

	public void setBulk_ruleEntity(Bulk_ruleEntity bulk_ruleEntity) {
		this.bulk_ruleEntity = bulk_ruleEntity;
	}

	/**
	 * For example, with 3 beans and 3 rows each row is rebound in place; with 4 beans and 3 rows
	 * every row is rebuilt.
	 */
	public void updateViews() {
		if(skuBeanList.size() != itemViews.size()) {
			refreshView();
		} else {
			int index = 0;
			for (PurchaseItemHolder cell : itemViews) {
				cell.refreshItem(index);
				++ index;
			}
		}
	}

	/**
	 * The new container is fully built before it replaces the old one.
	 */
	private synchronized void refreshView() {
		itemViews.clear();
		if(skuBeanList == null) {
			return;
		}
		ViewGroup rootView = getRotView();
		for (int index = 0; index < skuBeanList.size(); ++index) {
			PurchaseItemHolder cell = new PurchaseItemHolder();
			cell.initViews();
			cell.bindItem(index);
			itemViews.add(cell);
			rootView.addView(cell.rootView);
		}
		// Removing the old container first keeps the ScrollView to a single child.
		if(getChildCount() > 0) {
			removeAllViews();
		}
		addView(rootView);
	}

	@Override
	public void onDestroy() {
		if(itemViews == null){
			return;
		}
		for (PurchaseItemHolder cell : itemViews) {
			// the dialog only exists once the number was tapped
			if (cell.dialog != null) {
				cell.dialog.dismiss();
			}
		}
	}

	/**
	 * Owns one row, which acts as the stepper delegate, the number tap handler and the dialog
	 * callback.
	 */
	class PurchaseItemHolder implements DigitalRegulator.DigitalRegulatorDelegate,View.OnClickListener,DigitalRegulatorDialog.IChangeDigitalRegulator {

		DigitalRegulator regulator;
		TextView priceTv;
		TextView optionTv;
		TextView vipPriceTv;
		TextView vipTitleTv;
		TextView soldOutTv;
		TextView amountTv;
		/**
		 * Position of this row's bean in skuBeanList; the callbacks use it to write the new
		 * amount.
		 */
		private int index;
		private DigitalRegulatorDialog dialog;
		private View rootView;

		public void initViews(){
			rootView = inflater.inflate(R.layout.item_purchase,null);
			regulator = (DigitalRegulator) rootView.findViewById(R.id.view_number_controller);
			priceTv = (TextView) rootView.findViewById(R.id.tv_sku_price);
			optionTv = (TextView) rootView.findViewById(R.id.tv_option_item);
			vipPriceTv = (TextView) rootView.findViewById(R.id.tv_sku_vip_price);
			vipTitleTv = (TextView) rootView.findViewById(R.id.tv_sku_title_vip_price);
			soldOutTv = (TextView) rootView.findViewById(R.id.tv_title_sell_out);
			amountTv = (TextView) rootView.findViewById(R.id.amountTv);
			regulator.setDigitalRegulatorDelegate(this);
			regulator.getTvNumber().setOnClickListener(this);
			// No input type and no focus stop the keyboard; a tap opens the dialog instead.
			regulator.getTvNumber().setInputType(InputType.TYPE_NULL);
			regulator.getTvNumber().setFocusable(false);
		}

		public void bindItem(int index) {
			this.index = index;
			refreshItem(index);
		}

		/**
		 * Shows the lower of the VIP price and the real price. For example, VIP "8.5" with real
		 * price 9 shows 8.5.
		 */
		public void refreshItem(int index) {
			SkuBean skuBean = skuBeanList.get(index);
			regulator.setMax_value(skuBean.getQuantity());
			regulator.setDefaultNumber(skuBean.getNum());
			double price = Math.min(Utils.str2Double(skuBean.getVip_priceBySpliteRule()),skuBean.getReal_price());
			priceTv.setText(Utils.getPriceValue(price+""));
			amountTv.setText("(库存 "+ skuBean.getQuantityAsStr() + ")");

			vipPriceTv.setVisibility(View.GONE);
			vipTitleTv.setVisibility(View.GONE);
			// A stock of zero or less hides the stepper and the stock label, shows the sold-out
			// label and dims the option text.
			if(skuBean.getQuantity() <= 0){
				soldOutTv.setVisibility(View.VISIBLE);
				regulator.setVisibility(View.GONE);
				vipPriceTv.setAlpha(0.6f);
				vipTitleTv.setAlpha(0.6f);
				optionTv.setAlpha(0.6f);
				amountTv.setVisibility(View.GONE);
			}else{
				soldOutTv.setVisibility(View.GONE);
				regulator.setVisibility(View.VISIBLE);
				amountTv.setVisibility(View.VISIBLE);
				vipPriceTv.setAlpha(1);
				vipTitleTv.setAlpha(1);
				optionTv.setAlpha(1);
			}
			regulator.setPosition(index);
			optionTv.setText(SkuUtils.setOptionToItemValue(skuBean,";"));


		}

		@Override
		public void onClick(View view) {
			// Each tap creates a new dialog and keeps it in the field, so onDestroy can close the
			// latest one.
			dialog = new DigitalRegulatorDialog(optionTv.getContext());
			dialog.setItemIndex(index);

			dialog.setDefaultNumber(regulator.getCurrent_digital_value());
			dialog.setmChangeDigitalRegulator(this);
			dialog.show();

		}

		/**
		 * The index comes back from the dialog as set by setItemIndex. Prices are recomputed for
		 * every bean, because every row is then rebound.
		 */
		@Override
		public void onDigitalValueChanged(int index, long newValue) {
			this.index = index;
			skuBeanList.get(index).setNum(newValue);

			TradeLogic.setRealPrice(skuBeanList, bulk_ruleEntity);
			updateViews();

			if(skuNumberChanger != null) {
				skuNumberChanger.onNumberChange();
			}
		}

		/**
		 * The index parameters are ignored and the holder's own index is used. The number actually
		 * stored is read back from the regulator after checkValueCorrectness, not taken from
		 * current_value.
		 */
		@Override
		public void onNumberChanged(int tagNo,int index,long current_value){
			regulator.getTvNumber().setText(String.valueOf(current_value));
			regulator.checkValueCorrectness(true);
			skuBeanList.get(this.index).setNum(regulator.getCurrent_digital_value());
			TradeLogic.setRealPrice(skuBeanList, bulk_ruleEntity);
			updateViews();

			if(skuNumberChanger != null) {
				skuNumberChanger.onNumberChange();
			}
		}
	}
}
