package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Stand-in for PullToRefreshAdapterViewBase of the app's Android-PullToRefresh fork (not published
 * anywhere): base of the list-like widgets, ready to pull as the library's
 * (com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase). The empty view sits over the
 * list and shows while the adapter is empty, unless setEmptyViewVisibility(false) hid it. It can't
 * extend the library's class: it must be this fork's PullToRefreshBase, whose listener types the app
 * hands it; so it reuses the library's row checks only.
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

    /**
     * false hides the empty view and stops the list from showing it; true lets the list show it
     * again whenever the adapter is empty.
     */
    public void setEmptyViewVisibility(boolean visible) {
        if (mEmptyView == null) {
            return;
        }
        if (visible) {
            getRefreshableView().setEmptyView(mEmptyView);
        } else {
            getRefreshableView().setEmptyView(null);
            mEmptyView.setVisibility(GONE);
            getRefreshableView().setVisibility(VISIBLE);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase.isFirstRowShown(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase.isLastRowShown(getRefreshableView());
    }
}
