package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Stand-in for PullToRefreshDistanceScrollView of the app's Android-PullToRefresh fork (not
 * published anywhere): a DistanceScrollView that can be pulled; the content declared inside it in
 * a layout becomes the scroll view's child.
 */
public class PullToRefreshDistanceScrollView extends PullToRefreshBase<DistanceScrollView> {

    public PullToRefreshDistanceScrollView(Context context) {
        super(context);
    }

    public PullToRefreshDistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected DistanceScrollView createRefreshableView(Context context, AttributeSet attrs) {
        DistanceScrollView scrollView = new DistanceScrollView(context, attrs);
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return PullToRefreshScrollView.isAtEnd(getRefreshableView());
    }
}
