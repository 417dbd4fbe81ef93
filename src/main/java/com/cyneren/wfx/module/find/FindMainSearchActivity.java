/*
 * Drives a search screen that shows either three sections (suppliers, teams, products) together or
 * one section as a paged pull-up list. A query comes from the search box, a hot or history tag, or
 * the "search_key" intent extra. DoSearch resets paging and calls requestNetDate_search, which
 * sends one request with a separate offset for each section. onResponseSuccess routes the result
 * by bSingleList to the multiple view or to the current single-list adapter, whose item count
 * becomes the next offset. The "more" callbacks, paging and item clicks all share flag,
 * bSingleList, content and the three offsets.
 */
package com.cyneren.wfx.module.find;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.HotKeyResult;
import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.find.search.FindMainSearchMultipleListener;
import com.cyneren.wfx.module.find.search.SearchBaseAdapter;
import com.cyneren.wfx.module.find.search.SearchProductAdapter;
import com.cyneren.wfx.module.find.search.SearchSupplierAdapter;
import com.cyneren.wfx.module.find.search.SearchTeamAdapter;
import com.cyneren.wfx.module.view.widget.FindMainSearchMultipleView;
import com.cyneren.wfx.module.view.widget.StableSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 搜索模块
 */
public class FindMainSearchActivity extends BaseActivity implements FindMainSearchMultipleListener {

	/**
	 * These values pick the section for itemClickLogic, the single list and the adapters' update
	 * call, so each must match the entity type behind the clicked list.
	 */
	public static final int FLAG_SUPPLIER = 0;//供应商
	public static final int FLAG_TEAM = 1;//团队
	public static final int FLAG_PRODUCT = 2;//产品

	/**
	 * Lets anonymous listeners and HideKeyboardRunnable reach the activity as a context.
	 */
	FindMainSearchActivity activity = this;
	private IndexRequestController requestController = new IndexRequestController(this);
	/**
	 * Offsets sent with the next request, one per section. ControlDisplay sets them to 0, and
	 * setPageNo sets one to the single adapter's item count after each single-list response.
	 */
	private int pageNo_supplier = 0, pageNo_team = 0, pageNo_product = 0;

	private SearchBaseAdapter adapter_cur_single;

	/**
	 * Records the last pull direction: 1000 for pull down, 1001 for pull up.
	 */
	private int ListViewFlag = 1001;
	private View layout_init_empty_content;
	private View layout_init_view;//初始化界面
	private FindMainSearchMultipleView multipleView;//全局搜索界面
	private PullToRefreshListView listview_single;//单个显示界面
	private boolean bSingleList = false;    //是否显示单列列表，还是多列；单列-进入更多数据页面

	private TextView tv_listview_single;
	private StableSearchView et_search;
	private String content = "";
	/**
	 * Stays -1 until a "more" callback picks a section; with -1, itemClickLogic matches no branch,
	 * so single-list clicks do nothing.
	 */
	private int flag = -1;
	/**
	 * Read from the "key_team_id" extra and passed on when opening a non-promotion product.
	 */
	private String teamId;

	private Handler handler = new Handler();
	private Runnable hideKeyboardRunn = new HideKeyboardRunnable(this);

	private void hideKeyboard() {
		// Each call schedules another hide 300 ms later through the same runnable.
		handler.postDelayed(hideKeyboardRunn, 300);

	}

