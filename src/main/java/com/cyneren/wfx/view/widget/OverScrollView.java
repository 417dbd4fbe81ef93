/*
 * Lets the content scroll past its top and bottom. It passes its own fixed MAX_OVER_SCROLL to
 * ScrollView's overScrollBy in place of the vertical limit the framework supplies. The horizontal
 * limit is passed through unchanged.
 */
package com.cyneren.wfx.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be dragged up to MAX_OVER_SCROLL px past either end; it springs
 * back when let go.
 */
public class OverScrollView extends ScrollView {
    /**
     * Measured in pixels, not dp, so the same limit looks shorter on denser screens.
     */
    private static final int MAX_OVER_SCROLL = 100;

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // OVER_SCROLL_ALWAYS allows dragging past the ends even when the content is shorter than
        // the view.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, MAX_OVER_SCROLL, isTouchEvent);
    }
}
