/*
 * Quick search across two product sections, recently sold items and goods-source items, showing at
 * most LIMIT of each. The key comes from the search_key intent extra or from a submitted query.
 * Either way it is added to the stored search history before requestData sends one combined
 * request. The reply for task 6002 refills both adapters, shows or clears each section, reveals a
 * link that hands the key to the global search, and toggles the empty message. Back closes an open
 * search bar before it leaves the screen.
 */
package com.cyneren.wfx.module.search;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.RecentSearch;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.RecentSearchProductListAdapter;
import com.cyneren.wfx.module.view.widget.SearchResultView;
import com.cyneren.wfx.module.view.widget.StableSearchView;

public class RecentSaleSearchActivity extends BaseActivity {
    /**
     * Maximum number of items shown per section; it is also sent as the count in the request.
     */
    private static final int LIMIT = 3;
    private SearchResultView mSearchResultView1;
    private SearchResultView mSearchResultView2;

    protected ShopController controller;
    private PullToRefreshScrollView ptrScrollView;
    private TextView searchMoreTv;
    private String searchKey;
    private StableSearchView et_search;

    private RecentSearchProductListAdapter saleAdapter;
    private RecentSearchProductListAdapter goodsSourceAdapter;
    private View searchMoreLayout;
    private TextView emptyTv;

    /**
     * Shows a toast and returns false when no key has been entered, so requestData sends nothing.
     */
    private boolean checkKeyNotNull() {
        boolean canNext = !TextUtils.isEmpty(getKey());
        if (!canNext) {
            Toaster.showTextToast(this, "请输入内容!");
        }
        return canNext;
    }

    private String getKey() {
        return searchKey;
    }

    private void onSearchRequestSuccess(String data) {
        RecentSearch mRecentSearch = JSON.parseObject(data, RecentSearch.class);
        // Both adapters are cleared before refilling, so results from an earlier key never mix
        // with the new ones.
        goodsSourceAdapter.clear();
        saleAdapter.clear();
        ProductListResult sale = mRecentSearch.sale;
        if (sale != null && Utils.isListNotEmpty(sale.product_arr)) {
            mSearchResultView1.setVisibility(View.VISIBLE);
            // Sales use section type 2 and goods source uses 1, the same values
            // RecentSaleSearchResultActivity matches in its type switch.
            mSearchResultView1.setData(mRecentSearch.sale, 2, LIMIT, getKey());
            saleAdapter.addAll(mRecentSearch.sale.product_arr);
        } else {
            mSearchResultView1.clear();
        }
        ProductListResult goods_source = mRecentSearch.goods_source;
        if (goods_source != null && Utils.isListNotEmpty(goods_source.product_arr)) {
            mSearchResultView2.setVisibility(View.VISIBLE);
            mSearchResultView2.setData(mRecentSearch.goods_source, 1, LIMIT, getKey());
            goodsSourceAdapter.addAll(mRecentSearch.goods_source.product_arr);
        } else {
            mSearchResultView2.clear();
        }
        int userProtected = ShopConfig.getInstance().getUserProtected();
        // A user-protected setting of 1 hides the link to the global search; any other value shows
        // it.
        if (userProtected == 1) {
            searchMoreLayout.setVisibility(View.GONE);
        } else {
            searchMoreLayout.setVisibility(View.VISIBLE);
        }
        setSearchMoreTv();
        showOrHideEmptyView();
    }

    private void requestData(){
        boolean canNext = checkKeyNotNull();
        if (!canNext) {
            return;
        }
        // Hidden while the request is pending; onSearchRequestSuccess decides whether to show it
        // again.
        searchMoreLayout.setVisibility(View.GONE);
        String shopId = ShopConfig.getInstance().getShopId();
        // Sends LIMIT and offset 0 in both count/offset argument pairs.
        // RecentSaleSearchResultActivity uses the same positions but fills only one section at a
        // time.
        controller.getFollow_onsale(shopId, LIMIT, 0, LIMIT, 0, true, getKey());
    }

    private void setSearchMoreTv() {
        searchMoreTv.setText(getKey());
    }

    private void showOrHideEmptyView() {
        // The empty message shows only when both adapters hold no items.
        emptyTv.setVisibility(0>=goodsSourceAdapter.getCount()&&0>=saleAdapter.getCount() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_recent_sale_search;
    }
    


    @Override
    protected void initView() {
        super.initView();
        controller = new ShopController(this);
        mSearchResultView1 = (SearchResultView) findViewById(R.id.searchResultLayout1);
        mSearchResultView2 = (SearchResultView) findViewById(R.id.searchResultLayout2);
        searchMoreTv = (TextView) findViewById(R.id.searchMoreTv);
        searchMoreLayout = findViewById(R.id.searchMoreLayout);
        et_search = (StableSearchView) findViewById(R.id.searchView);
        ptrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrScrollView);
        ptrScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyTv = (TextView) findViewById(R.id.emptyTv);
        // Suggestions come from the stored search history, which is reloaded after each new key is
        // added.
        et_search.setSuggestions(ShopConfig.getSearchKeys());
        et_search.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            
            @Override
            public boolean onQueryTextSubmit(String keyword) {
                searchKey = keyword;
                ShopConfig.addSearchKey(keyword);
                et_search.setSuggestions(ShopConfig.getSearchKeys());
                requestData();
                return false;
            }
            
            @Override
            public boolean onQueryTextChange(String arg0) {
                return false;
            }
        });

        searchMoreLayout.setOnClickListener(this);

        saleAdapter = new RecentSearchProductListAdapter(this);
        goodsSourceAdapter = new RecentSearchProductListAdapter(this);
        mSearchResultView1.setAdapter(saleAdapter);
        mSearchResultView2.setAdapter(goodsSourceAdapter);
        
        // A key passed in by the caller triggers an immediate search. Without one, the search bar
        // opens with the keyboard shown.
        searchKey = getIntent().getStringExtra("search_key");
        if(!TextUtils.isEmpty(searchKey)){
            et_search.setSrcText(searchKey);
            ShopConfig.addSearchKey(searchKey);
            et_search.setSuggestions(ShopConfig.getSearchKeys());
            requestData();
        }else{
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            et_search.showSearch(false);
        }
    }
    
    @Override
    public void onBackPressed() {
        if (et_search.isSearchOpen()) {
            et_search.closeSearch();
        } else {
            super.onBackPressed();
        }
        
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.searchMoreLayout:
            // Hands the current key to the global search screen.
            UiHelper.startGlobalSearch(this, getKey());
            break;
        }
    }

    @Override
    public void onResponseFail(String exception, int code, String oriData) {
        super.onResponseFail(exception, code, oriData);
        dismissLoadingDialog();
        // On failure the adapters keep their previous contents, so the empty message reflects the
        // last successful search.
        showOrHideEmptyView();
    }

    @Override
    public void onResponseSuccess(int taskId, String mData) {
        super.onResponseSuccess(taskId, mData);
        dismissLoadingDialog();
        switch (taskId) {
        // Only task 6002 is handled here; its data is parsed as the two-section result.
        case 6002:
            onSearchRequestSuccess(mData);
            break;
        }
    }
    @Override
    protected void preCreate() {
        super.preCreate();
    }
}
