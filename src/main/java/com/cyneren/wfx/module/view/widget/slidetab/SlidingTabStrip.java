/*
 * Draws an indicator bar under the selected tab and thin vertical dividers between tabs. The
 * owning layout passes in the pager position through onViewPagerPageChanged and supplies colours
 * and paddings through the colorizer. Each setter only stores state and invalidates, and onDraw
 * reads all of that state in one pass. Nothing is drawn until a colorizer is set and at least one
 * tab exists.
 */
package com.cyneren.wfx.module.view.widget.slidetab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside a SlidingTabLayout. Draws the selected tab's indicator line (sliding
 * along while the pager scrolls) and the dividers between tabs, in the colours the colorizer
 * gives.
 */
public class SlidingTabStrip extends LinearLayout {

    private static final int INDICATOR_THICKNESS_DIPS = 2;
    private static final float DIVIDER_HEIGHT = 0.5f;

    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final int indicatorThickness;
    private SlidingTabLayout.TabColorizer tabColorizer;
    private boolean showUnderLine = true;
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default, so without this neither the indicator nor the
        // dividers would ever appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // The dip value is converted to pixels and truncated, so density 1.5 gives 3 px and
        // density 2.75 gives 5 px.
        indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * density);
        // The divider stroke is at least 1 px, so at density 0.75, which truncates to 0, a line is
        // still drawn.
        dividerPaint.setStrokeWidth(Math.max(1, (int) density));
    }

    void setTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    void setShowUnderLine(boolean showUnderLine) {
        this.showUnderLine = showUnderLine;
        invalidate();
    }

    /**
     * Stores the left page and the fraction scrolled toward the next page, expected to be from 0
     * to 1; onDraw interpolates between the two.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int childCount = getChildCount();
        if (childCount == 0 || tabColorizer == null) {
            return;
        }
        // The bound check skips the bar when the stored position is beyond the current tab count.
        if (showUnderLine && selectedPosition < childCount) {
            SlidingTabIndicator indicator = tabColorizer.getIndicator(selectedPosition);
            if (indicator != null && indicator.isShowUnderLine()) {
                View selectedTab = getChildAt(selectedPosition);
                float left = selectedTab.getLeft() + indicator.getPaddingLeft();
                float right = selectedTab.getRight() - indicator.getPaddingRight();
                // Both edges are blended linearly toward the next tab. If the current tab spans
                // 0..100, the next spans 100..220 and the offset is 0.25, then left is 25 and
                // right is 130.
                if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                    SlidingTabIndicator next = tabColorizer.getIndicator(selectedPosition + 1);
                    View nextTab = getChildAt(selectedPosition + 1);
                    // A null indicator for the next tab counts as zero padding, whereas the
                    // current tab needs a non-null indicator for any bar to be drawn.
                    float nextLeft = nextTab.getLeft() + (next == null ? 0 : next.getPaddingLeft());
                    float nextRight = nextTab.getRight() - (next == null ? 0 : next.getPaddingRight());
                    left = selectionOffset * nextLeft + (1f - selectionOffset) * left;
                    right = selectionOffset * nextRight + (1f - selectionOffset) * right;
                }
                indicatorPaint.setColor(indicator.getColor());
                // The bar's bottom edge is raised from the strip's bottom by the indicator's
                // bottom padding, and the bar extends indicatorThickness upward from there.
                float bottom = height - indicator.getPaddingBottom();
                canvas.drawRect(left, bottom - indicatorThickness, right, bottom, indicatorPaint);
            }
        }
        // Dividers are half the strip's height and vertically centred, so a height of 48 gives a
        // line from 12 to 36.
        int dividerHeight = (int) (DIVIDER_HEIGHT * height);
        int top = (height - dividerHeight) / 2;
        // One divider follows each tab except the last, drawn at that tab's right edge; fully
        // transparent colours are skipped.
        for (int i = 0; i < childCount - 1; i++) {
            int color = tabColorizer.getDividerColor(i);
            if (Color.alpha(color) == 0) {
                continue;
            }
            View child = getChildAt(i);
            dividerPaint.setColor(color);
            canvas.drawLine(child.getRight(), top, child.getRight(), top + dividerHeight, dividerPaint);
        }
    }
}
