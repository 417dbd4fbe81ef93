/*
 * Searches the customers stored on the device by a typed key and shows them in a paged list.
 * Because preInit sets doSearchWhileChanging, each change to the key calls onSearch, which resets
 * to page 0 and queries CustomerDao through update and refreshSearchByDB. Pulling up moves to the
 * next page and runs the same query. refreshComplete merges each page into the adapter and turns
 * pull-up off when a page comes back short. Tapping a row either returns a chosen address to the
 * calling screen or opens the customer detail.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.LoadingDialogManager;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.bean.my.CustomerSearch;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyCustomerSearchActivity extends BaseSearchViewResultActivity implements
		AdapterView.OnItemClickListener {

	private MyCustomerSearchActivity activity;
	private PullToRefreshListView listview;
	private CustomerSearchAdapter adapter;

	/**
	 * Read from the "isForFoundPeople" extra in initView; when true, a row tap picks one of the
	 * customer's addresses and returns it instead of opening the customer detail.
	 */
	boolean isForFoundPeople;//是用来找买家的 - 然后将地址返回

	public MyCustomerSearchActivity() {
		activity = this;
	}
	@Override
	protected int contentViewRes() {
		return R.layout.activity_my_custom_search;
	}
	@Override
	protected int getContentViewRes() {
		return super.getContentViewRes();
	}
	@Override
	protected void initView() {
		super.initView();

		Bundle b = getIntent().getExtras();
		if (b != null){
			isForFoundPeople = b.getBoolean("isForFoundPeople", false);
		}


		listview = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new CustomerSearchAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// Only pull-up is enabled, because pulling up loads the next page; refreshComplete later
		// switches it off when a page comes back short.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		View emptyView = DefaultEmptyViewHelper.getEmptyView(this, "未搜索到相关信息", R.drawable.empty_search);
		listview.setEmptyView(emptyView);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<NestedScrollListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<NestedScrollListView> refreshView) {
				// The page is advanced before querying, so the DAO returns the following rows and
				// refreshComplete appends them instead of replacing the list.
				adapter.pagePlusOne();
				update(searchView.getSearchKey());
			}

		});

		//进入页面后直接弹出键盘，方便输入内容
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The handler field is initialised at construction, so it already exists here even
				// though it is declared further down; flag 1 is SHOW_IMPLICIT.
				InputMethodManager inputManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(listview, 1);
			}
		}, 500);
	}
	@Override
	protected void preInit() {
		super.preInit();

		// With this set, an empty key clears the list instead of showing a toast, and
		// refreshComplete leaves the search view open.
		doSearchWhileChanging = true;
	}
	@Override
	protected void onSearch(String searchKey) {
		super.onSearch(searchKey);
		//加载数据
		searchKey = searchKey.toString().trim();

		if(searchKey.isEmpty()){
			if(doSearchWhileChanging){
				adapter.setPageZero();
				adapter.clear();
			}else{
				showToast("请输入搜索内容");
			}
			return;
		}
		// A new key always starts from page 0, so refreshComplete clears the old results before
		// adding the new ones.
		adapter.setPageZero();
		update(searchKey);
	}

	private void update(String key){
		refreshSearchByDB(key);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1002 is the request code used when opening MemberAddressActivity; an OK result carries
		// the chosen address, which is handed straight back to this screen's caller before
		// finishing.
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
			return;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MemberBean mb = adapter.getItem((int)id);

		// Opens the customer's address list in choose mode and waits for a result under code 1002.
		if (isForFoundPeople) {
			Intent i = new Intent(this, MemberAddressActivity.class);
			Bundle b = new Bundle();
			i.putExtra(EditAddressActivity.InnerConstants.getKEY_VIEW_TYPE(), EditAddressActivity.InnerConstants.getPRESENT_TYPE_CUSTOMER());
			b.putString(EditAddressActivity.InnerConstants.getKEY_CUSTOMER_ID(), mb.getCustomer_id());
			b.putBoolean("key_choose_address", isForFoundPeople);
			i.putExtras(b);
			startActivityForResult(i, 1002);

		} else {
			UiHelper.startCustomerDetail(activity, mb.getCustomer_id());
		}


	}
	@Override
	public void onResponseFail(String postUrl, int requestCode, String responseStr) {
		super.onResponseFail(postUrl, requestCode, responseStr);
		LoadingDialogManager.getInstance().dismiss();
		switch (requestCode) {
			// 4033 is the customer search request; on failure only the pull-up indicator is
			// stopped and the list is left as it was.
			case 4033:
				listview.onRefreshComplete();
				break;

			default:
				break;
		}
	}
	Handler handler = new Handler();
	@Override
	public void onResponseSuccess(int requestCode, String responseStr) {
		super.onResponseSuccess(requestCode, responseStr);
		LoadingDialogManager.getInstance().dismiss();
		switch(requestCode){
			case 4033:
				// Parses the reply and feeds it into the same refreshComplete path that the local
				// database search uses.
				CustomerSearch cs = JSON.parseObject(responseStr, CustomerSearch.class);
				List<MemberBean> list = cs.getSc_arr();
				refreshComplete(list);
				break;

			default:
				break;
		}
	}

	private void refreshComplete(List<MemberBean> list){
		// Page 0 means a fresh search, so old rows are dropped; later pages append. A null list
		// adds nothing but still ends the refresh.
		if(adapter.getPage() == 0)
			adapter.clear();
		if(list != null)
			adapter.addAll(list);
		// The refresh indicator is stopped 500 ms later on the main-thread handler rather than at
		// once.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				listview.onRefreshComplete();
			}
		}, 500);

		// Pages hold 10 rows, so a short page means there is no more data. With 7 rows pull-up is
		// disabled; with exactly 10 it stays on, and the next pull may return an empty page.
		if (list == null || list.size() < 10) {
			listview.setMode(PullToRefreshBase.Mode.DISABLED);
		}else{
			listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		if(!doSearchWhileChanging)
			searchView.closeSearch();
	}

	private void refreshSearchByDB(String key){
		// Queries the local customer table on the calling thread for the key and current page,
		// then reuses refreshComplete.
		List<MemberBean> list = new CustomerDao().getSearchMembers(key,adapter.getPage());
		refreshComplete(list);

	}

	private void requestNetDate_search(String key) {
		// Offset is the page times 10, e.g. page 2 requests rows 20 to 29; limit is sent as a JSON
		// string.
		String limit = "{\"offset\":"+adapter.getPage()*10+",\"limit\":10}";
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("title", key);
		params.put("limit", limit);
		params.put("mobile", "");
		params.put("extras", "[\"address_count\"]");

		String shop_id = ShopConfig.getInstance().getShopId();
		getRequestController().requestNetData_mycustomersearch(params, shop_id);
	}

	class CustomerSearchAdapter extends ArrayListAdapter<MemberBean>{

		public CustomerSearchAdapter(Activity activity) {
			super(activity);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.layout_my_custom_search, null);
			}
			MemberBean mb = mList.get(position);
			ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
			TextView tv_sub_title_address_count = (TextView) convertView.findViewById(R.id.tv_sub_title_address_count);

			String nickname = mb.getNickname();
			// Shows a placeholder when the nickname is null or blank.
			if(nickname == null || nickname.trim().isEmpty())
				nickname = "未设置昵称";
			tv_title.setText(nickname);
			tv_sub_title.setText(mb.getMobile());
			tv_sub_title_address_count.setText(mb.getAddress_count() + "个收货地址");
			return convertView;
		}
	}


}
