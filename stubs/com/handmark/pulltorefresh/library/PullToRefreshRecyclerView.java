package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for a PullToRefreshRecyclerView in the Android-PullToRefresh package (the library has
 * none; no registry serves one): a RecyclerView that can be pulled. The empty view sits over the
 * list; its visibility is left to the caller.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private View mEmptyView;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(View.generateViewId());
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getRefreshableView().setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return getRefreshableView().getAdapter();
    }

    public void setEmptyView(View emptyView) {
        putOverRefreshableView(mEmptyView, emptyView);
        mEmptyView = emptyView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /** Starts the refresh on the next pass of the message loop. */
    public void postRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing();
            }
        });
    }
}
