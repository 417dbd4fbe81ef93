/*
 * Subclasses fill in initAdapter, requestData and onProcessResponse, and this base wires them
 * together. initAdapter runs before the list gets its adapter, and the refresh listener calls
 * requestData. Each successful reply reaches onProcessResponse after the refresh state has ended.
 * After parsing, subclasses call setPullToRefreshMode to switch pull-up on or off and
 * decidePagePlusOne to advance the page.
 */
package com.cyneren.wfx.module.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * Fragment form of BaseShopView: owns the shop request controller, a paged adapter and the
 * pull-to-refresh list, loads the first page when its view is built and hands every reply to
 * onProcessResponse. Pull-down starts again from page zero, whose reply replaces the rows.
 */
public abstract class BaseShopChildFragment extends BaseFragment {

    protected ShopController controller;
    protected ArrayListAdapter mAdapter;
    protected PullToRefreshListView mListView;
    protected View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created in onCreate, so it already exists when the view starts the
        // first request.
        controller = new ShopController(this);
    }

    protected void initAdapter() {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The empty view starts with blank text until a subclass calls setEmptyText.
        emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "", 0);
        // Must run before setAdapter below, otherwise the list would get a null mAdapter.
        initAdapter();
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is reset before the request, so the request asks for page zero and its
                // reply clears the old rows.
                mAdapter.setPageZero();
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
        // Starts the first load through the refresh listener above, so every request goes the same
        // way.
        mListView.setRefreshing();
    }

    protected void setEmptyText(String text) {
        ((TextView) emptyView.findViewById(R.id.emptyTv)).setText(text);
    }

    protected void requestData() {
    }

    /**
     * A full page of 10 keeps pull-up on; a shorter one leaves only pull-down.
     */
    protected void setPullToRefreshMode(int size) {
        // For example, a reply of 7 rows hides pull-up. A reply of exactly 10 keeps it on, even
        // when nothing more exists.
        if (size < 10) {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Moves the adapter on to the next page once a reply brought rows.
     */
    protected void decidePagePlusOne(int size) {
        // An empty reply keeps the page as it is, so the next pull-up asks for the same page
        // again.
        if (size > 0) {
            mAdapter.pagePlusOne();
        }
    }

    protected void onProcessResponse(int requestId, String response) {
    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        super.onResponseSuccess(requestId, response);
        mListView.onRefreshComplete();
        // Old rows stay visible until the reply arrives. They are cleared only on page zero, that
        // is the first load or a pull-down, and before onProcessResponse adds the new rows. Once a
        // page with rows moves the adapter on, later replies append instead.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        onProcessResponse(requestId, response);
    }

    @Override
    public void onResponseFail(String url, int code, String message) {
        super.onResponseFail(url, code, message);
        // A failure keeps both the rows and the page, so the next pull retries the same request.
        mListView.onRefreshComplete();
    }
}
