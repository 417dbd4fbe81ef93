/*
 * Follows the same flow as BaseShopChildFragment, but is driven by its constructors and by whoever
 * holds it. Every constructor runs init, which inflates the layout and sets up the empty view, the
 * adapter and the list. Nothing loads until initRefresh or pullToRefresh is called. The view
 * implements ResponseCallback itself, so the controller's replies come straight to it.
 */
package com.cyneren.wfx.module.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * Base of the list pages the shop tabs keep in their pager: a view that inflates its layout, owns
 * the shop request controller and a paged adapter, loads its first page once (initRefresh) and
 * hands every reply to onProcessResponse. Pull-down starts again from page zero, whose reply
 * replaces the rows; pull-up asks for the adapter's next page.
 */
public abstract class BaseShopView extends FrameLayout implements ResponseCallback, LifeCircleDelegateView {

    protected ShopController controller;
    protected ArrayListAdapter mAdapter;
    protected PullToRefreshListView mListView;
    protected View emptyView;
    /**
     * Set once the first page has been asked for, so initRefresh does not load again on every
     * resume.
     */
    protected boolean isInitRefreshed;

    public BaseShopView(Context context) {
        super(context);
        init();
    }

    public BaseShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected abstract int getChildFragmentLayout();

    /**
     * Runs from the superclass constructor. Subclass overrides of initAdapter or getEmptyView
     * therefore run before the subclass's own field initialisers, and must not rely on those
     * fields.
     */
    protected void init() {
        controller = new ShopController(this);
        // With attachToRoot set to true, the layout's views become children of this FrameLayout.
        // The returned view is this view itself, so initView searches it for the list.
        View view = LayoutInflater.from(getContext()).inflate(getChildFragmentLayout(), this, true);
        // Subclasses may override getEmptyView. setEmptyText only works if the view they return
        // contains emptyTv.
        emptyView = getEmptyView();
        // The adapter must exist before initView hands it to the list.
        initAdapter();
        initView(view);
    }

    protected View getEmptyView() {
        return DefaultEmptyViewHelper.getEmptyView(getContext(), "", 0);
    }

    protected void initAdapter() {
    }

    /**
     * Unlike the fragment, this view starts no load here; the first load waits for initRefresh.
     */
    public void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mListView.setEmptyView(emptyView);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page zero so the reply replaces the current rows.
                mAdapter.setPageZero();
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
    }

    protected void setEmptyText(String text) {
        ((TextView) emptyView.findViewById(R.id.emptyTv)).setText(text);
    }

    /**
     * Loads the first page unless it has been loaded already.
     */
    public void initRefresh() {
        if (!isInitRefreshed) {
            // The flag is set before refreshing, so a second call while the first load runs does
            // not start another one.
            isInitRefreshed = true;
            pullToRefresh();
        }
    }

    public void pullToRefresh() {
        // Does not check isInitRefreshed, so it can reload at any time. The load goes through the
        // list's refresh listener.
        mListView.setRefreshing();
    }

    protected void requestData() {
    }

    @Override
    public void onViewResume() {
    }

    /**
     * A full page of 10 keeps pull-up on; a shorter one leaves only pull-down.
     */
    protected void setPullToRefreshMode(int size) {
        // For example, 9 rows leave only pull-down. 10 rows enable both directions.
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
        // An empty reply keeps the current page, so a later pull-up requests it again.
        if (size > 0) {
            mAdapter.pagePlusOne();
        }
    }

    protected void onProcessResponse(int requestId, String response) {
    }

    @Override
    public void onResponseSuccess(int requestId, String response) {
        mListView.onRefreshComplete();
        // Only a page-zero reply clears the rows, and it does so before onProcessResponse fills
        // them again. Replies to later pages append.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        onProcessResponse(requestId, response);
    }

    @Override
    public void onResponseFail(String url, int code, String message) {
        // Rows and page stay as they were, so the next pull repeats the same request.
        mListView.onRefreshComplete();
    }
}
