/*
 * Shows the shop's forwarded products in a pull-to-refresh list split across three status tabs,
 * and lets the user share or delete each row. Tab clicks, pull-down and pull-up all set status,
 * pageNo and ListViewFlag, then call requestNetDate_listproduct. Its reply reaches
 * onResponseSuccess under id 4011, which rebuilds or extends listdata and hands off to OnFinal.
 * OnFinal advances the offset, shows the empty view and stops the refresh spinner. Deleting goes
 * through a confirm dialog, records the row in bean_cur and sends a request; on success, id 4012,
 * that row is removed.
 */
package com.cyneren.wfx.view.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.util.Utils;
import com.app.util.Utils_Dialog;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.ProductsList;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.share.ShareTmpProductActivity;
import com.cyneren.wfx.module.mine.MyWebViewActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProductsActivity extends BaseActivity {
	MyProductsActivity activity = this;
	PullToRefreshListView listview;
	Adapter adapter = new Adapter();
	/**
	 * listdata backs the adapter, while listdata_temp holds only the last page received, whose
	 * size OnFinal uses to advance the offset and to detect the end of data.
	 */
	List<ProductsList.Tmp_product_arrEntity> listdata = new ArrayList<ProductsList.Tmp_product_arrEntity>();
	List<ProductsList.Tmp_product_arrEntity> listdata_temp = new ArrayList<ProductsList.Tmp_product_arrEntity>();
	/**
	 * An item offset, not a page number: OnFinal adds the number of items received, so after two
	 * full pages of 10 it is 20.
	 */
	int pageNo = 0;
	int pageSize = 10;
	/**
	 * 1000 makes the next list reply replace the rows (pull-down or tab change), 1001 appends them
	 * (pull-up); the first load starts at 1001, where pageNo 0 still forces a clear.
	 */
	int ListViewFlag = 1001;
	LinearLayout bar_container;
	LinearLayout layout_a, layout_b, layout_c;
	LinearLayout layout_a_line, layout_b_line, layout_c_line;
	TextView tv_a, tv_b, tv_c;
	/**
	 * Set by a tab click so the next list reply drops the rows of the previously shown tab.
	 */
	boolean bChange = false;
	/**
	 * Sent as the status parameter of every list request; the default matches the first tab, which
	 * is what the first load shows.
	 */
	String status = "onsale";
	/**
	 * Row waiting for the server to confirm its deletion; it is removed from listdata when the
	 * 4012 reply arrives.
	 */
	ProductsList.Tmp_product_arrEntity bean_cur = null;
	/**
	 * cur drives the row styling in getView, while last_index stops re-requesting the tab already
	 * selected and picks the empty-view message; -1 means no tab has been tapped yet and is
	 * treated like the first tab.
	 */
	int cur = 0;
	int last_index = -1;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_my_products;
	}

	@Override
	protected void initView() {
		super.initView();
		tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("我的转发");
		tv_bar_right_title.setText("");
		initBar();
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		/**
		 * 下拉刷新 / 上拉加载更多
		 */
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at offset 0 in replace mode, whereas pull-up keeps pageNo as
				// the offset of the next page.
				pageNo = 0;
				ListViewFlag = 1000;
				requestNetDate_listproduct();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ListViewFlag = 1001;
				requestNetDate_listproduct();
			}
		});
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉、上拉时的提示文字
		initListView();
		// First load uses the initial field values: status onsale, offset 0, limit 10.
		requestNetDate_listproduct();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Positions are shifted by one because the pull-to-refresh list puts its header
				// row at position 0, so the first product arrives as i = 1.
				ProductsList.Tmp_product_arrEntity bean = listdata.get(i - 1);
				Intent intent = new Intent(activity, MyWebViewActivity.class);
				intent.putExtra("id_product", bean.getProduct_id());
				intent.putExtra("id_supplier", bean.getSupplier_id());
				intent.putExtra("url", bean.getUrl());
				intent.putExtra("title", bean.getProduct().getTitle());
				intent.putExtra("img", bean.getProduct().getImg());
				startActivity(intent);
			}
		});
	}

	void initListView() {
		ILoadingLayout startLabels = listview
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
		ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
	}

	void initBar() {
		bar_container = (LinearLayout) findViewById(R.id.bar_container);
		layout_a = (LinearLayout) findViewById(R.id.layout_a);
		layout_b = (LinearLayout) findViewById(R.id.layout_b);
		layout_c = (LinearLayout) findViewById(R.id.layout_c);

		layout_a_line = (LinearLayout) findViewById(R.id.layout_a_line);
		layout_b_line = (LinearLayout) findViewById(R.id.layout_b_line);
		layout_c_line = (LinearLayout) findViewById(R.id.layout_c_line);

		tv_a = (TextView) findViewById(R.id.tv_a);
		tv_b = (TextView) findViewById(R.id.tv_b);
		tv_c = (TextView) findViewById(R.id.tv_c);
		layout_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab handler acts only when the tab changes: it resets the offset, flags the
				// change, sets the server status, switches to replace mode and then requests.
				if (last_index != 0) {
					ShowColor(0);
					pageNo = 0;
					bChange = true;
					status = "onsale";
					ListViewFlag = 1000;
					requestNetDate_listproduct();
				}
			}
		});
		layout_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (last_index != 1) {
					ShowColor(1);
					bChange = true;
					pageNo = 0;
					status = "soldout";
					ListViewFlag = 1000;
					requestNetDate_listproduct();
				}
			}
		});
		layout_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (last_index != 2) {
					ShowColor(2);
					bChange = true;
					pageNo = 0;
					ListViewFlag = 1000;
					status = "unpublish";
					requestNetDate_listproduct();
				}
			}
		});
	}

	/**
	 * Highlights one tab and records the choice in both cur and last_index; a value outside 0 to 2
	 * still updates those fields but changes no colours.
	 */
	void ShowColor(int flag) {
		cur = flag ;
		last_index = flag;
		switch (flag) {
			case 0:
				tv_a.setTextColor(getResources().getColor(R.color.bar_slide_orange));
				tv_b.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_c.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				layout_a_line.setVisibility(View.VISIBLE);
				layout_b_line.setVisibility(View.GONE);
				layout_c_line.setVisibility(View.GONE);
				break;
			case 1:
				tv_a.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_b.setTextColor(getResources().getColor(R.color.bar_slide_orange));
				tv_c.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				layout_a_line.setVisibility(View.GONE);
				layout_b_line.setVisibility(View.VISIBLE);
				layout_c_line.setVisibility(View.GONE);
				break;
			case 2:
				tv_a.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_b.setTextColor(getResources().getColor(R.color.bar_slide_gray));
				tv_c.setTextColor(getResources().getColor(R.color.bar_slide_orange));
				layout_a_line.setVisibility(View.GONE);
				layout_b_line.setVisibility(View.GONE);
				layout_c_line.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Parameters go in a TreeMap, so they are kept sorted by key; the shop id is wrapped in a JSON
	 * filter string, limit is always pageSize and offset is the current pageNo. A JSONException
	 * from put leaves the request unsent.
	 */
	void requestNetDate_listproduct() {
		try {
			JSONObject filter = new JSONObject();
			filter.put("shop_id", PreferenceUtil.getInstance(activity).getShopId());
			int limit = pageSize;
			Map<String, Object> datamaps = new TreeMap<>();
			datamaps.put("filter", filter.toString());
			datamaps.put("limit", limit + "");
			datamaps.put("status", status);
			datamaps.put("offset", pageNo + "");
			getRequestController().requestNetDate_listproduct(datamaps);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void requestNetDate_tmp_product(String tmp_product_id) {
		Map<String, Object> datamaps = new TreeMap<>();
		// The map stays empty; the target row is identified only by the id passed alongside it.
		getRequestController().requestNetDate_tmp_product(datamaps, tmp_product_id);
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {
			case 4011: {
				ProductsList productsList = JSON.parseObject(response, ProductsList.class);
				listdata_temp.clear();
				// listdata_temp now refers to the parsed page; listdata gets copies of its
				// elements through addAll below, so the two lists stay separate.
				listdata_temp = productsList.getTmp_product_arr();
				// control_list_view clears listdata in replace mode, and the check below also
				// clears it after a tab change or at offset 0, so a reply for offset 0 always
				// replaces the list.
				control_list_view();
				if(bChange || pageNo == 0){
					listdata.clear();
					bChange = false;
				}
				listdata.addAll(listdata_temp);
				adapter.notifyDataSetChanged();
				// Runs after notifyDataSetChanged so the empty view is decided on the final
				// contents of listdata.
				OnFinal();
				break;
			}
			case 4012: {
				// Acts only when a delete was started from a row; bean_cur keeps pointing at the
				// removed row afterwards.
				if (bean_cur != null) {
					listdata.remove(bean_cur);
					adapter.notifyDataSetChanged();
					Utils_Dialog.ShowTips(activity, "删除成功");
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId,String msg) {
		super.onResponseFail(errorCode, connectionId,msg);
		// pageNo is saved and restored around OnFinal so a failed request does not advance the
		// offset by the size of the previous page, e.g. offset 10 after a page of 10 would
		// otherwise become 20.
		int offset = pageNo;
		OnFinal();
		pageNo = offset;
		switch (connectionId) {
			case 4012: {
				Utils_Dialog.ShowTips(activity, "删除失败");
				break;
			}
			default:
				break;
		}
	}

	void control_list_view() {
		if (ListViewFlag == 1000) {
			if (listdata.size() > 0 && listdata_temp.size() > 0) {
			}
			listdata.clear();//每次下拉刷新都会先清空
		}
		//如果是上拉加载更多
		if (ListViewFlag == 1001) {

		}
	}

	void OnFinal() {
		//没有数据时显示的空页面
		if (last_index == 0 || last_index == -1) {
			// The empty-view message follows the last selected tab, with -1 sharing the first
			// tab's text.
			GlobalUtils.control_empty_view2(activity, listview, listdata, R.drawable.yellow_monster, "您竟然一次也没有转发过？！", "", null);
		} else if (last_index == 1) {
			GlobalUtils.control_empty_view2(activity, listview, listdata, R.drawable.yellow_monster, "暂无已卖完商品", "", null);
		} else if (last_index == 2) {
			GlobalUtils.control_empty_view2(activity, listview, listdata, R.drawable.yellow_monster, "暂无已下架商品", "", null);
		}
		if (listdata.size() == 0) {

		}
		// A pull-up whose page came back empty means the end of the list was reached.
		if (ListViewFlag == 1001 && listdata_temp.size() == 0) {
			Utils.showToastShort(activity, "没有更多数据~");
		}
		//如果是下拉刷新
		if (ListViewFlag == 1000) {

		}
		// Advances the offset by the rows just received; an empty page leaves it unchanged, so the
		// next pull-up asks for the same offset again.
		pageNo += listdata_temp.size();
		listview.onRefreshComplete();
		CloseDialog();
	}

	void CloseDialog() {
		LoadingDialogController.getInstance().dismissProgressDialog();
	}

	/**
	 * Builds rows from listdata; recycled row views are reused, but subviews are looked up and
	 * listeners rebound on every call so each listener captures the current row's bean.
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
		public View getView(int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.layout_my_product, null);
			}
			final ProductsList.Tmp_product_arrEntity bean = listdata.get(i);
			ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
			TextView tv_new = (TextView) view.findViewById(R.id.tv_new);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_price_end = (TextView) view.findViewById(R.id.tv_price_end);
			TextView tv_sale = (TextView) view.findViewById(R.id.tv_sale);
			TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
			// The price comes from the first SKU and is set only when the SKU list is not empty.
			if (bean.getSku_arr().size() > 0) {
				tv_price.setText("¥" + bean.getSku_arr().get(0).getC_price());
			}
			tv_price_end.setText("代理价 ¥" + bean.getProduct().getVip_price());
			tv_sale.setText("销量：" + bean.getProduct().getSell_count());
			LinearLayout layout_recommend = (LinearLayout) view.findViewById(R.id.layout_recommend);
			layout_recommend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String title_product = bean.getProduct().getTitle();
					String img_product = bean.getProduct().getImg();
					String title_sharemessage = title_product + "，代理价格不错，去看看吧";
					String url = bean.getShort_url();
					// The whole product object is passed as a JSON string, since the share screen
					// receives it through the intent rather than as an object.
					String product_str = JSON.toJSONString(bean.getProduct());
					Intent intent = new Intent(activity, ShareTmpProductActivity.class);
					intent.putExtra("key_share_url", bean.getUrl());
					intent.putExtra("key_supplier_id",
							bean.getSupplier_id());
					intent.putExtra("key_product",
							product_str);
					intent.putExtra("key_image_path",
							bean.getProduct().getImg());
					intent.putExtra("key_SHORT_URL",
							url);
					startActivity(intent);
				}
			});
			LinearLayout layout_record = (LinearLayout) view.findViewById(R.id.layout_record);
			layout_record.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Utils_Dialog.ShowTips(activity, "是否删除商品", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// bean_cur is set before the request is sent so the 4012 success
							// handler knows which row to remove.
							bean_cur = bean;
							String id = bean.getTmp_id();
							requestNetDate_tmp_product(id);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {

						}
					});
				}
			});
			Glide.with(activity).load(bean.getProduct().getImg()).into(iv_logo);
			tv_title.setText(bean.getProduct().getTitle());
            // The styling follows the tab currently selected: tab 0 hides the status label and
            // keeps the share button, while tabs 1 and 2 show a status text and hide sharing.
            if(cur == 0){
                //在售商品
				tv_status.setVisibility(View.INVISIBLE);
				layout_recommend.setVisibility(View.VISIBLE);
			}else if(cur == 1){
                //已售完
				tv_status.setVisibility(View.VISIBLE);
				layout_recommend.setVisibility(View.GONE);
				tv_status.setText("该商品已卖完");
			}else if(cur == 2){
                //已下架
				tv_status.setVisibility(View.VISIBLE);
				layout_recommend.setVisibility(View.GONE);
				tv_status.setText("该商品已下架");
			}
			return view;
		}
	}
}
