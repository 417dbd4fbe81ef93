/*
 * Renders a vertical picker from an ArrayWheelAdapter's texts, with a single scroll value,
 * offsetY, driving both drawing and selection. Drags change offsetY directly through the gesture
 * detector, while flings and snaps run on a Scroller whose position computeScroll copies into
 * offsetY each frame. When movement ends, snapToNearest makes the closest item current and
 * animates to it. Row height is a fifth of the view's height, so a resize re-derives offsetY from
 * currentItem.
 */
package com.cyneren.wfx.module.view.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.cyneren.wfx.module.view.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows a few items around the current one, which sits between two lines
 * in the middle. The user drags or flings it and it settles on an item; tapping an item reports
 * the tap to the clicking listeners.
 */
public class YLWheelView extends View {

    /**
     * The number of rows that fit in the height; it also sets the preferred height of 5 × 32 dp.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Snap animation length in milliseconds.
     */
    private static final int SNAP_DURATION = 200;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private ArrayWheelAdapter adapter;
    /**
     * Changes only in setCurrentItem and snapToNearest, so during a drag it still holds the
     * previous item.
     */
    private int currentItem;
    /** Scroll position in pixels: item i is centred when offsetY == i * itemHeight. */
    private float offsetY;
    private boolean drawShadows = true;
    /**
     * True from the first scroll or fling until the snap completes, so each gesture notifies start
     * and finish once.
     */
    private boolean userScrolling;
    private int textColor = 0xFF999999;
    private int currentTextColor = 0xFF333333;

    public YLWheelView(Context context) {
        this(context, null);
    }

    public YLWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Text size is in sp so the user's font scaling applies; the default is 16 sp.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1, density));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any fling or snap so the finger catches the wheel; returning true lets the
                // detector see the rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startUserScrolling();
                // distanceY is positive when the finger moves up, which advances to later items;
                // clamping stops the wheel at the first and last items.
                offsetY = clampOffset(offsetY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startUserScrolling();
                // Velocity is negated because offsetY grows as the content moves up; the fling is
                // bounded to 0..maxOffset.
                scroller.fling(0, (int) offsetY, 0, (int) -velocityY, 0, 0, 0, (int) maxOffset());
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Maps the tap to a row relative to the centred one. With height 500 (rows 100),
                // offsetY 300 and a tap at y 80, (80 - 250 + 300) / 100 = 1.3, which rounds to
                // item 1. The current item is not changed.
                int index = Math.round((e.getY() - getHeight() / 2f + offsetY) / getItemHeight());
                if (index >= 0 && index < getItemsCount()) {
                    for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                        listener.onItemClicked(YLWheelView.this, index);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns to the first item; registered listeners are kept.
     */
    public void setViewAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        currentItem = 0;
        offsetY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Selects the item at index (kept inside the items); animated scrolls the wheel to it.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With 4 items, -3 becomes 0 and 10 becomes 3.
        index = Math.max(0, Math.min(index, count - 1));
        currentItem = index;
        scroller.forceFinished(true);
        float target = index * getItemHeight();
        if (animated) {
            // This animation does not set userScrolling, so computeScroll does not snap afterwards
            // and scroll listeners are not called.
            scroller.startScroll(0, (int) offsetY, 0, (int) (target - offsetY), SNAP_DURATION);
        } else {
            offsetY = target;
        }
        invalidate();
    }

    /**
     * Text colours of the items and of the current item.
     */
    public void setTextColors(int normalColor, int currentColor) {
        textColor = normalColor;
        currentTextColor = currentColor;
        invalidate();
    }

    public void setTextSize(float sp) {
        textPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float getItemHeight() {
        // Before layout the height is 0, so the 32 dp row that onMeasure asks for is used instead.
        if (getHeight() > 0) {
            return getHeight() / (float) VISIBLE_ITEMS;
        }
        return 32 * getResources().getDisplayMetrics().density;
    }

    private float maxOffset() {
        // The offset of the last item, which is 0 with zero or one items.
        return Math.max(0, (getItemsCount() - 1) * getItemHeight());
    }

    private float clampOffset(float offset) {
        return Math.max(0, Math.min(offset, maxOffset()));
    }

    private void startUserScrolling() {
        if (!userScrolling) {
            userScrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void snapToNearest() {
        int count = getItemsCount();
        // Rounds to the nearest row and clamps it to the items: with rows 100 high, offset 260
        // gives 2.6, which rounds to item 3 with target 300.
        int index = count == 0 ? 0 : Math.max(0, Math.min(Math.round(offsetY / getItemHeight()), count - 1));
        currentItem = index;
        float target = index * getItemHeight();
        // Gaps of 1 px or more animate, and computeScroll comes back here when the animation ends,
        // until the gap is under 1 px and the gesture is reported finished.
        if (Math.abs(target - offsetY) >= 1) {
            scroller.startScroll(0, (int) offsetY, 0, (int) (target - offsetY), SNAP_DURATION);
            invalidate();
        } else {
            offsetY = target;
            finishUserScrolling();
        }
    }

    private void finishUserScrolling() {
        if (userScrolling) {
            userScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still consumes touches.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // Stops an enclosing scroll container from taking over the vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // On lift the wheel snaps only if no fling is running; a fling is snapped from
        // computeScroll once the scroller finishes.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snapToNearest();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Clamped because startScroll targets are not bounded the way fling targets are.
            offsetY = clampOffset(scroller.getCurrY());
            invalidate();
            // Only user gestures end in a snap; animations from setCurrentItem stop where they
            // land.
            if (scroller.isFinished() && userScrolling) {
                snapToNearest();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old offset was measured in the old row height, so it is rebuilt from currentItem; at
        // item 2, a height change from 250 to 500 moves the offset from 100 to 200.
        scroller.forceFinished(true);
        offsetY = currentItem * getItemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers five rows of 32 dp; width takes whatever the spec allows.
        int wantHeight = (int) (VISIBLE_ITEMS * 32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float itemHeight = getItemHeight();
        float centerY = height / 2f;
        int count = getItemsCount();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting this midpoint centres the glyphs vertically on y.
        float textCenter = (fm.ascent + fm.descent) / 2f;
        // Covers the rows that can appear, plus one extra on each side. With rows 100 high, centre
        // 250 and offsetY 300, first is -1 (drawn from 0) and last is 7.
        int first = (int) Math.floor((offsetY - centerY) / itemHeight) - 1;
        int last = (int) Math.ceil((offsetY + centerY) / itemHeight) + 1;
        for (int i = Math.max(first, 0); i <= last && i < count; i++) {
            String text = adapter.getItemText(i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight - offsetY;
            // The highlight follows the scroll position, not currentItem, so during a drag it
            // moves to whichever row is in the middle.
            boolean current = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(current ? currentTextColor : textColor);
            canvas.drawText(text, width / 2f, y - textCenter, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, linePaint);
        if (drawShadows) {
            // Each fade runs from an edge to the nearer selection line, and the gradients are
            // rebuilt on every draw because the height may change.
            float shadowHeight = centerY - itemHeight / 2f;
            shadowPaint.setShader(new LinearGradient(0, 0, 0, shadowHeight, 0xCCFFFFFF, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, shadowHeight, shadowPaint);
            shadowPaint.setShader(new LinearGradient(0, height, 0, height - shadowHeight, 0xCCFFFFFF, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawRect(0, height - shadowHeight, width, height, shadowPaint);
        }
    }
}
