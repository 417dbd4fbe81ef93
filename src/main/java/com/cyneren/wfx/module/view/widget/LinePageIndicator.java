/*
 * Draws one fixed-width line per adapter page and paints the line at currentPage with the selected
 * paint. setViewPager registers the indicator as the pager's page listener, so onPageSelected
 * moves the highlight; all three callbacks are passed on to the optional listener from
 * setOnPageChangeListener. The page count is read from the adapter on every measure and draw.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of short lines under a ViewPager, one per page; the current page's line takes the selected
 * colour.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineWidth;
    private float gapWidth;
    private boolean centered = true;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp converted to pixels: 12 dp lines, 4 dp gaps and a 2 dp stroke. At density
        // 2, for example, a line is 24 px long.
        lineWidth = 12 * density;
        gapWidth = 4 * density;
        unselectedPaint.setStrokeWidth(2 * density);
        selectedPaint.setStrokeWidth(2 * density);
        unselectedPaint.setColor(Color.LTGRAY);
        selectedPaint.setColor(Color.WHITE);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Passing the same pager again does nothing, so the listener is never registered twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Starting from the pager's current page makes the first draw highlight the right line
        // before any page event arrives.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        // setViewPager must have been called first. If the pager reports the selection through
        // onPageSelected, that callback sets currentPage to the same value.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getPageCount() {
        // With no pager or no adapter the count is 0, so nothing is drawn and only the padding is
        // measured.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // This is the width of the whole row. For example, 3 pages with 24 px lines and 8 px gaps
        // give 3*24 + 2*8 = 88 px.
        float total = count * lineWidth + (count - 1) * gapWidth;
        float left = getPaddingLeft();
        if (centered) {
            // Centring splits the leftover content width evenly on both sides. A row wider than
            // the space gets a negative share and starts left of the padding.
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        }
        // The lines sit on the vertical centre of the padded area.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = left + i * (lineWidth + gapWidth);
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? selectedPaint : unselectedPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The wanted width is the drawn row plus padding. max(count - 1, 0) keeps zero pages from
        // adding a negative gap, and the extra 1 px makes up for truncation by the int cast.
        int wantWidth = (int) (getPaddingLeft() + getPaddingRight() + count * lineWidth + Math.max(count - 1, 0) * gapWidth + 1);
        // The height only needs the stroke thickness. resolveSize then fits both wanted sizes into
        // the parent's measure specs.
        int wantHeight = (int) (getPaddingTop() + getPaddingBottom() + selectedPaint.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight moves before the outside listener hears of the selection.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
