/*
 * Shows a paged, pull-to-refresh list of one shop customer's trades. initView reads the customer
 * id from the intent, wires pull-down (offset reset, flag 1000) and pull-up (flag 1001), then
 * fires the first request. A success with connection id 4022 is parsed, control_list_view clears
 * the old rows on a pull-down, the new rows are appended, and OnFinal updates the empty view,
 * stops the refresh animation and advances pageNo. ListViewFlag, pageNo, listdata and
 * listdata_temp are shared by these steps, so the flag has to be set before each request is sent.
 */
package com.cyneren.wfx.view.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.util.Utils;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.CustomerOrder;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class MyCustomerOrderActivity extends BaseActivity {

	PullToRefreshListView listview;
	MyCustomerOrderActivity activity = this;
	Adapter adapter = new Adapter();
	/**
	 * Every row on screen. The adapter reads this list directly, so each change must be followed
	 * by notifyDataSetChanged.
	 */
	List<CustomerOrder.Trade_arrEntity> listdata = new ArrayList<CustomerOrder.Trade_arrEntity>();
	/**
	 * Rows from the latest successful response only. OnFinal uses its size to advance the offset
	 * and to decide whether to show the no-more-data toast.
	 */
	List<CustomerOrder.Trade_arrEntity> listdata_temp = new ArrayList<CustomerOrder.Trade_arrEntity>();
	/**
	 * Row offset sent as "offset" in the limit JSON. It starts at 0 for the first load.
	 */
	int pageNo = 0;
	int pageSize = 10;
	// 1000：下拉刷新，1001：上拉加载更多
	int ListViewFlag = 1001;
	boolean bChange = false;
	/**
	 * Customer id from the "id" extra, sent as shop_customer_id on every request.
	 */
	String id = "";

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_customer_order;
	}

	@Override
	protected void initView() {
		super.initView();
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("TA的订单");
		tv_bar_right_title.setText("");
		id = getIntent().getStringExtra("id");
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the offset makes a refresh fetch from the first row. Pull-up keeps
				// pageNo as OnFinal or onResponseFail last left it.
				pageNo = 0;
				ListViewFlag = 1000;
				requestNetDate_REQUEST_CUSTOMER_TRADE();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ListViewFlag = 1001;
				requestNetDate_REQUEST_CUSTOMER_TRADE();
			}

		});
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		initListView();
		// This initial request runs with the default flag, 1001.
		requestNetDate_REQUEST_CUSTOMER_TRADE();
	}

	void initListView() {

		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
	}

	/**
	 * Builds the trade-list request from the current pageNo. The limit is a JSON string made by
	 * concatenation, so pageNo 17 gives {"offset":17,"limit":10}. The page size is fixed at 10
	 * here, and the TreeMap sends the keys in sorted order.
	 */
	void requestNetDate_REQUEST_CUSTOMER_TRADE() {
		String limit = "{\"offset\":" + pageNo + ",\"limit\":" + 10 + "}";
		JSONArray su_extras_array = new JSONArray();
		su_extras_array.put("new_product_count");
		su_extras_array.put("product_count");
		Map<String, Object> datamaps = new TreeMap<String, Object>();
		datamaps.put("shop_id", PreferenceUtil.getInstance(activity).getShopId());
		datamaps.put("shop_customer_id", id);
		datamaps.put("limit", limit);
		datamaps.put("has_item", 1);
		getRequestController().requestNetDate_customer_trade_list(datamaps);
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {
		case 4022:
			// The whole response body is parsed into CustomerOrder, and its trade array becomes
			// this page's rows.
			CustomerOrder bean = JSON.parseObject(response, CustomerOrder.class);
			listdata_temp = bean.getTrade_arr();
			// This must run before addAll. On a pull-down it empties listdata first, so old rows
			// are replaced rather than duplicated.
			control_list_view();
			listdata.addAll(listdata_temp);
			adapter.notifyDataSetChanged();
			OnFinal();
			break;
		}
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {
		// A failure still stops the refresh animation through OnFinal. The offset is then
		// re-derived from the rows actually shown.
		case 4022:
			OnFinal();
			pageNo = listdata.size();
			break;
		}
	}

	/**
	 * Only the pull-down flag (1000) changes anything here: it clears listdata. A load-more leaves
	 * the existing rows in place.
	 */
	void control_list_view() {

		if (ListViewFlag == 1000) {
			if (listdata.size() > 0 && listdata_temp.size() > 0) {

			}
			listdata.clear();
		}
		if (ListViewFlag == 1001) {

		}

	}

	/**
	 * Runs after the new rows are added, so the empty view checks the final list. The toast fires
	 * only when a load-more brought back zero rows.
	 */
	void OnFinal() {
		GlobalUtils.control_empty_view2(activity, listview, listdata, R.drawable.yellow_monster, "暂无订单信息", "", null);
		listview.onRefreshComplete();
		if (listdata.size() == 0) {

		}
		if (ListViewFlag == 1001 && listdata_temp.size() == 0) {
			Utils.showToastShort(activity, "没有更多数据~");
		}
		if (ListViewFlag == 1000) {
			
		}
		// pageNo is a row offset, not a page index: it grows by the rows just received. For
		// example, 10 then 7 rows gives an offset of 17. After a failed request
		// onResponseFail sets it back to the rows shown.
		pageNo += listdata_temp.size();
		CloseDialog();

	}

	void CloseDialog() {
		LoadingDialogController.getInstance().dismissProgressDialog();
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listdata.size();
		}

		@Override
		public Object getItem(int i) {
			return listdata.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			CustomerOrder.Trade_arrEntity bean = listdata.get(i);
			ViewHolder holder;
			// A recycled view is reused only when its holder was built for this same position. Any
			// other position inflates a fresh row, so views are never shared between indexes.
			if (view != null && ((ViewHolder) view.getTag()).pos == i) {
				holder = (ViewHolder) view.getTag();
			} else {
				holder = new ViewHolder();
				holder.pos = i;
				// Inflating with a null parent means the root's layout params from the item layout
				// are not applied.
				view = activity.getLayoutInflater().inflate(R.layout.layout_my_customer_orders_item, null);
				holder.iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
				holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				holder.tv_sell = (TextView) view.findViewById(R.id.tv_sell);
				holder.tv_color = (TextView) view.findViewById(R.id.tv_color);
				holder.tv_size = (TextView) view.findViewById(R.id.tv_size);
				holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
				holder.tv_num_products = (TextView) view.findViewById(R.id.tv_num_products);
				holder.tv_pay_money = (TextView) view.findViewById(R.id.tv_pay_money);
				view.setTag(holder);
			}
			// Glide loads the trade image into the row's logo view.
			Glide.with(activity).load(bean.getImg()).into(holder.iv_logo);
			holder.tv_title.setText(bean.getName());
			holder.tv_sell.setText("¥" + bean.getTotal_price());
			holder.tv_num.setText("" + bean.getNumber());
			// Only the first trade item's props are shown. One prop fills the colour line, and two
			// or more also fill the size line; both are cleared first for a reused row.
			holder.tv_color.setText("");
			holder.tv_size.setText("");
			if (bean.getTrade_item_arr() != null && bean.getTrade_item_arr().size() > 0) {
				if (bean.getTrade_item_arr().get(0).getProps_arr().size() == 1) {
					holder.tv_color.setText(bean.getTrade_item_arr().get(0).getProps_arr().get(0).getLabel() + "  "
							+ bean.getTrade_item_arr().get(0).getProps_arr().get(0).getName());
				} else if (bean.getTrade_item_arr().get(0).getProps_arr().size() > 1) {
					holder.tv_color.setText(bean.getTrade_item_arr().get(0).getProps_arr().get(0).getLabel() + "  "
							+ bean.getTrade_item_arr().get(0).getProps_arr().get(0).getName());
					holder.tv_size.setText(bean.getTrade_item_arr().get(0).getProps_arr().get(1).getLabel() + "  "
							+ bean.getTrade_item_arr().get(0).getProps_arr().get(1).getName());
				}
			}

			return view;
		}

		/**
		 * Caches a row's child views together with the position it was created for. getView
		 * compares that position before reusing the row.
		 */
		class ViewHolder {
			int pos;
			ImageView iv_logo;
			TextView tv_title;
			TextView tv_sell;
			TextView tv_color;
			TextView tv_size;
			TextView tv_num;
			TextView tv_num_products;
			TextView tv_pay_money;
		}
	}

}
