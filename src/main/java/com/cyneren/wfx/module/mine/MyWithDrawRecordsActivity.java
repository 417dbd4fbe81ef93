/*
 * Shows the shop's withdrawal history as a paged list inside a pull-to-refresh scroll view.
 * initView requests page 1 through MyRequestController, pull-down asks for page 1 again and
 * pull-up asks for the next page. onResponseSuccess parses a RecordResult and either replaces or
 * extends the adapter's records, chosen by the current page value, then sets the pull mode and
 * toggles the empty pane. page and limit are fields shared between the request methods and the
 * reply handlers, so the handler reads whatever page the last request left behind.
 */
package com.cyneren.wfx.module.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Record;
import com.cyneren.wfx.bean.my.RecordResult;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.List;

public class MyWithDrawRecordsActivity extends BaseActivity implements
		OnRefreshListener2<ScrollView>{
	NoScrollListView listview;
	/**
	 * Built at field initialisation with no records, so getCount returns 0 until the first reply
	 * calls setRecords.
	 */
	RecordAdapter adapter = new RecordAdapter(this);
	/**
	 * Page size sent with each request, and also the threshold in onResponseSuccess that decides
	 * whether another page may exist.
	 */
	private int limit = 10;
	/**
	 * One-based page number; 1 means the reply replaces the list, anything higher means it is
	 * appended.
	 */
	private int page = 1;
	private MyRequestController controller;
	String shopid = null;
	@ViewInject(R.id.pull_refresh_scrollview)
	private PullToRefreshScrollView pull_refresh_scrollview;
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;
	@ViewInject(R.id.tv_bar_right_title)
	private TextView tv_bar_right_title;
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_with_draw_records;
	}
	
	MyWithDrawRecordsActivity activity = this;
	@Override
	protected void initView() {
		super.initView();
		tv_bar_title.setText("提现记录");
		tv_bar_right_title.setVisibility(View.INVISIBLE);
		listview = (NoScrollListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		controller = new MyRequestController(activity);
		shopid = ShopConfig.getInstance().getShopId();
		// The initial load passes true as the last argument, while both pull handlers pass false;
		// the range runs from the fixed start date to the current time.
		controller.sendRequestCapitalwithdraw_list(shopid, "2014-10-10", DateUtil.getCurrentTime(), limit, page,true);
		adapter.notifyDataSetChanged();
		pull_refresh_scrollview.setOnRefreshListener(this);
		// setFillViewport makes the scroll view's child stretch to the viewport height even when
		// the list is short.
		pull_refresh_scrollview.getRefreshableView().setFillViewport(true);
	}

	/**
	 * Uses the outer activity's getLayoutInflater and changeName, and hands out its records list
	 * by reference, so onResponseSuccess appends to it in place.
	 */
	class RecordAdapter extends BaseAdapter {
		private Context context;
		private List<Record> records;

		public RecordAdapter(Context ctx) {
			this.context = ctx;
		}
		
		public List<Record> getRecords() {
			return records;
		}

		/**
		 * Replaces the list reference and refreshes the rows in one step.
		 */
		public void setRecords(List<Record> records) {
			this.records = records;
			RecordAdapter.this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (records == null) {
				return 0;
			}
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			// Assumes records is non-null; the list only asks for positions below getCount, which
			// is 0 while records is null.
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			View rowView = convertView;
			if (rowView == null) {
				holder = new ViewHolder2();
				LayoutInflater inflater = getLayoutInflater();
				rowView = inflater.inflate(R.layout.layout_withdraw_records,
						null);
				holder.nameText = (TextView) rowView.findViewById(R.id.txt_name);
				holder.emailText = (TextView) rowView
						.findViewById(R.id.txt_email);
				holder.moneyText = (TextView) rowView
						.findViewById(R.id.txt_money);
				holder.typeText = (TextView) rowView
						.findViewById(R.id.textView4);
				holder.timeText = (TextView) rowView.findViewById(R.id.txt_time);
				holder.statusText = (TextView) rowView
						.findViewById(R.id.txt_status);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder2) rowView.getTag();
			}
			Record r = records.get(position);
			// Alipay withdrawals show a fixed label, and bank withdrawals show the record's bank
			// name in the same field.
			if (r.type.equals("personal_alipay")) {
				holder.typeText.setText("支付宝");
			} else if (r.type.equals("personal_bank")) {
				holder.typeText.setText(r.bank);
			}
			
			holder.nameText.setText(r.name);
			// The account number is masked by changeName before display.
			holder.emailText.setText(changeName(r.num));
			// Amount is formatted by Utils.formatPrice and prefixed with the yuan sign.
			String money = "¥" + Utils.formatPrice(r.amount);
			holder.moneyText.setText(money);
			holder.timeText
					.setText(DateUtil.timeMillis2TimeStr(r.apply_time));
			if (r.status.equals("pending")){//pending、checked、unusual、success、fail
				holder.statusText.setText("处理中");
			}else if (r.status.equals("checked")){
				holder.statusText.setText("已确认");
			}else if (r.status.equals("unusual")){
				holder.statusText.setText("异常");
			}else if (r.status.equals("success")){
				holder.statusText.setText("已结算");
			}else if (r.status.equals("fail")){
				holder.statusText.setText("审核失败");
			}
			
			return rowView;
		}

		class ViewHolder2 {
			TextView nameText;
			TextView emailText;
			TextView moneyText;
			TextView typeText;
			TextView timeText;
			TextView statusText;
		}
	}

	/**
	 * Keeps the first four and last three characters around four asterisks; for example
	 * "6222021234567890" (16 characters) gives "6222****890". Strings of four or fewer characters
	 * are returned unchanged.
	 */
	private String changeName(String str) {
		String temp = "";
		int length = str.length();
		if (length > 4) {
			String prefix = str.substring(0, 4);
			String suffix = str.substring(length - 3, length);
			temp = prefix + "****" + suffix;
		} else {
			temp = str;
		}
		return temp;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting to page 1 makes onResponseSuccess replace the whole list rather than append to
		// it.
		limit = 10;
		page = 1;
		controller.sendRequestCapitalwithdraw_list(shopid, "2014-10-10", DateUtil.getCurrentTime(), limit, page, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		limit = 10;
		// The page is raised before the reply arrives and is rolled back in onResponseFail, so a
		// failed load-more retries that page on the next pull.
		page++;
		controller.sendRequestCapitalwithdraw_list(shopid, "2014-10-10", DateUtil.getCurrentTime(), limit, page,false);
		
	}
	
	@ViewInject(R.id.rl_empty_pane)
	private ViewGroup viewGroup;
	View views;

	/**
	 * Shows the empty pane and hides the list when there are no records, or shows the list
	 * otherwise.
	 */
	private void checkforShowEmptyView() {
		
		boolean isEmptyData = false;
		List<Record> datas = adapter.getRecords();
		if (datas == null || adapter.getRecords().size() <= 0) {
			isEmptyData = true;
		}
		if (isEmptyData) {
			if(views==null){
				// With attachToRoot true, inflate returns the rl_empty_pane group itself, so the
				// lookups below search its new children. The null check keeps the layout from
				// being inflated into it a second time.
				views=	this.getLayoutInflater().inflate(R.layout.activity_empty_with_text, viewGroup,true);
			}
			TextView tv_empty_notice = (TextView)views.findViewById(R.id.tv_empty_notice);
			TextView tv_action_item = (TextView)views.findViewById(R.id.tv_action_item);
			ImageView img_empty = (ImageView)views.findViewById(R.id.img_empty);
			img_empty.setBackgroundResource(R.drawable.empty_finance);
			tv_empty_notice.setText(R.string.empty_drawrecord_text);
			tv_action_item.setText("去选货");
			// The action button opens the main screen on its found section via UiHelper.
			tv_action_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiHelper.startMainOfFound(activity);
				}
			});
			pull_refresh_scrollview.setVisibility(View.GONE);
		} else {
			pull_refresh_scrollview.setVisibility(View.VISIBLE);
		}
		
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onResponseFail(String url, int errno, String err) {
		super.onResponseFail(url, errno, err);
		// The guard keeps page at 1 or higher, so a failed first load or pull-down retries page 1.
		if (page > 1) {
			page--;
		}
		dismissLoadingDialog();
		// Ends the pull indicator on failure as well, so the view can be pulled again.
		pull_refresh_scrollview.onRefreshComplete();
		Toaster.showTextToast(activity, err);
	}

	@Override
	public void onResponseSuccess(int id, String contentAsString) {
		super.onResponseSuccess(id, contentAsString);
		pull_refresh_scrollview.onRefreshComplete();
		dismissLoadingDialog();
		RecordResult rc = JSON.parseObject(contentAsString, RecordResult.class);
		// Page 1 swaps in the new list; a later page appends to the existing list and notifies the
		// adapter by hand, because addAll alone does not redraw the rows.
		if(page==1) {
			adapter.setRecords(rc.lists);
		}else{
			adapter.getRecords().addAll(rc.lists);
			adapter.notifyDataSetChanged();
		}
		List<Record> list = rc.lists;
    	// A full page means more may follow. With limit 10, a reply of 10 rows enables both pull
    	// directions, while 7 rows or a null list leave pull-down only, which disables load-more.
    	if (list != null && list.size() >= limit) {
    		pull_refresh_scrollview.setMode(Mode.BOTH);
    	} else {
    		pull_refresh_scrollview.setMode(Mode.PULL_FROM_START);
    	}
    	
    	checkforShowEmptyView();
	}
  
}