	/**
	 * Casts the item at position to the entity class of the given type, so type must match the
	 * adapter behind parent. A product with is_promotion 1 opens a web page built from the fresh
	 * domain and its product id; any other product opens the native detail page with teamId.
	 */
	private void itemClickLogic(AdapterView<?> parent, int position,int type) {
		if (type == FLAG_SUPPLIER) {
			GlobalSearch.SupplierEntity.SuArrEntity entity = (GlobalSearch.SupplierEntity.SuArrEntity) parent.getItemAtPosition(position);
			UiHelper.startSupplierTeamHostActivityBySupplierId(activity, entity.getSupplier_id());
		} else if (type == FLAG_TEAM) {
			GlobalSearch.TeamEntity.TeamArrEntity entity = (GlobalSearch.TeamEntity.TeamArrEntity) parent.getItemAtPosition(position);
			UiHelper.startTeamBusinessPage(this, entity.getTeam_name(), entity.getTeam_avatar(), entity.getTeam_id());

		} else if (type == FLAG_PRODUCT) {
			GlobalSearch.SupplierProductEntity.SpArrEntity entity = (GlobalSearch.SupplierProductEntity.SpArrEntity) parent.getItemAtPosition(position);
			if (entity.getIs_promotion() == 1) {//如果是优惠商品，跳转活动详情
				String url = "https://" + ServerUrl.getFreshDomain() + "/web_wqn/pagesA/productDetails/productDetails?id=" + entity.getProduct_id();
				UiHelper.startYLBaseWebViewActivity(activity, url, false);
			} else {
				UiHelper.startProductDetail(activity, teamId, false, entity.getProduct_id());
			}
		}
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_find_main_search;
	}

