/*
 * Intercepts a mostly vertical downward drag that starts while isReadyForPullStart is true.
 * onTouchEvent then turns the finger travel, divided by FRICTION, into pullHeaderToZoom calls. On
 * release it reads getZoomOffset, starts the shrink with smoothScrollToTop and, if the offset read
 * reached getRefreshDistance, calls the refreshing listener. createRootView runs inside this
 * constructor, before the subclass's own field initialisers, so it cannot rely on them.
 * isBeingDragged is shared between the intercept and touch paths.
 */
package com.cyneren.wfx.module.view.widget.PullToZoomRefresh;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * Container whose header image zooms when the content, scrolled to its top, is pulled further
 * down. On release the header shrinks back; a pull longer than the refresh distance also reports
 * a refresh to the OnRefreshingListener. Subclasses supply the scrolling view and resize the
 * header.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

    /**
     * Told when the user pulled far enough to refresh.
     */
    public interface OnRefreshingListener {
        void onRefreshing();
    }

    /**
     * The pull distance is divided by this, so a 200 px finger move asks for a 100 px zoom.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Length in milliseconds of the shrink-back animation.
     */
    private static final long RESTORE_DURATION = 200;

    protected T mRootView;
    protected View mHeaderView;
    protected View mZoomView;

    /**
     * Minimum move in pixels before a pull counts as a drag, taken from the system's touch slop.
     */
    private final int touchSlop;
    private final Interpolator restoreInterpolator = new DecelerateInterpolator();
    private boolean isParallax = true;
    private boolean isZooming;
    private boolean isBeingDragged;
    private float lastMotionY;
    private float lastMotionX;
    /**
     * Y of the initial press. The zoom offset is always measured from here, not from the latest
     * move.
     */
    private float initialMotionY;
    private OnRefreshingListener onRefreshingListener;

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = createRootView(context, attrs);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRootView(Context context, AttributeSet attrs);

    /**
     * Resizes the header for a pull of pullOffset pixels (0 = normal size).
     */
    protected abstract void pullHeaderToZoom(int pullOffset);

    /**
     * The current extra header height while zoomed.
     */
    protected abstract int getZoomOffset();

    /**
     * Whether the content is at its top, so a downward pull zooms.
     */
    protected abstract boolean isReadyForPullStart();

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    public boolean isParallax() {
        return isParallax;
    }

    public void setParallax(boolean parallax) {
        isParallax = parallax;
    }

    public void setOnRefreshingListener(OnRefreshingListener listener) {
        onRefreshingListener = listener;
    }

    /**
     * The refresh the listener started has finished; the header is back already, nothing is left to do.
     */
    public void onRefreshComplete() {
    }

    /**
     * Pull distance (pixels) past which a release refreshes.
     */
    protected int getRefreshDistance() {
        // This is 60 dp in pixels; at density 3, for example, it is 180 px.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Up or cancel ends any drag and is never intercepted, so a plain tap still reaches the
        // children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once a drag has started, every later event of the gesture is taken from the children.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The press is recorded only when the content is at its top. Otherwise the earlier
                // values stay in place.
                if (isReadyForPullStart()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullStart()) {
                    float y = event.getY();
                    float dy = y - lastMotionY;
                    float dx = event.getX() - lastMotionX;
                    // A drag needs a downward move beyond the slop that is more vertical than
                    // horizontal. With a slop of 8, dy 20 and dx 5 start one; an upward or mostly
                    // sideways move does not.
                    if (dy > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        // lastMotionY moves to the current point, but initialMotionY stays at the
                        // press, so the zoom also counts the slop distance.
                        lastMotionY = y;
                        isBeingDragged = true;
                    }
                }
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event lets this view receive the later events of the gesture.
                if (isReadyForPullStart()) {
                    lastMotionY = initialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    // The offset is taken from the press point, divided by FRICTION, and never
                    // negative. A press at y 100 moved to 340 gives 120; moving back above 100
                    // gives 0.
                    int offset = Math.round((lastMotionY - initialMotionY) / FRICTION);
                    pullHeaderToZoom(Math.max(0, offset));
                    isZooming = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (isZooming) {
                        // The offset is read before the shrink starts, because smoothScrollToTop
                        // lowers it.
                        int pulled = getZoomOffset();
                        smoothScrollToTop();
                        isZooming = false;
                        // The refresh is reported as soon as the shrink begins, not when it ends.
                        if (pulled >= getRefreshDistance() && onRefreshingListener != null) {
                            onRefreshingListener.onRefreshing();
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Shrinks the header back to its normal size.
     */
    protected void smoothScrollToTop() {
        final int start = getZoomOffset();
        // With nothing to animate, the header is simply set to its normal size.
        if (start <= 0) {
            pullHeaderToZoom(0);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        // Each frame reposts itself with post until t reaches 1, easing from start down to 0. For
        // example, at t 0.5 the DecelerateInterpolator gives 0.75, so a start of 100 yields an
        // offset of 25.
        post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) RESTORE_DURATION);
                int offset = Math.round(start * (1f - restoreInterpolator.getInterpolation(t)));
                pullHeaderToZoom(offset);
                // The last frame runs with t equal to 1 and sets offset 0, so the header always
                // ends at its normal size.
                if (t < 1f) {
                    post(this);
                }
            }
        });
    }
}
