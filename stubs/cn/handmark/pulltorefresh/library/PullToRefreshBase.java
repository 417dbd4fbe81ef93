package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for PullToRefreshBase of the app's customised Android-PullToRefresh fork
 * (cn.handmark.pulltorefresh.library; not published anywhere, so written from the app's callers):
 * the library's PullToRefreshBase (see com.handmark.pulltorefresh.library) whose listeners are
 * handed this fork's view. With setNestedScroll(true) the view also takes part in nested
 * scrolling: scrolls its descendants leave unconsumed past their start (or end) pull it the same way.
 */
public abstract class PullToRefreshBase<T extends View> extends com.handmark.pulltorefresh.library.PullToRefreshBase<T> {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private boolean mNestedScroll;
    private boolean mNestedScrollInProgress;
    private int mNestedPull;

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    @Override
    protected void callRefreshListener(Mode end) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (end == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Whether pulls also come from nested scrolls of descendants (see the class comment). */
    public void setNestedScroll(boolean nestedScroll) {
        mNestedScroll = nestedScroll;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return mNestedScroll && (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0 && canStartPull();
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        mNestedScrollInProgress = true;
        mNestedPull = 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // While the header (footer) shows, scrolling back hides it before the child scrolls.
        if ((mNestedPull < 0 && dy > 0) || (mNestedPull > 0 && dy < 0)) {
            int used = Math.abs(dy) > Math.abs(mNestedPull) ? -mNestedPull : dy;
            mNestedPull += used;
            consumed[1] = used;
            pullTo(Math.round(mNestedPull / FRICTION));
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0 && mNestedPull <= 0 && getMode().showHeaderLoadingLayout() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (dyUnconsumed > 0 && mNestedPull >= 0 && getMode().showFooterLoadingLayout() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        mNestedPull += dyUnconsumed;
        pullTo(Math.round(mNestedPull / FRICTION));
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        mNestedScrollInProgress = false;
        if (mNestedPull != 0) {
            mNestedPull = 0;
            release();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !mNestedScrollInProgress && super.onInterceptTouchEvent(event);
    }
}