	@Override
	protected void initView() {
		super.initView();

		teamId = getIntent().getStringExtra("key_team_id");

		et_search = findViewById(R.id.searchView);
		// Suggestions come from the stored search keys and are refreshed again in each DoSearch.
		et_search.setSuggestions(ShopConfig.getSearchKeys());
		tv_listview_single = findViewById(R.id.tv_listview_single);
		layout_init_empty_content = findViewById(R.id.layout_init_empty_content);
		layout_init_view = findViewById(R.id.layout_init_view);

		multipleView = findViewById(R.id.search_multiple_view);
		multipleView.setMultipleListener(this);


		listview_single = findViewById(R.id.listview_single);
		// Only pull from the end is enabled, so paging normally goes through onPullUpToRefresh,
		// which requests again with the current offsets.
		listview_single.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		LinearLayout ll_team = findViewById(R.id.ll_team);
		ArrayList<String> teams = ShopConfig.getInstance().getUserTags();
		if (com.cyneren.wfx.comm.Utils.isListNotEmpty(teams)) {
			for (String team : teams) {
			}
			ll_team.setVisibility(View.VISIBLE);
		}
		et_search.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String keyword) {
				// The submitted keyword goes into history, but DoSearch reads the query back from
				// the view, not from this argument.
				ShopConfig.addSearchHistory(keyword);
				DoSearch();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				return false;
			}
		});

		listview_single.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> ptrl) {
				ListViewFlag = 1000;
				requestNetDate_search();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> ptrl) {
				ListViewFlag = 1001;
				requestNetDate_search();
			}
		});

		listview_single.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses flag from the last "more" callback, which also chose the adapter now in the
				// list.
				itemClickLogic(parent,position,flag);
			}
		});
		// A non-empty "search_key" extra fills the box and starts a search at once, with the
		// keyboard hidden first.
		String searchContent = getIntent().getStringExtra("search_key");
		if (!TextUtils.isEmpty(searchContent)) {
			et_search.hideKeyboard(et_search);
			et_search.setSrcText(searchContent);
			DoSearch();
		}


		mHistoryTagGroup = findViewById(R.id.historyTagGroup);
		mHotTagGroup = findViewById(R.id.hotTagGroup);

		// The cross is enabled only on history tags, so only their listener gets onTagCrossClick.
		mHistoryTagGroup.setEnableCross(true);
		mHistoryTagGroup.setCrossColor(getResources().getColor(R.color.color_777));

		// Hot keys load asynchronously and are appended as tags when the response arrives.
		requestHotKey();

		SearchTagClickListener searchTagClickListener = new SearchTagClickListener();
		mHotTagGroup.setOnTagClickListener(searchTagClickListener);
		// The history listener extends the hot-tag one, so a tap behaves the same; it adds removal
		// on cross click.
		mHistoryTagGroup.setOnTagClickListener(new HistoryTagClickListener(this));

	}

	private void requestHotKey() {

		NetworkRepository.requestHotKey( new BaseHttpCallBack<HotKeyResult>() {
			@Override
			public void onResponse(HotKeyResult response) {
				super.onResponse(response);

				// Each hot key name becomes one tag, in response order.
				int size = response.list.size();
				for (int i = 0; i < size; i++){
					mHotTagGroup.addTag(response.list.get(i).name);

				}

			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
			}
		});

	}

	/**
	 * Package-private so HistoryTagClickListener can remove tags directly.
	 */
	TagContainerLayout mHistoryTagGroup;
	private TagContainerLayout mHotTagGroup;

	/**
	 * A tapped tag is saved to history, placed in the box and searched. The class is non-static,
	 * so subclasses need an enclosing activity instance.
	 */
	class SearchTagClickListener implements TagView.OnTagClickListener {

		@Override
		public void onTagClick(int position, String text) {
			ShopConfig.addSearchHistory(text);
			et_search.setSrcText(text);
			DoSearch();
		}

		@Override
		public void onTagCrossClick(int position) {

		}

		@Override
		public void onTagLongClick(int position, String text) {

		}
	}


	/**
	 * The history array last shown, kept so that a cross-click position maps back to the stored
	 * entry.
	 */
	String[] goodsHistory ;

	/**
	 * Called on resume and after a history removal. A null history leaves the current tags
	 * unchanged.
	 */
	final void setHistoryTagData() {
		String[] history = ShopConfig.getSearchHistory();
		goodsHistory = history;
		if (history != null) {
			mHistoryTagGroup.setTags(history);
		}

	}

	/**
	 * The next offset for the shown section is the number of items its adapter now holds; with 20
	 * items, the next request asks from offset 20.
	 */
	private void setPageNo() {
		if (flag == FLAG_SUPPLIER) {
			pageNo_supplier = adapter_cur_single.getCount();
		} else if (flag == FLAG_TEAM) {
			pageNo_team = adapter_cur_single.getCount();

		} else if (flag == FLAG_PRODUCT) {
			pageNo_product = adapter_cur_single.getCount();
		}
	}

	/**
	 * Single mode hides the multiple view and shows layout_init_view; multiple mode does the
	 * reverse.
	 */
	private void singleOrMultipleListDisplay() {
		if (bSingleList) {
			multipleView.setVisibility(View.GONE);
			layout_init_view.setVisibility(View.VISIBLE);
		} else {
			multipleView.setVisibility(View.VISIBLE);
			layout_init_view.setVisibility(View.GONE);
		}
	}

	/**
	 * @param blist true-单列显示；false-多列显示
	 */

	void ControlDisplay(boolean blist) {
		// Resetting all offsets makes any mode switch start each section from its first page.
		pageNo_supplier = 0;
		pageNo_team = 0;
		pageNo_product = 0;

		bSingleList = blist;
		singleOrMultipleListDisplay();

	}

	/**
	 * The key is stored as a suggestion even when blank. Blank or whitespace-only input only shows
	 * a toast and keeps the previous content and display.
	 */
	void DoSearch() {
		String countent = et_search.getSearchKey();
		ShopConfig.addSearchKey(countent);
		et_search.setSuggestions(ShopConfig.getSearchKeys());
		if (countent.trim().isEmpty()) {
			Toaster.showTextToast(activity, "请输入内容~");
		} else {
			content = countent;
			// A new query always returns to the three-section view.
			ControlDisplay(false);
			requestNetDate_search();
		}
	}

	@Override
	public void supplierItemClick(AdapterView<?> parent, View view, int position, long id) {
		itemClickLogic(parent,position,FLAG_SUPPLIER);
	}

	@Override
	public void teamItemClick(AdapterView<?> parent, View view, int position, long id) {
		itemClickLogic(parent,position,FLAG_TEAM);
	}

	@Override
	public void productItemClick(AdapterView<?> parent, View view, int position, long id) {
		itemClickLogic(parent,position,FLAG_PRODUCT);
	}

	/**
	 * Selects the supplier section, resets offsets, switches to the single list with a fresh
	 * adapter and requests the first page for the current content. teamMore and productMore follow
	 * the same order.
	 */
	@Override
	public void supplierMore() {
		flag = FLAG_SUPPLIER;
		tv_listview_single.setText("供应商");
		ControlDisplay(true);
		adapter_cur_single = new SearchSupplierAdapter(activity);
		listview_single.setAdapter(adapter_cur_single);
		requestNetDate_search();
	}

	@Override
	public void teamMore() {
		flag = FLAG_TEAM;
		tv_listview_single.setText("团队");
		ControlDisplay(true);
		adapter_cur_single = new SearchTeamAdapter(activity);
		listview_single.setAdapter(adapter_cur_single);
		requestNetDate_search();
	}

	@Override
	public void productMore() {
		flag = FLAG_PRODUCT;
		tv_listview_single.setText("商品");
		ControlDisplay(true);
		adapter_cur_single = new SearchProductAdapter(activity);
		listview_single.setAdapter(adapter_cur_single);
		requestNetDate_search();
	}

	void requestNetDate_search() {
		// Each limit is a JSON string with a fixed page size of 10; offset 20 gives
		// {"offset":20,"limit":10}. All three sections are requested every time, even in single
		// mode.
		String su_limit = "{\"offset\":" + pageNo_supplier + ",\"limit\":10}";
		String team_limit = "{\"offset\":" + pageNo_team + ",\"limit\":10}";
		String sp_limit = "{\"offset\":" + pageNo_product + ",\"limit\":10}";

		// A TreeMap keeps the parameters in key order.
		Map<String, Object> params = new TreeMap<>();
		params.put("su_limit", su_limit);
		params.put("sp_limit", sp_limit);
		params.put("team_limit", team_limit);
		params.put("title", content);
		params.put("passport_id", ShopConfig.getInstance().getPassportId());
		params.put("is_marketsearch", 1);
		requestController.requestNetData_global_search(params);
	}

	@Override
	public void onResponseSuccess(int type, String responseString) {
		super.onResponseSuccess(type, responseString);
		LoadingDialogManager.getInstance().dismiss();
		// Only global-search responses are handled here; any other type only dismisses the loading
		// dialog.
		if (type == IndexRequestController.REQUEST_gobal_search) {
			GlobalSearch resultObject = JSON.parseObject(responseString, GlobalSearch.class);
			List<GlobalSearch.SupplierEntity.SuArrEntity> su_arr = resultObject.getSupplier().getSu_arr();
			List<GlobalSearch.TeamEntity.TeamArrEntity> team_arr = resultObject.getTeam().getTeam_arr();
			List<GlobalSearch.SupplierProductEntity.SpArrEntity> sp_arr = resultObject.getSupplier_product().getSp_arr();

			// Visibility is applied again because emptyViewDisplay may have hidden both layouts.
			singleOrMultipleListDisplay();
			if (bSingleList) {
				// The adapter receives all three lists plus flag, which selects the section to
				// show.
				adapter_cur_single.update(su_arr, team_arr, sp_arr, flag);
				// Must follow update so the item count includes the page just added.
				setPageNo();
				listview_single.onRefreshComplete();
				emptyViewDisplay(adapter_cur_single.isEmpty());
			} else {
				multipleView.update(su_arr, team_arr, sp_arr);
			}
			hideKeyboard();
			LoadingDialogManager.getInstance().dismiss();
		}
	}

	@Override
	public void onResponseFail(String url, int responseCode, String message) {
		super.onResponseFail(url, responseCode, message);
		LoadingDialogManager.getInstance().dismiss();
	}

	/**
	 * @param isDisplay ：无更多数据
	 */

	@Override
	public void emptyViewDisplay(boolean isDisplay) {
		// True shows the empty layout and a toast; false hides both the empty and initial layouts.
		if (isDisplay) {
			layout_init_empty_content.setVisibility(View.VISIBLE);
			layout_init_view.setVisibility(View.GONE);
			Utils.showToastShort(activity, "没有更多数据~");
		} else {
			layout_init_empty_content.setVisibility(View.GONE);
			layout_init_view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the open search first, then leaves the single list for the three-section
		// view with offsets reset, and only then finishes the activity.
		if (et_search.isSearchOpen()) {
			et_search.closeSearch();
		} else if (bSingleList) {
			bSingleList = false;
			ControlDisplay(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// History is reloaded on every resume, so entries added by searches appear.
		setHistoryTagData();
	}

	@Override
	protected void onDestroy() {
		// Tag views are cleared before the base teardown.
		mHistoryTagGroup.removeAllViews();
		mHotTagGroup.removeAllViews();

		super.onDestroy();
	}
}
