/*
 * Shows the shop's on-sale products in a paged pull-to-refresh list through ProductListAdapter,
 * loading each page via the base fragment's controller. Arguments built by getRecentSaleBundle
 * decide, in onCreate, whether the title bar, search bar and back title appear. Submitted searches
 * open a search screen and are saved to ShopConfig, which also feeds the suggestion list. The
 * title bar's cart opens the shopping cart, and a ShopCartFlagController drives its badge from
 * creation in initView to cancellation in onDestroy. The back key closes an open search before the
 * activity handles it.
 */
package com.cyneren.wfx.module.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;

public class RecentSaleFragment extends BaseShopChildFragment  implements View.OnClickListener, BaseActivity.ActivityOnBackPressedListener {

    private View searchBar;
    private View recentSaleTitleBar;

    protected ShopCartFlagController shopCartFlagController;

    private MaterialSearchView search_view;
    private TextView shopCartTv;
    private TextView tv_back_title;
    private boolean isShowTitle;
    private boolean isShowSearch;
    private boolean isShowBack;

    /**
     * Use this factory or put getRecentSaleBundle into setArguments; without arguments all three
     * flags stay false and the title, search and back views are hidden.
     */
    public static RecentSaleFragment newInstance(boolean isShowTitle, boolean isShowSearch, boolean isShowBack) {
        RecentSaleFragment fragment = new RecentSaleFragment();
        fragment.setArguments(getRecentSaleBundle(isShowTitle, isShowSearch, isShowBack));
        return fragment;
    }
    public static Bundle getRecentSaleBundle(boolean isShowTitle,boolean isShowSearch,boolean isShowBack){
        Bundle args = new Bundle();
        args.putBoolean("isShowTitle", isShowTitle);
        args.putBoolean("isShowSearch", isShowSearch);
        args.putBoolean("isShowBack", isShowBack);
        return args;
    }
    private String[] getHistoryKey() {
        return ShopConfig.getSearchKeys();
    }

    /**
     * Starts the search screen first, then records the query and reloads suggestions, so the new
     * key appears the next time search opens.
     */
    private void onSubmit(String queryK) {
        UiHelper.startRecentSaleSearchActivity(getActivity(), "", queryK);
        saveKey(queryK);
        search_view.setSuggestions(ShopConfig.getSearchKeys());
    }

    private void saveKey(String queryK) {
        ShopConfig.addSearchKey(queryK);
    }
    
    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_recentsale;
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Requests the page the adapter is on for the current shop; onProcessResponse appends the
        // results and decides whether to advance the page.
        controller.getFollow_onsale(ShopConfig.getInstance().getShopId(), mAdapter.getPage(), false, "");
    }

    @Override
    protected void onProcessResponse(int rquestCode, String data) {
        super.onProcessResponse(rquestCode, data);
        ProductListResult result = null;
        // Each page is appended, not replaced, so the list grows as more pages load. Its size
        // drives both the pull-to-refresh mode and whether the page number moves on.
        result = JSON.parseObject(data, ProductListResult.class);
        mAdapter.addAll(result.product_arr);

        setPullToRefreshMode(result.product_arr.size());
        decidePagePlusOne(result.product_arr.size());
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The adapter must exist before requestData and onProcessResponse run, since both use
        // mAdapter.
        mAdapter = new ProductListAdapter(getActivity());
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recentSaleTitleBar = view.findViewById(R.id.recentSaleTitleBar);

        searchBar = view.findViewById(R.id.searchBar);

        tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
        search_view = (MaterialSearchView) view.findViewById(R.id.search_view);
        search_view.setSuggestions(getHistoryKey());
        // Suggestions are refreshed on each show, and a click on one submits it at once through
        // onQueryTextSubmit.
        search_view.updateSuggestionsBeforeShow(true);
        search_view.setHint(getString(R.string.inputProductName));
        search_view.setSubmitOnClick(true);
 
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSubmit(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // With the title bar shown, the list is pushed down 49dp so it starts below the bar.
        // Otherwise the margin stays 0.
        int marginTop = 0;
        
        if(isShowTitle){
        	recentSaleTitleBar.setVisibility(View.VISIBLE);
        	search_view.setVisibility(View.VISIBLE);
            marginTop=Utils.dip2px(getActivity(), 49);
        } else {
        	recentSaleTitleBar.setVisibility(View.GONE);
        	search_view.setVisibility(View.GONE);
        }

        if(isShowSearch){
        	searchBar.setVisibility(View.VISIBLE);
        }else {
        	searchBar.setVisibility(View.GONE);
        }
        
        if(isShowBack) {
        	tv_back_title.setVisibility(View.VISIBLE);
        } else {
        	tv_back_title.setVisibility(View.GONE);
        }
 
        ((FrameLayout.LayoutParams) mListView.getLayoutParams()).topMargin = marginTop;

        shopCartTv = (TextView) view.findViewById(R.id.shop_cart_txt);

        shopCartTv.setOnClickListener(this);
        searchBar.setOnClickListener(this);

        // The badge controller is created here, and onResume and onDestroy rely on it already
        // existing.
        shopCartFlagController = new ShopCartFlagController(view.findViewById(R.id.point));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.shop_cart_txt:
            startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
            break;

        // The search bar is only a trigger; it opens the MaterialSearchView overlay.
        case R.id.searchBar:
            search_view.showSearch();
            break;

        }
    }

    @Override
    public void onResponseFail(String tag, int statusCode, String errorMessage) {
        super.onResponseFail(tag, statusCode, errorMessage);
    }

    @Override
    public void onResponseSuccess(int rquestCode, String data) {
        super.onResponseSuccess(rquestCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            isShowTitle = getArguments().getBoolean("isShowTitle");
            isShowSearch = getArguments().getBoolean("isShowSearch");
            isShowBack = getArguments().getBoolean("isShowBack");
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes the list's dividers, so rows sit directly against each other.
        mListView.getRefreshableView().setDividerHeight(0);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The cart badge lives in the title bar, so it is only refreshed when the bar is visible.
        if (recentSaleTitleBar.getVisibility() == View.VISIBLE) {
            shopCartFlagController.displayShopCartFlag(getActivity());
        }
        // Reloads suggestions on resume so keys saved while the fragment was away show up.
        search_view.setSuggestions(ShopConfig.getSearchKeys());
    }

    @Override
    public boolean onBackClicked() {
        // Returning true tells the activity that back was consumed here, so an open search closes
        // without leaving the screen.
        if (search_view.isSearchOpen()) {
            search_view.closeSearch();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the badge controller's task so it does not outlive the fragment.
        shopCartFlagController.cancelTask();
    }

}
