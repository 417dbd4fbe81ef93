package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for PullToRefreshListView of the app's Android-PullToRefresh fork (not published
 * anywhere): a NestedScrollListView that can be pulled. As in the library, the list carries one
 * header row of its own (an empty frame here), so item positions passed to click listeners start
 * at 1.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<NestedScrollListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollListView createRefreshableView(Context context, AttributeSet attrs) {
        return com.handmark.pulltorefresh.library.PullToRefreshListView.withHeaderRow(new NestedScrollListView(context, attrs));
    }
}
