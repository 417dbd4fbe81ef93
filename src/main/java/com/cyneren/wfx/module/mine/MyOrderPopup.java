/*
 * A drop-down selector of three fixed order filters, shown under a title. Show toggles the popup:
 * it opens it and checks cb_title, or dismisses it if it is already showing. Tapping a row stores
 * its index in index_check, tells the registered listener, copies the row title to tv_parent_title
 * and closes the popup. The dismiss listener then restores background alpha to 1.0 and unchecks
 * cb_title. The adapter marks the selected row by comparing each position with index_check.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderPopup {
	private Activity activity;
	public PopupWindow popupwindow;
	private ListView listview;
	private CheckBox cb_title;
	private TextView tv_parent_title;

	private PopupItemAdapter adapter;
	/**
	 * Index of the selected row, 0 to 2; it starts at 0, the first item.
	 */
	private int index_check = 0;
	class PopupItem{
		String title;
		boolean checked;
	}
	private List<PopupItem> listdata;
	public MyOrderPopup(Activity activity, final TextView tv_parent_title, final CheckBox cb_title){
		listdata = new ArrayList<PopupItem>();
		adapter = new PopupItemAdapter();
		this.cb_title = cb_title;
		this.tv_parent_title = tv_parent_title;
		this.activity = activity;
		View contentView = activity.getLayoutInflater().inflate(R.layout.layout_order_popupwindow, null);
		listview = (ListView) contentView.findViewById(R.id.listview);

		// The three items are built in fixed order, so indexes 0, 1 and 2 passed to the listener
		// always refer to these titles.
		for(int i = 0; i < 3; i++){
			PopupItem pi = new PopupItem();
			if (i == 0) {
				pi.title = "全部订单";
				pi.checked = true;
			}else if(i == 1){
				pi.title = "采购订单";
				pi.checked = false;
			}else if(i == 2){
				pi.title = "代销订单";
				pi.checked = false;
			}
			listdata.add(pi);

		}
		listview.setAdapter(adapter);
		popupwindow=new PopupWindow(activity);
		popupwindow.setContentView(contentView);// 设置PopupWindow的内容
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupwindow.setBackgroundDrawable(dw);

		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		// Width is the full display width; height wraps the list.
		popupwindow.setWidth(w);// 设置宽度
		popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高度
		popupwindow.setFocusable(true);// 设置焦点
		popupwindow.setOutsideTouchable(true);//设置点击外围可以退出

		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				GlobalUtils.backgroundAlpha(activity, 1.0f);
				cb_title.setChecked(false);
			}
		});
	}
	public void Show(View parent){
		// Alpha 0.9 is applied on every call, including the one that dismisses; the dismiss
		// listener then sets it back to 1.0.
		GlobalUtils.backgroundAlpha(activity, 0.9f);//设置背景变暗
		if (popupwindow.isShowing()) {
			popupwindow.dismiss();
		}else{
			cb_title.setChecked(true); //显示的时候就将cb设置为选中状态
			popupwindow.showAsDropDown(parent);//设置PopupWindow显示在什么位置
		}
	}
	class PopupItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listdata.size();
		}

		@Override
		public Object getItem(int position) {
			return listdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_order_popupwindow_item, null);
			}
			final PopupItem item = listdata.get(position);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			RelativeLayout r = (RelativeLayout) convertView.findViewById(R.id.layout_content);
			r.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					// index_check is updated before the listener is called, and the listener
					// receives that same index.
					index_check = position;
					if(onItemClickListener != null){
						onItemClickListener.onItemClick(index_check);
					}
					tv_parent_title.setText(item.title);
					// Redraws the rows so the check mark and color move to the new selection
					// before the popup closes.
					adapter.notifyDataSetChanged();
					popupwindow.dismiss();
				}
			});
			tv_title.setText(item.title);
			// Every row is first reset to a hidden check mark and gray text, because a reused view
			// may still show an earlier selection.
			iv_check.setVisibility(View.INVISIBLE);
			tv_title.setTextColor(activity.getResources().getColor(R.color.color_333));
			if(position == index_check){
				iv_check.setVisibility(View.VISIBLE);
				tv_title.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
			}
			return convertView;
		}
	}
	private OnItemClickListener onItemClickListener;
	public interface OnItemClickListener{
		/**
		 * 选项的index 0-2
		 */
		void onItemClick(int index);
	}
	public void setOnItemClickListener(OnItemClickListener l){
		onItemClickListener = l;
	}
}
