/*
 * Shows product search results in a pull-to-refresh list and pages through them from the server by
 * offset. A search from the search view (onSearch) or a pull gesture (changeTab) copies offset
 * into requestOffset and calls requestSearch, which asks ShopProductController for one page sorted
 * by item and order. The reply arrives in onResponseSuccess: parseData clears the adapter for a
 * first page and decodes the JSON, then addData appends the products, advances offset and sets the
 * pull mode. mAdapter is built by initAdapter through preInit and must exist by the time onCreate
 * hands it to the list. Subclasses change the query by overriding requestSearch.
 */
package com.cyneren.wfx.module.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.dynamic.ProductAllAdapter;

import java.util.List;

/**
 * 商品搜索结果页面
 */
public class SearchResultActivity extends BaseSearchViewResultActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    

    /**
     * Holds every product on screen; cleared for a new first page or an empty key, and extended
     * page by page by addData.
     */
    protected ArrayListAdapter<Product_Arr> mAdapter;
    protected PullToRefreshListView mPullRefreshListView;

    protected View emptyView;
    protected TextView emptyText;

    protected ImageView img_clear;
    protected ShopProductController controller;

    /**
     * The next position to fetch; addData moves it forward and a pull-down or new search resets it
     * to 0.
     */
    protected int offset = 0;
    /**
     * Offset of the request in flight, read by parseData and addData to tell a first page (0) from
     * a later one.
     */
    protected int requestOffset = 0;
    /**
     * Page size compared with the number of products returned to decide whether more pages may
     * exist.
     */
    protected int limit = 10;

    //视图
    protected View default_line, new_line, price_line;

    /**
     * Replaced in initIntentParams by the intent extra, which is null when the extra is absent.
     */
    protected String supplier_id = "";
    /**
     * Current search key; when empty, changeTab sends no request and onSearch clears the list.
     */
    protected String title;
    protected ProductListResult info;
    protected String tag = null;
    protected String order = "desc"; //排序方式

    /**
     * Sort field sent with order to getProductList.
     */
    protected String item = "sell_count"; //默认按销量降序排序

    protected String teamId;

    @Override
    protected int contentViewRes() {
        return R.layout.search_result;
    }

    @Override
    protected String getKey() {
        return searchView.getSearchKey();
    }

    @Override
    protected String[] getSuggestions() {
        return ShopConfig.getSearchKeys();
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = findViewById(R.id.searchEmptyView);
        emptyText = (TextView) findViewById(R.id.emptyTv);
        setSearchHint(getString(R.string.inputProductName));
        setEmptyText(getString(R.string.empty_search_notice_text), R.drawable.empty_search);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.resultListView);
        default_line = findViewById(R.id.default_line);
        new_line = findViewById(R.id.new_line);
        price_line = findViewById(R.id.price_line);

        tv_bar_title = (TextView) findViewById(R.id.tv_title);
        img_clear = (ImageView) findViewById(R.id.img_clear);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.setOnRefreshListener(this);
        // Pulling stays off until the first reply; addData then turns it on.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * 点击返回按钮时关闭页面
     */
    private void onViewClick(View v) {
        if (v == searchView.getBackButton()) {
            this.finish();
        }
    }

    /**
     * 有搜索词时重新请求，否则结束刷新
     */
    private void changeTab(boolean isNeedShowDialog) {
        // With no key nothing is requested, so the refresh indicator has to be stopped here.
        if (TextUtils.isEmpty(title)) {
            refreshDone();
        } else {
            // Records which offset this request uses, so the reply is treated as a first or a
            // later page.
            requestOffset = offset;
            requestSearch(isNeedShowDialog);
        }
    }

    protected void initControllers() {
        controller = new ShopProductController(this);
    }

    protected void initAdapter() {
        mAdapter = new ProductAllAdapter(this, teamId);
    }

    protected void initIntentParams() {
        supplier_id = getIntent().getStringExtra("supplier_id");
        teamId = getIntent().getStringExtra("key_team_id");
    }

    /**
     * Order matters: the adapter takes teamId, so the intent extras are read before initAdapter.
     */
    @Override
    protected void preInit() {
        super.preInit();
        initControllers();
        initIntentParams();
        initAdapter();
    }

    private void refreshDone() {
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarting at 0 makes parseData replace the list instead of appending.
        offset = 0;
        changeTab(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps the offset addData advanced, so the next page is fetched and appended.
        changeTab(false);
    }

    @Override
    protected void onSearch(String text) {
        super.onSearch(text);
        // A new search always starts a fresh first page.
        offset = 0;
        limit = 10;
        title = getKey();
        if (TextUtils.isEmpty(title)) {
            mAdapter.clear();
            checkforShowEmptyView();
        } else {
            requestOffset = offset;
            requestSearch(isShowDialog());
        }
    }

    /**
     * The loading dialog shows only when the search is not run while typing.
     */
    private boolean isShowDialog() {
        return !doSearchWhileChanging;
    }

    @Override
    public void onResponseFail(String tag, int code, String msg) {
        super.onResponseFail(tag, code, msg);
        Toaster.showTextToast(this, msg);
        dismissLoadingDialog();
        refreshDone();
    }

    @Override
    public void onResponseSuccess(int code, String info) {
        super.onResponseSuccess(code, info);
        dismissLoadingDialog();
        refreshDone();

        // Only a search not run during typing hides the keyboard and closes the search view.
        if (!doSearchWhileChanging) {
            hideSoftInputWindow();
            searchView.closeSearch();
        }
        // Only these codes carry a product list; any other code just ends the refresh.
        switch (code) {
            case 5001:
            case 5016:
            case 7100:
                parseData(info);
                // Uses the field this.info set by parseData, since the parameter named info holds
                // the raw JSON.
                addData(this.info.product_arr);
                break;
        }
    }

    protected void hideSoftInputWindow() {
        searchView.hideKeyboard(searchView);
    }

    protected void setSearchHint(String hint) {
        searchView.setHint(hint);
    }

    protected void setEmptyText(String str, int driawableId) {
        emptyText.setText(str);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, driawableId, 0, 0);
    }

    protected void addData(List<Product_Arr> productList) {
        mAdapter.addAll(productList);
        // Example: limit 10 and 10 products returned gives BOTH, allowing pull-up for more; 7
        // products or a null list allows only pull-down.
        mPullRefreshListView.setMode((productList != null && productList.size() >= limit) ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        // The offset always moves 10 past the requested offset, not by the page size returned, so
        // it only stays aligned with the server while limit keeps the value 10.
        offset = requestOffset + 10;
        checkforShowEmptyView();
    }

    protected void parseData(String arg) {
        // Only a first page, requested with offset 0, replaces the list; later pages are appended
        // by addData.
        if (requestOffset == 0) {
            mAdapter.clear();
        }
        info = JSON.parseObject(arg, ProductListResult.class);
    }

    /**
     * 判断是否显示空数据视图
     */
    private void checkforShowEmptyView() {
        // The empty view shows whenever the adapter holds no products, including after a failed
        // first page leaves it cleared.
        emptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 请求搜索
     *
     * @param isNeedShowDialog 是否显示加载对话框
     */
    protected void requestSearch(boolean isNeedShowDialog) {
        // The scope argument is fixed to "supplier" here; offset equals requestOffset whenever
        // this runs through onSearch or changeTab.
        controller.getProductList(offset, item, order, supplier_id, ShopConfig.getInstance().getShopId()
                , title, teamId, "supplier", null, null, isNeedShowDialog);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search view and leaves the screen only on a second press.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        onViewClick(view);
    }

    @Override
    protected void saveKey(String key) {
        // Ignores the key argument and stores the search view's current key in the saved history.
        ShopConfig.addSearchKey(searchView.getSearchKey());
    }


}
