package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library; the
 * library is served only as an apklib of sources, so this is written from the app's callers). A
 * vertical layout holding a header loading view, the refreshable view T and a footer loading
 * view. Pulling the refreshable view past its start (or end) shows the header (or footer); letting
 * go far enough starts a refresh and calls the listeners; onRefreshComplete() hides it again.
 * Children declared in a layout go into the refreshable view when it is a ViewGroup.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    protected static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION_MS = 200;
    private static final int LOADING_HEIGHT_DP = 60;

    /** Which ends of the refreshable view may be pulled. */
    public enum Mode {
        /**
         * MANUAL_REFRESH_ONLY, which the library has for refreshes started only from code, is
         * absent here.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        /**
         * MANUAL_REFRESHING and OVERSCROLLING are absent, and setRefreshing goes straight to
         * REFRESHING, so a pull-event listener sees REFRESHING where the library reports
         * MANUAL_REFRESHING.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Look of the loading views; the stand-in has one, a spinning progress indicator. */
    public enum AnimationStyle {
        ROTATE
    }

    public enum Orientation {
        /**
         * Only VERTICAL exists here; the library also has HORIZONTAL.
         */
        VERTICAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private Mode mMode = Mode.PULL_FROM_START;
    /** The end being pulled or refreshed: PULL_FROM_START (header) or PULL_FROM_END (footer). */
    protected Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private int mLoadingHeight;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;

    private int mTouchSlop;
    private float mInitialY, mInitialX, mLastY;
    private boolean mIsBeingDragged;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        // animStyle is ignored here; in the library it chooses how the loading views look.
        this(context, mode);
    }

    /** Builds the layout; subclasses that override it must call through. */
    protected void init(Context context, AttributeSet attrs) {
        // attrs only reach createRefreshableView; the library also reads its ptr attributes from
        // them, such as ptrMode, which are not applied here, so the mode stays PULL_FROM_START
        // unless code sets it.
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = Math.round(LOADING_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

        mHeaderLayout = new LoadingLayout(context, true);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingHeight);
        headerParams.topMargin = -mLoadingHeight;
        addViewInternal(mHeaderLayout, -1, headerParams);

        mRefreshableView = createRefreshableView(context, attrs);
        // The layout's attributes are this view's; a visibility given there must not hide the inner view.
        mRefreshableView.setVisibility(VISIBLE);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addViewInternal(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        mFooterLayout = new LoadingLayout(context, false);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingHeight);
        footerParams.bottomMargin = -mLoadingHeight;
        addViewInternal(mFooterLayout, -1, footerParams);

        updateLoadingLayoutVisibility();
    }

    /** Creates the view that is pulled; called once, from init. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very start, so a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its very end, so a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Puts the view over the refreshable view (in place of the one put there before, if any). */
    protected void putOverRefreshableView(View oldView, View newView) {
        if (oldView != null) {
            mRefreshableViewWrapper.removeView(oldView);
        }
        if (newView != null) {
            ViewParent parent = newView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newView);
            }
            mRefreshableViewWrapper.addView(newView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /** Children added from outside (e.g. declared in a layout) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        T refreshableView = getRefreshableView();
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateLoadingLayoutVisibility();
        }
    }

    /** The header (footer) shows only while it is pulled, refreshing, or still sliding away. */
    private void updateLoadingLayoutVisibility() {
        mHeaderLayout.setVisibility(isActiveAt(Mode.PULL_FROM_START) || getScrollY() < 0 ? VISIBLE : INVISIBLE);
        mFooterLayout.setVisibility(isActiveAt(Mode.PULL_FROM_END) || getScrollY() > 0 ? VISIBLE : INVISIBLE);
    }

    private boolean isActiveAt(Mode end) {
        return mState != State.RESET && mCurrentMode == end;
    }

    public boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    /** Labels of the header (includeStart) and/or footer (includeEnd). */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        // The proxy reaches the header or footer whatever the mode is; the library's proxy leaves
        // out an end that the current mode does not show.
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mHeaderLayout.setPullLabel(pullLabel);
                if (includeEnd) mFooterLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) mHeaderLayout.setRefreshingLabel(refreshingLabel);
                if (includeEnd) mFooterLayout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) mHeaderLayout.setReleaseLabel(releaseLabel);
                if (includeEnd) mFooterLayout.setReleaseLabel(releaseLabel);
            }
        };
    }

    /** Starts a refresh from the start (header shown), as if the user had pulled down. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /** Starts a refresh from the start; doScroll=false leaves the header out of sight. */
    public void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            startRefresh(Mode.PULL_FROM_START, doScroll);
        }
    }

    /** Ends the refresh: the loading view is scrolled away and the state returns to RESET. */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
            updateLoadingLayoutVisibility();
            smoothScrollTo(0);
        }
    }

    private void startRefresh(Mode end, boolean doScroll) {
        mCurrentMode = end;
        setState(State.REFRESHING);
        updateLoadingLayoutVisibility();
        if (doScroll) {
            smoothScrollTo(end == Mode.PULL_FROM_START ? -mLoadingHeight : mLoadingHeight);
        }
        callRefreshListener(end);
    }

    /** Tells the refresh listener that a refresh began at that end. */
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

    private void setState(State state) {
        if (mState == state) {
            return;
        }
        mState = state;
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case RESET:
                mHeaderLayout.showState(State.RESET);
                mFooterLayout.showState(State.RESET);
                break;
            default:
                layout.showState(state);
                break;
        }
        updateLoadingLayoutVisibility();
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, mState, mCurrentMode);
        }
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        if (getScrollY() == y) {
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(SCROLL_DURATION_MS);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
                updateLoadingLayoutVisibility();
            }
        });
        mScrollAnimator.start();
    }

    /**
     * While refreshing, this gives false, so touches pass to the refreshable view and it scrolls;
     * the library by default swallows move events during a refresh unless
     * setScrollingWhileRefreshingEnabled(true) was called.
     */
    protected boolean canStartPull() {
        return isEnabled() && mMode.permitsPullToRefresh() && !isRefreshing();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canStartPull()) {
            mIsBeingDragged = false;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mInitialX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = event.getY() - mLastY;
                    float dx = event.getX() - mInitialX;
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                            startDrag(event, Mode.PULL_FROM_START);
                        } else if (dy < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                            startDrag(event, Mode.PULL_FROM_END);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    private void startDrag(MotionEvent event, Mode end) {
        mLastY = mInitialY = event.getY();
        mIsBeingDragged = true;
        mCurrentMode = end;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canStartPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart() || isReadyForPullEnd()) {
                    mInitialY = mLastY = event.getY();
                    mInitialX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    if (dy > mTouchSlop && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                        startDrag(event, Mode.PULL_FROM_START);
                    } else if (dy < -mTouchSlop && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                        startDrag(event, Mode.PULL_FROM_END);
                    }
                }
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    pullTo(Math.round((mInitialY - mLastY) / FRICTION));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    release();
                    return true;
                }
                return false;
        }
        return false;
    }

    /** Shows the header (negative) or footer (positive) by that many pixels while pulling. */
    protected void pullTo(int scroll) {
        scroll = mCurrentMode == Mode.PULL_FROM_START ? Math.min(scroll, 0) : Math.max(scroll, 0);
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        scrollTo(0, scroll);
        updateLoadingLayoutVisibility();
        if (scroll != 0) {
            setState(Math.abs(scroll) >= mLoadingHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    /** Ends a pull: far enough starts the refresh, otherwise the loading view slides away. */
    protected void release() {
        // A refresh starts here even when no refresh listener is set; the library starts one on
        // release only when a listener is set, and otherwise resets.
        if (mState == State.RELEASE_TO_REFRESH) {
            startRefresh(mCurrentMode, true);
        } else {
            setState(State.RESET);
            smoothScrollTo(0);
        }
    }
}
