/*
 * Bottom sheet that offers two ways to place an order, with its rows built from the reports array.
 * A tap on the first row calls onOrderCustomerBuy, and a tap on any other row calls onPurchase.
 * The dialog closes before the listener runs.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.adapter.shopcart.ItemPayWayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择下单方式的对话框
 *
 */
public class OrderWayDialog extends BaseDialog implements AdapterView.OnItemClickListener{
	private ListView lv_report_list;
	private Context context;
	private OrderWayClickListener reportClickListener;
	private String[] reports = {"代客下单","采购下单"};
	private ItemPayWayAdapter reportAdapter;
	private List<String> items=new ArrayList<>();
	public OrderWayDialog(Context context) {
		super(context, R.layout.layout_report_dialog, R.style.MyDialog);
		this.context = context;
		// Pins the window to the bottom at full width, with content height and the bottom-bar
		// animation.
		WindowManager.LayoutParams p = getParams();
		p.gravity = Gravity.BOTTOM; // 显示在底部
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.windowAnimations = R.style.anim_menu_bottombar;
		lv_report_list = (ListView)findViewById(R.id.lv_report_list);
		// Hides the divider and shows the title in the shared report layout.
		findViewById(R.id.v_fenge).setVisibility(View.GONE);
		findViewById(R.id.tv_pay_title).setVisibility(View.VISIBLE);
		((ViewGroup)findViewById(R.id.rl_report_bg)).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		lv_report_list.setOnItemClickListener(this);
		parseArrToReport();
		reportAdapter = new ItemPayWayAdapter(context,items);
		lv_report_list.setAdapter(reportAdapter);
	}

	/**
	 * Dismisses only when the dialog was built with an Activity context. With any other context,
	 * the background tap, the cancel button and item taps leave it open.
	 */
	private void dismissDialog(){
		if(!(context instanceof Activity))
			return;
		View viewById = ((Activity) context).findViewById(R.id.rl_content);
		dismiss();
	}
	private void  parseArrToReport(){
		items.clear();
		
		for (int i = 0; i < reports.length; i++) {

			items.add(reports[i]);
		}
	}


	/**
	 * Any position other than 0 counts as a purchase. Nothing is called when no listener is set,
	 * but the dialog still tries to close.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismissDialog();
		if(reportClickListener==null)return;
		if(position==0){
			reportClickListener.onOrderCustomerBuy();
		}else{
			reportClickListener.onPurchase();
		}
	}

	public OrderWayDialog setOrderWayClickListener(OrderWayClickListener reportClickListener) {
		this.reportClickListener = reportClickListener;
		return this;
	}

	public interface OrderWayClickListener{
		void onOrderCustomerBuy();
		void onPurchase();

	}

}
