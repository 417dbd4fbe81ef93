/*
 * Draws its dots itself and listens to the pager it is attached to. setViewPager registers the
 * view as a page change listener and seeds both page fields. Pager callbacks update currentPage,
 * pageOffset, snapPage and scrollState, redraw, and then pass each call on to the listener set
 * through setOnPageChangeListener. onMeasure and onDraw both read the dot count from the pager's
 * adapter, so notifyDataSetChanged must be called after that count changes.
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
 * Row of dots under a ViewPager, one per page; the current page's dot is filled. With snap on,
 * the filled dot jumps when the page changes, otherwise it follows the scroll.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius = 3 * getResources().getDisplayMetrics().density;
    private boolean centered = true;
    private boolean snap;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * snapPage moves only on selection or when the page is set directly, while currentPage also
     * follows onPageScrolled. Snap mode draws the filled dot from snapPage.
     */
    private int snapPage;
    private float pageOffset;
    private int scrollState;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(1 * getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Attaching the same pager again does nothing, and an earlier pager stops calling back
        // here before the new one is registered.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = snapPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        // setViewPager must have been called first.
        viewPager.setCurrentItem(item);
        currentPage = snapPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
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
        // The adapter may have shrunk since the last callback; clamping keeps currentPage on the
        // last dot.
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        // Centres are three radii apart, leaving one radius of gap between dots. Centred example
        // with 3 pages, radius 6 and content width 100: spacing is 18, the row spans 2×18 + 12 =
        // 48, left = 6 + (100 − 48)/2 = 32, and the centres fall at 32, 50 and 68.
        float spacing = radius * 3;
        float cy = getPaddingTop() + radius + (getHeight() - getPaddingTop() - getPaddingBottom() - 2 * radius) / 2f;
        float left = getPaddingLeft() + radius;
        if (centered) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            left += (width - ((count - 1) * spacing + 2 * radius)) / 2f;
        }
        // With a stroke, the page fill reaches the stroke's centre line and the ring is drawn at
        // radius. With width 0, strokeRadius equals radius and no ring is drawn. The default
        // transparent page colour has alpha 0, so the fill is skipped.
        float strokeRadius = strokePaint.getStrokeWidth() > 0 ? radius - strokePaint.getStrokeWidth() / 2f : radius;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, strokeRadius, pagePaint);
            }
            if (strokeRadius != radius) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
        float fillX = left + (snap ? snapPage : currentPage) * spacing;
        // Without snap the filled dot slides between pages: on page 1 at offset 0.5 it sits at
        // left + 1.5 × spacing.
        if (!snap) {
            fillX += pageOffset * spacing;
        }
        canvas.drawCircle(fillX, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // count·2r + (count−1)·r equals the drawn span (count−1)·3r + 2r, and the +1 covers
        // float-to-int truncation. Example: 3 pages, radius 6, no padding gives 36 + 12 + 1 = 49.
        int wantWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int wantHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // In snap mode a selection always moves the dot. Otherwise it is applied here only while
        // the pager is idle, since during a scroll onPageScrolled already moves the dot.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            snapPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
