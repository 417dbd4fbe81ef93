package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Part of the Android-PullToRefresh stand-in: base of the list-like widgets. Ready to pull from
 * the start when the first row is fully shown (or the list is empty), from the end when the last
 * row is. The empty view sits over the list and shows while the adapter is empty.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    private View mEmptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) getRefreshableView()).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Puts the view over the list; the list shows it while its adapter is empty. */
    public void setEmptyView(View newEmptyView) {
        putOverRefreshableView(mEmptyView, newEmptyView);
        mEmptyView = newEmptyView;
        getRefreshableView().setEmptyView(newEmptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstRowShown(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastRowShown(getRefreshableView());
    }

    /** The first row is fully shown, or the list shows none. */
    public static boolean isFirstRowShown(AbsListView list) {
        if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /** The last row is fully shown, or the list shows none. */
    public static boolean isLastRowShown(AbsListView list) {
        if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        int lastIndex = list.getCount() - 1;
        View lastChild = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() >= lastIndex
                && lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
