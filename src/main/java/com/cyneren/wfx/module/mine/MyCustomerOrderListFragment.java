/*
 * Pages one customer's trades ten at a time into the shared order list. requestData derives the
 * offset from the adapter's page, and the REQUEST_CUSTOMER_TRADE response clears the list on page
 * 0. The response also chooses the pull mode, then appends and advances the page or shows the
 * empty view. The customer id comes from the fragment arguments set by getInstance.
 */
package com.cyneren.wfx.module.mine;

import android.os.Bundle;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeListResult;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.mine.MyOrder.BaseOrdersListFragment;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class MyCustomerOrderListFragment extends BaseOrdersListFragment {
    private MyRequestController mRequestController_my;
    private String id;

    /**
     * The id and the request flag travel as fragment arguments, which onCreate reads back.
     */
    public static MyCustomerOrderListFragment getInstance(String id, boolean isRequestOnCreate) {
        MyCustomerOrderListFragment fragment = new MyCustomerOrderListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("isRequestOnCreate", isRequestOnCreate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getOrderType() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments().getString("id");
        mRequestController_my = new MyRequestController(this);
    }

    @Override
    public void onResponseSuccess(int reqCode, String response) {
        super.onResponseSuccess(reqCode, response);
        switch (reqCode) {
            case MyRequestController.REQUEST_CUSTOMER_TRADE:
                isRequestDone = true;
                TradeListResult tradeListResult = JSON.parseObject(response, TradeListResult.class);
                // Page 0 means a fresh load, so old rows are cleared before new ones are added.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                // A full page of ten suggests more data and enables pull-up loading; for example
                // seven trades leave only pull-to-refresh.
                if (tradeListResult.trade_arr.size() >= 10) {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // An empty result on a later page still advances the page; only an empty first
                // page shows the empty view.
                if (Utils.isListNotEmpty(tradeListResult.trade_arr)
                        || mAdapter.getPage() != 0) {
                    //普通状态下显示结果
                    for (TradeArr mTradeArr : tradeListResult.trade_arr) {
                        //给子订单也赋上相应的状态信息！！！
                        mTradeArr.setChildTradeItemInAll();
                    }
                    mAdapter.addAll(tradeListResult.trade_arr);
                    mAdapter.pagePlusOne();
                } else {
                    //结果为空，显示emptyView
                    showEmptyView(true);
                }
                break;
        }
    }

    @Override
    protected void requestData() {
        int limit = 10;
        JSONArray needparam = new JSONArray();
        needparam.put("new_product_count");
        needparam.put("product_count");

        // For example page 2 gives {"offset":20,"limit":10}, sent under the key "limit".
        String mPostString = "{\"offset\":" + mAdapter.getPage() * limit + ",\"limit\":" + limit + "}";
        // The TreeMap keeps the parameters in key order.
        Map<String, Object> params = new TreeMap<>();
        params.put("shop_id", ShopConfig.getInstance().getShopId());
        params.put("shop_customer_id", id);
        params.put("limit", mPostString);
        params.put("has_item", 1);
        mRequestController_my.requestNetDate_customer_trade_listV1(params);
    }
}
