/*
 * Shows a paged list of on-sale products for the current shop, with a title bar, search bar and
 * back label each shown or hidden by a constructor flag. requestData asks the controller for the
 * adapter's current page, and onProcessResponse parses each JSON reply into the adapter, sets
 * which pull directions the list allows and passes on the number of items received. Submitting a
 * query in the material search view opens a separate search screen and adds the query to the
 * shared search history, which is reloaded as suggestions after each submit and on every resume. A
 * back press first closes an open search overlay.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;

public class RecentSaleView extends BaseShopView implements View.OnClickListener,
		BaseActivity.ActivityOnBackPressedListener {

	protected ShopCartFlagController shopCartFlagController;
	private View recentSaleTitleBar;
	private View searchBar;
	private TextView shopCartTv;
	private MaterialSearchView search_view;
	private boolean isShowTitle;
	private boolean isShowSearch;
	private boolean isShowBack;
	private TextView tv_back_title;

	/**
	 * The three flags are only stored here; initView reads them to decide what is visible.
	 */
	public RecentSaleView(Context context, boolean isShowTitle,
			boolean isShowSearch, boolean isShowBack) {
		super(context);
		this.isShowTitle = isShowTitle;
		this.isShowSearch = isShowSearch;
		this.isShowBack = isShowBack;
	}

	private String[] getHistoryKey() {
		return ShopConfig.getSearchKeys();
	}

	/**
	 * Opens the search screen with an empty first argument and the query, then stores the query
	 * and reloads the suggestions so it appears the next time the search opens.
	 */
	private void onSubmit(String query) {
		UiHelper.startRecentSaleSearchActivity((Activity) getContext(), "",
				query);
		saveKey(query);
		search_view.setSuggestions(ShopConfig.getSearchKeys());
	}

	private void saveKey(String key) {

		ShopConfig.addSearchKey(key);
	}

	@Override
	protected int getChildFragmentLayout() {
		return R.layout.fragment_recentsale;
	}

	@Override
	protected void initAdapter() {
		super.initAdapter();
		// Replaces the adapter set up by super.initAdapter; the cast requires this view to be
		// created with an Activity context, or it throws ClassCastException.
		mAdapter = new ProductListAdapter((Activity) getContext());
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		recentSaleTitleBar = view.findViewById(R.id.recentSaleTitleBar);
		searchBar = view.findViewById(R.id.searchBar);
		tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);

		search_view = (MaterialSearchView) view.findViewById(R.id.search_view);
		search_view.setSuggestions(getHistoryKey());
		search_view.updateSuggestionsBeforeShow(true);
		search_view.setHint(getContext().getString(R.string.inputProductName));
		search_view.setSubmitOnClick(true);
		search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				onSubmit(query);
				// Returning false leaves the search view's own submit behaviour in place after
				// onSubmit runs.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		// With the title bar shown, the list is moved down by 49 dp converted to pixels so it
		// starts below the bar; with it hidden, the margin is 0.
		int topMargin = 0;
		if (isShowTitle) {
			recentSaleTitleBar.setVisibility(View.VISIBLE);
			search_view.setVisibility(View.VISIBLE);
			topMargin = Utils.dip2px(getContext(), 49);
		} else {
			recentSaleTitleBar.setVisibility(View.GONE);
			search_view.setVisibility(View.GONE);
			topMargin = 0;
		}

		if (isShowSearch) {
			searchBar.setVisibility(View.VISIBLE);
		} else {
			searchBar.setVisibility(View.GONE);
		}

		if (isShowBack) {
			tv_back_title.setVisibility(View.VISIBLE);
		} else {
			tv_back_title.setVisibility(View.GONE);
		}

		// The cast assumes the list sits in a FrameLayout; the margin is written into its existing
		// layout params.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mListView
				.getLayoutParams();
		params.topMargin = topMargin;

		shopCartTv = (TextView) view.findViewById(R.id.shop_cart_txt);
		shopCartTv.setOnClickListener(this);
		searchBar.setOnClickListener(this);
		shopCartFlagController = new ShopCartFlagController(
				view.findViewById(R.id.point));
		mListView.getRefreshableView().setDividerHeight(0);

	}

	@Override
	public boolean onBackClicked() {
		// Consumes the back press only while the search overlay is open, so the first back closes
		// it and the next one reaches the activity.
		if (search_view.isSearchOpen()) {
			search_view.closeSearch();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBar:
			search_view.showSearch();
			break;
		case R.id.shop_cart_txt:
			Intent intent = new Intent(getContext(),
					ShoppingCartActivity.class);
			getContext().startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onProcessResponse(int tag, String response) {
		super.onProcessResponse(tag, response);
		ProductListResult productListResult = JSON.parseObject(
				response, ProductListResult.class);
		// Items are appended to what the adapter already holds.
		mAdapter.addAll(productListResult.product_arr);
		// A has_next of 1 allows pulling from both ends, so more can be loaded; any other value
		// allows only pull-from-start refresh.
		setPullToRefreshModeInner(productListResult.has_next == 1);
		decidePagePlusOne(productListResult.product_arr.size());
	}

	@Override
	public void onResponseFail(String url, int requestId, String errorMsg) {
		super.onResponseFail(url, requestId, errorMsg);
	}

	@Override
	public void onResponseSuccess(int requestId, String response) {
		super.onResponseSuccess(requestId, response);
	}

	@Override
	public void onViewDestroy() {
		shopCartFlagController.cancelTask();
	}

	@Override
	public void onViewPause() {
		if (isInitRefreshed) {
			// Once set, the flag stays true only if the adapter holds items; leaving with an empty
			// list clears it.
			isInitRefreshed = mAdapter.getCount() > 0;
		}
	}

	@Override
	public void onViewResume() {
		// The cart badge is refreshed only when the title bar is visible, which depends on
		// isShowTitle.
		if (recentSaleTitleBar.getVisibility() == View.VISIBLE) {
			shopCartFlagController.displayShopCartFlag(getContext());
		}
		search_view.setSuggestions(ShopConfig.getSearchKeys());
		initRefresh();
	}

	@Override
	public void onViewStart() {
	}

	@Override
	public void onViewStop() {
	}

	@Override
	protected void requestData() {
		super.requestData();
		// Sends false and an empty last argument along with the shop id and the adapter's page.
		controller.getFollow_onsale(ShopConfig.getInstance().getShopId(),
				mAdapter.getPage(), false, "");
	}

	public void setPullToRefreshModeInner(boolean hasNextPage) {
		// With no next page only pull-from-start is allowed; otherwise both pull directions are.
		if (!hasNextPage) {
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
}
