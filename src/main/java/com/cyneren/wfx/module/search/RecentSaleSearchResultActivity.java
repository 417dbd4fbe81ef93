/*
 * Paged result list for one section of the recent-sale search, chosen by the search_type extra: 2
 * for sales, 1 for goods source. requestSearch asks for ten items of that section at the current
 * offset. parseData takes that section's product list out of the reply and passes it to addData.
 */
package com.cyneren.wfx.module.search;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.RecentSearch;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.module.shop.RecentSearchProductListAdapter;

import java.util.List;

public class RecentSaleSearchResultActivity extends SearchResultActivity {
    private ShopController mShopController;
    /**
     * Defaults to 0 when the extra is missing. That value matches neither case, so no request is
     * sent.
     */
    private int type;

    @Override
    protected void initAdapter() {
        mAdapter = new RecentSearchProductListAdapter(this);
    }

    @Override
    protected void initControllers() {
        super.initControllers();
        // A separate ShopController is kept for the section request and is created after the base
        // controllers.
        mShopController = new ShopController(this);
    }

    @Override
    protected void initIntentParams() {
        super.initIntentParams();
        type = getIntent().getIntExtra("search_type",0);
    }

    @Override

    public void onResponseFail(String exception, int code, String oriData) {
        super.onResponseFail(exception, code, oriData);
    }

    @Override

    public void onResponseSuccess(int taskId, String mData) {
        super.onResponseSuccess(taskId, mData);
        switch (taskId) {

        case 6002:
            parseData(mData);
            break;

        }
    }

    @Override
    protected void parseData(String mData) {
        // A page requested with offset 0 is a fresh search, so earlier pages are cleared before
        // new results are appended.
        if (requestOffset == 0) {
            mAdapter.clear();
        }
        RecentSearch saleOnData = JSON.parseObject(mData, RecentSearch.class);
        // Stays null when the reply or the chosen section is missing, or when the type is neither
        // 1 nor 2. addData receives it as is.
        List<Product_Arr> list = null;
        switch (type) {

        case 2:
            if (saleOnData != null && saleOnData.sale != null) {
                list = saleOnData.sale.product_arr;
            }
            break;
        case 1:
            if (saleOnData != null && saleOnData.goods_source != null) {
                list = saleOnData.goods_source.product_arr;
            }
            break;
        }

        addData(list);
    }

    @Override
    protected void requestSearch(boolean showLoading) {
        switch (type) {

        case 2:
            /**
             * 最近有销售的商品
             */
            mShopController.getFollow_onsale(ShopConfig.getInstance().getShopId(), 10, offset, 0, 0, true, title);
            break;
        case 1:
            /**
             * 货源商品
             */
            mShopController.getFollow_onsale(ShopConfig.getInstance().getShopId(), 0, 0, 10, offset, true, title);
            break;
        }
    }
}
