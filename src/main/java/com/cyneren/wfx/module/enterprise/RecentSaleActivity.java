/*
 * Shows the current shop's recently listed products as a paged pull-to-refresh list of 10 items
 * per page. The list is loaded by a Runnable posted 300 ms after initView, which puts the view
 * into the refreshing state. Pull-down resets offset to 0 before requesting, and pull-up requests
 * the next page. Results come back through the BaseActivity callbacks onResponseSuccess and
 * onResponseFail, where code 6002 marks this request's reply, and the pull mode is adjusted to the
 * size of each page.
 */
package com.cyneren.wfx.module.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;

import java.util.ArrayList;
import java.util.List;

public class RecentSaleActivity extends BaseActivity {

    private ShopController controller;
    /**
     * Start index of the next page to request. Pull-down resets it to 0, and each 6002 reply adds
     * 10, so after two pages it is 20.
     */
    private int offset=0;
    private PullToRefreshListView recentSaleListView;
    private ProductListAdapter mOnsaleAdapter;
    private List<Product_Arr> onsale_data = new ArrayList<Product_Arr>();
    private View layoutSearch;

    protected TextView point;
    private TextView shopCartTv;
    private ShopCartFlagController shopCartFlagController;
    protected View emptyView;

    private Handler handler = new Handler();
    /**
     * Runs on the main thread through the Handler; it is posted from initView.
     */
    private Runnable refreshRunn = new Runnable() {
        @Override
        public void run() {
            pullToRequest();
        }
    };

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_recent_sale;
    }

    @Override
    protected void initView() {
        super.initView();

        mOnsaleAdapter = new ProductListAdapter(this);
        recentSaleListView = (PullToRefreshListView) findViewById(R.id.recentSaleListView);
        // The layout returned by getEmptyViewRes must contain a TextView with id txt_no_product,
        // because its drawable is set on the next lines.
        emptyView = View.inflate(this, getEmptyViewRes(), null);
        point = (TextView) findViewById(R.id.point);
        shopCartFlagController = new ShopCartFlagController(point);
        TextView txt_no_product = (TextView)emptyView.findViewById(R.id.txt_no_product);
        txt_no_product.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_product, 0, 0);
        recentSaleListView.setEmptyView(emptyView);
        shopCartTv = (TextView)findViewById(R.id.shop_cart_txt);
        shopCartTv.setOnClickListener(this);
        layoutSearch = findViewById(R.id.layout_search);
        // The search bar is clickable only when the caller passes true; otherwise it is hidden.
        boolean mIsNeedSearch = getIntent().getBooleanExtra("key_is_need_search", false);
        if (mIsNeedSearch) {
            layoutSearch.setOnClickListener(this);
        } else {
            layoutSearch.setVisibility(View.GONE);
        }

        recentSaleListView.setAdapter(mOnsaleAdapter);
        recentSaleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // With offset back at 0, the reply clears the adapter before adding rows.
                offset = 0;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                requestData();
            }
        });

        // 刷新一下
        handler.postDelayed(refreshRunn, 300);
    }

    /**
     * Protected, so subclasses can supply a different empty-state layout.
     */
    protected int getEmptyViewRes() {
        return R.layout.layout_recent_sale_empty; // 最近上新
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id){
            case R.id.layout_search:
                UiHelper.startSearchPActivity(this);
                break;
            case R.id.shop_cart_txt:
                startActivity(new Intent(this, ShoppingCartActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created after super.onCreate, and requestData uses it for every
        // request.
        controller = new ShopController(this);
    }

    private void pullToRequest() {
        recentSaleListView.setRefreshing();
    }

    private void requestData() {
        // Asks for 10 items starting at offset for the shop id stored in ShopConfig.
        controller.getFollow_onsale(ShopConfig.getInstance().getShopId(),offset, 10,false, "");
    }


    @Override
    public void onResume() {
        super.onResume();
        shopCartFlagController.displayShopCartFlag(this);
    }

    @Override
    protected void onDestroy() {
        shopCartFlagController.cancelTask();
        super.onDestroy();
    }

    @Override
    public void onResponseFail(String from, int code, String msg) {
        super.onResponseFail(from, code, msg);
        // offset is not advanced on failure, so the next pull requests the same page again.
        recentSaleListView.onRefreshComplete();
    }

    @Override
    public void onResponseSuccess(int from, String result) {
        super.onResponseSuccess(from, result);
        recentSaleListView.onRefreshComplete();
        if (from == 6002) {

            ProductListResult r = JSON.parseObject(result, ProductListResult.class);
            // Checked before offset is advanced: a reply to a pull-down replaces the rows, and a
            // later page appends to them.
            if(offset ==0){
                mOnsaleAdapter.clear();
            }
            mOnsaleAdapter.addAll(r.product_arr);

            // A full page of 10 may mean more rows exist, so pull-up is enabled. A short page, for
            // example 7 items, leaves pull-down only.
            if(r.product_arr.size() >=10){
                recentSaleListView.setMode(PullToRefreshBase.Mode.BOTH);
            }else {
                recentSaleListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            // Advances even after a short page, but pull-up is already switched off in that case.
            offset+=10;
        }
    }
}
