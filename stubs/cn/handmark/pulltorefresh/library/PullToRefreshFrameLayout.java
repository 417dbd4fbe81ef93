package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for PullToRefreshFrameLayout of the app's Android-PullToRefresh fork (not published
 * anywhere): a FrameLayout, holding the content declared inside it in a layout, that can be
 * pulled from its start. The content is taken to be at its start while the app bar inside it is
 * fully expanded, i.e. while the offset given to setVerticalOffset is 0.
 */
public class PullToRefreshFrameLayout extends PullToRefreshBase<FrameLayout> {

    private int mVerticalOffset;

    public PullToRefreshFrameLayout(Context context) {
        super(context);
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected FrameLayout createRefreshableView(Context context, AttributeSet attrs) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setId(View.generateViewId());
        return frameLayout;
    }

    /** The app bar's offset as AppBarLayout reports it: 0 when expanded, negative when collapsed. */
    public void setVerticalOffset(int verticalOffset) {
        mVerticalOffset = verticalOffset;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mVerticalOffset == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }
}
