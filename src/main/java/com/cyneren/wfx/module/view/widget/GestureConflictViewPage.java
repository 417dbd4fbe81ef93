/*
 * Decides interception for each touch event. While a child id is set, an event whose screen
 * position falls inside that shown child is never intercepted, so the child keeps it. Every other
 * event goes through ViewPager's normal paging logic.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager holding pages that have a horizontally scrolling child of their own (found by
 * setChildId): a swipe that starts on that child, while it is shown, is left to the child instead
 * of turning the page.
 */
public class GestureConflictViewPage extends ViewPager {

    private int childId;
    private final Rect childRect = new Rect();
    private final int[] location = new int[2];

    public GestureConflictViewPage(Context context) {
        super(context);
    }

    public GestureConflictViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // childId 0 means none was set and leaves the pager unchanged. The test uses each event's
        // current position, not only where the gesture began.
        if (childId != 0 && isOnChild(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOnChild(MotionEvent ev) {
        View child = findViewById(childId);
        if (child == null || !child.isShown()) {
            return false;
        }
        // The rectangle and the touch (getRawX/getRawY) are both in screen coordinates, so the
        // test holds wherever the pager sits. The Rect and array are reused, so a touch event
        // allocates nothing.
        child.getLocationOnScreen(location);
        childRect.set(location[0], location[1], location[0] + child.getWidth(), location[1] + child.getHeight());
        return childRect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
