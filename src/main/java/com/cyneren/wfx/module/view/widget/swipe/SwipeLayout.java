/*
 * Hosts a row whose top child can be dragged left to uncover the first child, which is pinned to
 * the right edge. A ViewDragHelper does the dragging through DragCallback: it captures only the
 * surface, clamps it between the closed and fully open positions, and on release settles it at one
 * end, while computeScroll advances the settle each frame. Only updateOpenState changes the open
 * flag and notifies listeners; it runs when the helper goes idle, or at once after a non-animated
 * slide. onLayout re-pins the bottom view and keeps an open surface open across relayouts.
 */
package com.cyneren.wfx.module.view.widget.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row that swipes open: its first child is the bottom view (e.g. a delete button) lying at the
 * right edge, its last child the surface over it. Dragging the surface left reveals the bottom
 * view; released past half way it opens, otherwise it closes. Without children the layout
 * itself is the surface.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper dragHelper;
    /**
     * Listeners are called in the order they were added; a listener added twice is called twice.
     */
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    /**
     * True only while the surface sits at or beyond the fully open position, as decided by
     * updateOpenState.
     */
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public View getSurfaceView() {
        // The last child is drawn on top, so it serves as the surface.
        return getChildCount() == 0 ? this : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        // A single child is only a surface with nothing to reveal, so open, close and dragging all
        // do nothing.
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            // Snaps shut without animation so that a disabled row is never left open.
            close(false);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void open() {
        View bottom = getBottomView();
        if (bottom == null) {
            return;
        }
        // Open means the surface's left edge is moved left by the bottom view's width; with
        // padding 0 and a bottom view 120 wide, left becomes -120.
        slideSurfaceTo(getPaddingLeft() - bottom.getWidth(), true);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        if (getBottomView() == null) {
            return;
        }
        slideSurfaceTo(getPaddingLeft(), smooth);
    }

    private void slideSurfaceTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        // Animates only when asked to, when the surface has been measured, and when the helper
        // reports that motion is needed. Otherwise the surface jumps directly, and updateOpenState
        // runs at once so listeners are still told.
        if (smooth && surface.getWidth() > 0 && dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(left - surface.getLeft());
            updateOpenState();
        }
    }

    private void updateOpenState() {
        View bottom = getBottomView();
        // Any partial position counts as closed.
        boolean nowOpen = bottom != null && getSurfaceView().getLeft() <= getPaddingLeft() - bottom.getWidth();
        if (nowOpen != open) {
            open = nowOpen;
            // Iterates over a copy so a listener can add listeners or close another row during the
            // loop without a ConcurrentModificationException.
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                if (nowOpen) {
                    listener.onOpen(this);
                } else {
                    listener.onClose(this);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView == null) {
            return;
        }
        // right - left is the layout's own width. FrameLayout placed the bottom view by gravity;
        // this moves it to the right edge while keeping its vertical position.
        int parentRight = right - left - getPaddingRight();
        bottomView.layout(parentRight - bottomView.getMeasuredWidth(), bottomView.getTop(),
                parentRight, bottomView.getBottom());
        // super.onLayout put the surface back at its closed position, so the offset is applied
        // again to keep an open row open.
        if (open) {
            View surface = getSurfaceView();
            surface.offsetLeftAndRight(getPaddingLeft() - bottomView.getMeasuredWidth() - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return false;
        }
        // The helper decides when a horizontal drag passes the touch slop and the gesture should
        // be taken from the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getBottomView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Once dragging starts, a parent such as a list may no longer take the gesture for its own
        // scrolling.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consuming every event lets the helper see the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle by one frame until it finishes; the idle state callback
        // then updates the open flag.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView() && getBottomView() != null;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            View bottom = getBottomView();
            return bottom == null ? 0 : bottom.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            View bottom = getBottomView();
            int min = getPaddingLeft() - (bottom == null ? 0 : bottom.getWidth());
            // Keeps the surface between fully open (padding minus the bottom view's width) and
            // closed (padding), so swipes to the right stop at the closed position.
            return Math.max(min, Math.min(left, getPaddingLeft()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top locks vertical movement.
            return child.getTop();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            View bottom = getBottomView();
            int openLeft = getPaddingLeft() - bottom.getWidth();
            // A leftward fling opens and any rightward fling closes; with no velocity, the
            // half-way point decides. With padding 0 and a bottom view 120 wide, a release at -70
            // opens and one at -50 closes.
            boolean toOpen = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < getPaddingLeft() - bottom.getWidth() / 2);
            dragHelper.settleCapturedViewAt(toOpen ? openLeft : getPaddingLeft(), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // The open state is decided only when settling ends, not during the drag, so listeners
            // fire once per gesture.
            if (state == ViewDragHelper.STATE_IDLE) {
                updateOpenState();
            }
        }
    }
}
