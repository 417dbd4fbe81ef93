/*
 * Shows the shop's orders as a paged pull-to-refresh list, with six filter tabs along a horizontal
 * scroll bar. Each tab click rebuilds the shared filter map datamaps, resets the item offset
 * pageNo, and sets bChange. It then calls requestNetDate_listshoptrade, which adds paging, shop
 * id, fields and sort keys and sends the request through the base activity's request controller.
 * The reply arrives in onResponseSuccess under connection id 4005 and is parsed with fastjson. It
 * replaces listdata on a refresh or tab change and is appended otherwise, after which OnFinal
 * advances pageNo by the rows received. The adapter renders the first item of each order and reads
 * last_index to decide tab-specific fields.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyneren.wfx.bean.my.ShopTrade;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.MainActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * 我的订单
 */
public class MyOrdersActivity extends BaseActivity {

	MyOrdersActivity activity = this;
	/**
	 * Row adapter backed by listdata; it also reads last_index, so rows render differently per
	 * selected tab.
	 */
	Adapter adapter = new Adapter();
	@Override
	protected int getContentViewRes() { return R.layout.activity_my_orders; }
	PullToRefreshListView listview;
	/**
	 * Backing list for the adapter; holds every row loaded so far for the current tab.
	 */
	List<ShopTrade.Trade_arrEntity> listdata = new ArrayList<ShopTrade.Trade_arrEntity>();
	/**
	 * Only the most recent page from the server; OnFinal uses its size to advance pageNo and to
	 * detect the end of the list.
	 */
	List<ShopTrade.Trade_arrEntity> listdata_temp = new ArrayList<ShopTrade.Trade_arrEntity>();
	/**
	 * Row offset sent to the server, not a page number: each response adds its row count, so after
	 * pages of 10 and 4 rows it is 14.
	 */
	int pageNo = 0;
	int pageSize = 10;
	int ListViewFlag = 1001;// 1000表示刷新，1001表示加载更多
	/**
	 * Set by tab clicks so the next successful response replaces listdata instead of appending;
	 * onResponseSuccess resets it.
	 */
	boolean bChange = false;
	static int num_need_pay = 0 ;

	String status = "";
	String create_type = "";
	String finacial_status = "";

	/**
	 * Current request parameters; tab clicks replace the filter keys, while pull-down and pull-up
	 * reuse the map so the active tab's filter carries over.
	 */
	Map<String,Object> datamaps = new TreeMap<String, Object>();

	@Override
	protected void initView() {
		super.initView();
		TextView tv_bar_title = ((TextView)findViewById(R.id.tv_bar_title));
		TextView tv_bar_right_title = ((TextView)findViewById(R.id.tv_bar_right_title));

		tv_bar_title.setText("我的订单");
		tv_bar_right_title.setText("");

		//分类查询
		initBar();

		listview = (PullToRefreshListView)findViewById(R.id.listview);

		listview.setAdapter(adapter);
		// Pull-down restarts from offset 0 with the loading dialog flag false; pull-up keeps the
		// current offset so the server returns the next rows.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 0;
				ListViewFlag = 1000;
				requestNetDate_listshoptrade(datamaps,false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ListViewFlag = 1001;
				requestNetDate_listshoptrade(datamaps,true);
			}
		});
		// BOTH enables the header (refresh) and the footer (load more) gestures.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		initListView();

		// First load uses the same create_type filter as the first tab, but last_index stays -1,
		// so no tab is highlighted yet.
		pageNo = 0;
		JSONArray array = new JSONArray();
		array.put("");
		array.put("share");
		datamaps.put("create_type",array);
		requestNetDate_listshoptrade(datamaps,true);

	}


	// 初始化上拉加载更多的文字
	void initListView() {
		// (true, false) selects only the header labels; the call below with (false, true) selects
		// only the footer labels.
		ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");//刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");//刷新时
		startLabels.setReleaseLabel("放开刷新...");//下来达到一定距离时，显示的提示


		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");//刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");//刷新时
		endLabels.setReleaseLabel("放开刷新...");//上拉达到一定距离时，显示的提示


	}


	// 分类查询
	HorizontalScrollView hsv;
	LinearLayout bar_container;
	TextView tv_a, tv_b, tv_c, tv_d ,tv_e,tv_f;
	LinearLayout layout_a, layout_b, layout_c, layout_d,layout_e,layout_f;
	LinearLayout layout_a_line, layout_b_line, layout_c_line, layout_d_line,layout_e_line,layout_f_line;
	TextView tv_c_num, tv_d_num;
	/**
	 * Index of the selected tab, 0 to 5, or -1 before any click; ShowColor also uses it as a child
	 * index of bar_container, so the tab order there must match these indices.
	 */
	int last_index = -1;

	/**
	 * Binds the six tabs and gives each a click handler that rebuilds the filter and reloads from
	 * offset 0.
	 */
	void initBar() {
		hsv = (HorizontalScrollView) findViewById(R.id.hsv);
		bar_container = (LinearLayout)findViewById(R.id.bar_container);

		layout_a = (LinearLayout) findViewById(R.id.layout_a);
		layout_b = (LinearLayout) findViewById(R.id.layout_b);
		layout_c = (LinearLayout) findViewById(R.id.layout_c);
		layout_d = (LinearLayout) findViewById(R.id.layout_d);
		layout_e = (LinearLayout) findViewById(R.id.layout_e);
		layout_f = (LinearLayout) findViewById(R.id.layout_f);

		layout_a_line = (LinearLayout) findViewById(R.id.layout_a_line);
		layout_b_line = (LinearLayout) findViewById(R.id.layout_b_line);
		layout_c_line = (LinearLayout) findViewById(R.id.layout_c_line);
		layout_d_line = (LinearLayout) findViewById(R.id.layout_d_line);
		layout_e_line = (LinearLayout) findViewById(R.id.layout_e_line);
		layout_f_line = (LinearLayout) findViewById(R.id.layout_f_line);

		tv_a = (TextView) findViewById(R.id.tv_a);
		tv_b = (TextView) findViewById(R.id.tv_b);
		tv_c = (TextView) findViewById(R.id.tv_c);
		tv_d = (TextView) findViewById(R.id.tv_d);
		tv_e = (TextView) findViewById(R.id.tv_e);
		tv_f = (TextView) findViewById(R.id.tv_f);

		tv_c_num = (TextView) findViewById(R.id.tv_c_num);
		tv_d_num = (TextView) findViewById(R.id.tv_d_num);

		// 全部
		layout_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the tab that is already selected does nothing, so no duplicate request
				// is sent.
				if (last_index != 0) {
					ShowColor(0);
					pageNo = 0;
					bChange = true;

					// Clearing drops the previous tab's status keys; the paging and sort keys are
					// added back by requestNetDate_listshoptrade.
					datamaps.clear();
					JSONArray array = new JSONArray();
					array.put("");
					array.put("share");
					datamaps.put("create_type",array);
					requestNetDate_listshoptrade(datamaps,true);

				}
			}
		});
		// Same as the first tab except create_type holds only the empty string, so "share" is not
		// included.
		layout_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (last_index != 1) {
					ShowColor(1);
					bChange = true;
					pageNo = 0;
					datamaps.clear();
					JSONArray array = new JSONArray();
					array.put("");
					datamaps.put("create_type",array);
					requestNetDate_listshoptrade(datamaps,true);

				}
			}
		});
		//已创建
		layout_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (last_index != 2) {
					ShowColor(2);
					bChange = true;
					pageNo = 0;
					datamaps.clear();

					JSONArray array = new JSONArray();
					// Only "share" orders, the set for which the adapter shows the profit line.
					array.put("share");
					datamaps.put("create_type",array);
					requestNetDate_listshoptrade(datamaps,true);

				}
			}
		});
		//待付款
		layout_d.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (last_index != 3) {
					ShowColor(3);
					bChange = true;
					pageNo = 0;
					datamaps.clear();

					// Filters open orders whose financial status is pending; onResponseSuccess
					// shows this result's count on tv_d_num.
					datamaps.put("financial_status", "pending");
					datamaps.put("status", "open");

					JSONArray array = new JSONArray();
					array.put("");
					array.put("share");
					datamaps.put("create_type",array);
					requestNetDate_listshoptrade(datamaps,true);

				}
			}
		});
		//待发货
		layout_e.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (last_index != 4) {
					ShowColor(4);
					bChange = true;
					pageNo = 0;
					datamaps.clear();

					datamaps.put("financial_status", "paid");
					datamaps.put("status", "open");
					// The value is the literal four-character string "null", not a JSON null.
					datamaps.put("fulfillment_status", "null");

					JSONArray array = new JSONArray();
					array.put("");
					array.put("share");
					datamaps.put("create_type",array);
					requestNetDate_listshoptrade(datamaps,true);

				}
			}
		});
		//待收货
		layout_f.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (last_index != 5) {
					ShowColor(5);
					bChange = true;
					pageNo = 0;
					datamaps.clear();

					datamaps.put("financial_status", "paid");
					datamaps.put("status", "open");
					datamaps.put("fulfillment_status", "fulfilled");

					JSONArray array = new JSONArray();
					array.put("");
					array.put("share");
					datamaps.put("create_type",array);
					requestNetDate_listshoptrade(datamaps,true);

				}
			}
		});

	}

	/**
	 * Highlights tab flag and scrolls the bar by the distance between the old and new tab
	 * positions, then records flag in last_index.
	 */
	void ShowColor(int flag) {

		// ViewGroup.getChildAt returns null for an out-of-range index, so on the first click
		// (last_index -1) left stays 0.
		View last_view = bar_container.getChildAt(last_index);
		View now = bar_container.getChildAt(flag);
		int left = 0;
		if (last_view != null) {
			left = last_view.getLeft();
		}

		int left_new = now.getLeft();

		// Example: old tab at left 200, new tab at left 500, so the bar scrolls 300 pixels right;
		// moving back scrolls -300.
		hsv.scrollBy(left_new - left, 0);

		last_index = flag;
		switch (flag) {
			case 0:
				tv_a.setTextColor(getResources().getColor(R.color.bar_slide_orange));
				tv_b.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_c.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_d.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_e.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_f.setTextColor(getResources().getColor(R.color.bar_slide_gray));

				layout_a_line.setVisibility(View.VISIBLE);
				layout_b_line.setVisibility(View.GONE);
				layout_c_line.setVisibility(View.GONE);
				layout_d_line.setVisibility(View.GONE);
				layout_e_line.setVisibility(View.GONE);
				layout_f_line.setVisibility(View.GONE);
				break;
			case 1:
				tv_a.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_b.setTextColor(getResources().getColor(R.color.bar_slide_orange));
				tv_c.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_d.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_e.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_f.setTextColor(getResources().getColor(R.color.bar_slide_gray));

				layout_a_line.setVisibility(View.GONE);
				layout_b_line.setVisibility(View.VISIBLE);
				layout_c_line.setVisibility(View.GONE);
				layout_d_line.setVisibility(View.GONE);
				layout_e_line.setVisibility(View.GONE);
				layout_f_line.setVisibility(View.GONE);
				break;
			case 2:
				tv_a.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_b.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_c.setTextColor(getResources().getColor(R.color.bar_slide_orange));
				tv_d.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_e.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_f.setTextColor(getResources().getColor(R.color.bar_slide_gray));

				layout_a_line.setVisibility(View.GONE);
				layout_b_line.setVisibility(View.GONE);
				layout_c_line.setVisibility(View.VISIBLE);
				layout_d_line.setVisibility(View.GONE);
				layout_e_line.setVisibility(View.GONE);
				layout_f_line.setVisibility(View.GONE);
				break;
			case 3:
				tv_a.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_b.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_c.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_d.setTextColor(getResources().getColor(R.color.bar_slide_orange));
				tv_e.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_f.setTextColor(getResources().getColor(R.color.bar_slide_gray));

				layout_a_line.setVisibility(View.GONE);
				layout_b_line.setVisibility(View.GONE);
				layout_c_line.setVisibility(View.GONE);
				layout_d_line.setVisibility(View.VISIBLE);
				layout_e_line.setVisibility(View.GONE);
				layout_f_line.setVisibility(View.GONE);
				break;
			case 4:
				tv_a.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_b.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_c.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_d.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_e.setTextColor(getResources().getColor(R.color.bar_slide_orange));
				tv_f.setTextColor(getResources().getColor(R.color.bar_slide_gray));

				layout_a_line.setVisibility(View.GONE);
				layout_b_line.setVisibility(View.GONE);
				layout_c_line.setVisibility(View.GONE);
				layout_d_line.setVisibility(View.GONE);
				layout_e_line.setVisibility(View.VISIBLE);
				layout_f_line.setVisibility(View.GONE);

				break;
			case 5:
				tv_a.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_b.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_c.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_d.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_e.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_f.setTextColor(getResources().getColor(R.color.bar_slide_orange));

				layout_a_line.setVisibility(View.GONE);
				layout_b_line.setVisibility(View.GONE);
				layout_c_line.setVisibility(View.GONE);
				layout_d_line.setVisibility(View.GONE);
				layout_e_line.setVisibility(View.GONE);
				layout_f_line.setVisibility(View.VISIBLE);

				break;
			default:
				break;
		}
	}

	/**
	 * Adds the per-request keys to the given map in place (the parameter shadows the field and is
	 * the same map). With pageNo 20, limit becomes {"offset":20,"limit":10}; the page size is the
	 * literal 10, not pageSize.
	 */
	void requestNetDate_listshoptrade(Map<String,Object> datamaps,boolean bProgress){

		// 分页参数
		String limit = "{" + "\"offset\":" + pageNo + "," + "\"limit\":" + "10"
				+ "}";
		datamaps.put("shop_id",PreferenceUtil.getInstance(activity).getShopId());
		datamaps.put("limit", limit);

		// fields and order_by are sent as JSON text, while create_type is an org.json JSONArray
		// object; the list is ordered by updated_at, newest first.
		datamaps.put("fields",
				"[\"supplier_info\",\"trade_item_arr\", \"trade_info\"]");
		datamaps.put("order_by", "{\"item\":\"updated_at\",\"order\":\"desc\"}");

		// bProgress is passed through unchanged: pull-down passes false, and tab clicks, pull-up
		// and the first load pass true.
		getRequestController().requestNetDate_listshoptrade(datamaps,bProgress);

	}




	/**
	 * Total count reported by the server for the current filter; the adapter's getCount uses
	 * listdata.size(), not this field.
	 */
	int count = 0;
	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		// Dismissed before parsing, so a parse failure below cannot leave the dialog showing.
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {
			case 4005:// 获取订单列表
				ShopTrade shoptrade = JSON.parseObject(response, ShopTrade.class);

				listdata_temp = shoptrade.getTrade_arr();
				// A missing trade_arr is treated as an empty page.
				if (listdata_temp == null) {
					listdata_temp = new ArrayList<ShopTrade.Trade_arrEntity>();
				}
				// Unboxes getCount(), which throws if the response carries no count.
				count = shoptrade.getCount();

				//这里判断一下如果是刷新 则先删除原来的数据

				control_list_view();

				// pageNo is 0 after both a pull-down and a tab click, so either condition leads to
				// replacement; only a pull-up appends.
				if(bChange ||pageNo ==0){
					listdata.clear();
					bChange = false;
				}

				// Appending before OnFinal matters: OnFinal decides the empty view from listdata
				// and advances pageNo from listdata_temp.
				listdata.addAll(listdata_temp);
				adapter.notifyDataSetChanged();

				OnFinal();

				//显示待付款数量
				if(last_index == 3){
					// Only the pending-payment tab updates its badge; it becomes invisible when
					// the count is zero so "0" is never shown.
					tv_d_num.setText(""+shoptrade.getCount());
					if(shoptrade.getCount() != 0 )
						tv_d_num.setVisibility(View.VISIBLE);
					else
						tv_d_num.setVisibility(View.INVISIBLE);
				}

				break;

			default:
				break;
		}

	}

	@Override
	public void onResponseFail(String errorCode, int connectionId,
							   String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		LoadingDialogController.getInstance().dismissProgressDialog();
		// Ends the pull animation so the list accepts gestures again; listdata and pageNo are
		// unchanged, so the next pull-up asks for the same offset.
		listview.onRefreshComplete();
	}

	/**
	 * On a refresh (flag 1000) listdata is cleared before the new page is added; the nested checks
	 * and the load-more branch take no action.
	 */
	void control_list_view() {
		if (ListViewFlag == 1000) {
			//刷新
			if (listdata.size() > 0) {
				if (listdata_temp.size() > 0) {

				}
			}
			listdata.clear();
		}

		if (ListViewFlag == 1001) {
			//加载更多

		}
	}
	/**
	 * Finishes handling a list response: updates the empty-state view, stops the refresh
	 * animation, shows an end-of-list toast, and moves the offset forward.
	 */
	void OnFinal() {
		GlobalUtils.control_empty_view2(activity,listview,listdata, R.drawable.primitive,"转发朋友圈，订单滚滚来！","我要找货",new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The empty-state button returns to MainActivity with CLEAR_TOP and sets the
				// DataSource flag before navigating.
				Intent intent = new Intent(activity,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				DataSource.setGoToFound(true);
				intentToActivity(intent,true,false);
			}
		});
		listview.onRefreshComplete();

		if (listdata.size() == 0) {
			//暂无数据

		}

		// The toast depends on ListViewFlag, which tab clicks do not change, so after a pull-down
		// an empty tab shows no toast.
		if (ListViewFlag == 1001) {
			//加载更多 如果为0，显示已到底部
			if(listdata_temp.size() == 0){
				Utils.showToastShort(activity,"没有更多数据~");
			}
		}else if(ListViewFlag == 1000){
			//刷新
		}

		// An empty page adds 0, so repeated pull-ups keep requesting the same offset.
		pageNo += listdata_temp.size();

		CloseDialog();
	}
	void CloseDialog() { LoadingDialogController.getInstance().dismissProgressDialog(); }

	/**
	 * A row is reused only when its holder was built for the same position; otherwise a new row is
	 * inflated.
	 */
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
		public View getView(final int i, View convertView, ViewGroup viewGroup) {

			// Each order shows only its first trade item, so trade_item_arr must be non-null and
			// non-empty or get(0) throws.
			final ShopTrade.Trade_arrEntity bean = listdata.get(i) ;
			ShopTrade.Trade_arrEntity.Trade_item_arrEntity bean_child = null;

			GroupViewHolder holder;

			// The tag is always a GroupViewHolder because every inflated row sets it below;
			// comparing pos limits reuse to the same index.
			if (convertView != null && (((GroupViewHolder)convertView.getTag()).pos == i)) {
				holder = (GroupViewHolder) convertView.getTag();
			} else {

				holder = new GroupViewHolder();
				holder.pos = i;
				// Inflating with a null parent means layout params from the item's root element
				// are not applied.
				convertView = activity.getLayoutInflater().inflate(R.layout.layout_my_orders_item, null);
				holder.tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
				holder.tv_group_status = (TextView) convertView.findViewById(R.id.tv_group_status);

				holder.iv_time_label = (ImageView) convertView.findViewById(R.id.iv_time_label);
				holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
				holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_sell = (TextView) convertView.findViewById(R.id.tv_sell);

				holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
				holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.tv_num_products = (TextView) convertView.findViewById(R.id.tv_num_products);
				holder.tv_pay_money = (TextView) convertView.findViewById(R.id.tv_pay_money);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.sku_01 = (TextView) convertView.findViewById(R.id.sku_01);
				holder.sku_02 = (TextView) convertView.findViewById(R.id.sku_02);
				holder.layout_detail = (LinearLayout) convertView.findViewById(R.id.layout_detail);
				// The listener captures i when the row is created; since the row is reused only
				// for that same position, i stays correct.
				holder.layout_detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(activity,MyOrdersDetailActivity.class);
						intent.putExtra("name",listdata.get(i).getSupplier_info().getSupplier_title());
						intent.putExtra("id",listdata.get(i).getId());
						startActivity(intent);
					}
				});

				holder.layout_profit_money  = (LinearLayout) convertView.findViewById(R.id.layout_profit_money);
				holder.tv_profit_money = (TextView) convertView.findViewById(R.id.tv_profit_money);
				convertView.setTag(holder);
			}

			holder.tv_group_title.setText(bean.getSupplier_info().getSupplier_title());
			holder.tv_group_status.setText(bean.getShow_status());

			if(bean.getStatus().equals("open") && bean.getFinancial_status().equals("pending")){
				//待付款 加时间
				holder.tv_order_time.setVisibility(View.VISIBLE);
				holder.iv_time_label.setVisibility(View.VISIBLE);

				// Only open orders with financial status pending show the countdown; every other
				// row hides both the label and the timer.
				long time_end = bean.getClosed_at();

				// The cast requires the item layout to declare tv_order_time as a
				// MyOrderListTimeView.
				MyOrderListTimeView TimeView = (MyOrderListTimeView) holder.tv_order_time;
				// closed_at is treated as epoch seconds; the countdown runs to that moment.
				TimeView.start(time_end * 1000);


			}else{
				// INVISIBLE keeps the space, so row height does not change between pending and
				// other orders.
				holder.iv_time_label.setVisibility(View.INVISIBLE);
				holder.tv_order_time.setVisibility(View.INVISIBLE);
			}

			{
				List<ShopTrade.Trade_arrEntity.Trade_item_arrEntity> bean_child_array = bean.getTrade_item_arr();

				// Image, title, price, props and quantity all come from this first item, while the
				// total price belongs to the whole order.
				bean_child = bean_child_array.get(0);

				Glide.with(activity)
						.load(bean_child.getImg())
						.into(holder.iv_logo);

				holder.tv_title.setText(bean_child.getTitle());
				holder.tv_sell.setText("¥" + bean_child.getPrice());

				// With one prop only tv_color is set; with two or more the first two fill tv_color
				// and tv_size and the rest are ignored. Both are cleared first, so with no props
				// they stay empty.
				holder.tv_color.setText("");
				holder.tv_size.setText("");
				if (bean_child.getProps_arr() != null) {
					if (bean_child.getProps_arr().size() == 1) {
						holder.tv_color.setText(
								bean_child.getProps_arr().get(0).getLabel()
								+ "  "
								+ bean_child.getProps_arr().get(0).getName());
					} else if (bean_child.getProps_arr().size() >= 2) {
						holder.tv_color.setText(
								bean_child.getProps_arr().get(0).getLabel()
								+ "  "
								+ bean_child.getProps_arr().get(0).getName());

						holder.tv_size.setText(
								bean_child.getProps_arr().get(1).getLabel()
								+ "  "
								+ bean_child.getProps_arr().get(1).getName());
					}
				}

				// Counts the order's line items, not the sum of their quantities: two items with
				// quantity 3 each show "共2件".
				holder.tv_num_products.setText("共"
						+ bean.getTrade_item_arr().size() + "件");
				holder.tv_pay_money.setText("￥" + bean.getTotal_price());
				holder.tv_num.setText("" + bean_child.getQuantity());
				holder.sku_01.setText("");
				holder.sku_02.setText("");
			}
			String time = GlobalUtils.formatTime("" + bean.getUpdated_at());
			// Hidden on every bind, because a row kept at the same position is reused after a tab
			// switch and could otherwise keep the profit line.
			holder.layout_profit_money.setVisibility(View.GONE);
			if(last_index == 0 ||last_index == 1){

			}else if(last_index ==2){

				//已创建

				holder.layout_profit_money.setVisibility(View.VISIBLE);

				// Both totals are converted with Float.valueOf, so non-numeric text throws here.
				Float total_price_i = Float.valueOf(bean.getTotal_price());
				Float total_price_j = Float.valueOf(bean.getTrade_info().getTotal_price());
				// Profit is the trade_info total minus the order total, formatted to two decimals:
				// 128.5 − 100 gives "￥28.50", and a larger order total gives a negative value.
				float money = total_price_j - total_price_i ;

				DecimalFormat myformat = new DecimalFormat();
				myformat.applyPattern("0.00");
				String str_fomart = myformat.format(money);

				String str = "￥" + str_fomart;

				holder.tv_profit_money.setText(str);
				holder.tv_pay_money.setText("￥" + bean.getTrade_info().getTotal_price());

			}else if(last_index ==3){
				//待付款
			}else if(last_index ==4){

				//待发货
			}else if(last_index ==5){
				//待收货
			}

			holder.tv_time.setText(time);

			return convertView;
		}

		/**
		 * pos records the list index this row was built for and is the only thing the reuse check
		 * compares.
		 */
		class GroupViewHolder {
			int pos;
			TextView tv_group_title;
			TextView tv_group_status;
			ImageView iv_time_label;
			TextView tv_order_time;
			ImageView iv_logo;
			TextView tv_title;
			TextView tv_sell;

			TextView tv_color;
			TextView tv_size;
			TextView tv_num;
			TextView tv_num_products;
			TextView tv_pay_money;
			TextView tv_time;
			TextView sku_01;
			TextView sku_02;
			LinearLayout layout_detail;

			LinearLayout layout_profit_money;
			TextView tv_profit_money;

		}
	}
}
