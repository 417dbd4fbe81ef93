package cn.lightsky.infiniteindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Part of the stand-in for InfiniteIndicator (not served by any registry): a row of dots, one per
 * banner page, the current one filled. With snap on the filled dot jumps when a page is selected;
 * otherwise it slides with the scroll. Centred puts the row in the middle of the view.
 */
public class CircleIndicator extends View {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private boolean mCentered;
    private boolean mSnap;
    private int mCount;
    private int mCurrent;
    private float mOffset;

    public CircleIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPagePaint.setStyle(Paint.Style.FILL);
        mPagePaint.setColor(0x80FFFFFF);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(0xFFDDDDDD);
        mStrokePaint.setStrokeWidth(density);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xFFFFFFFF);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setPageColor(int pageColor) {
        mPagePaint.setColor(pageColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mFillPaint.setColor(fillColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setCentered(boolean centered) {
        mCentered = centered;
        invalidate();
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    /** Number of dots (the number of real pages). */
    public void setCount(int count) {
        mCount = count;
        requestLayout();
        invalidate();
    }

    public void onPageScrolled(int page, float offset) {
        if (!mSnap) {
            mCurrent = page;
            mOffset = offset;
            invalidate();
        }
    }

    public void onPageSelected(int page) {
        if (mSnap || mOffset == 0f) {
            mCurrent = page;
            mOffset = 0f;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mRadius + 2 * mRadius)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(4 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 0) {
            return;
        }
        float step = 3 * mRadius;
        float rowWidth = (mCount - 1) * step + 2 * mRadius;
        float left = mCentered ? (getWidth() - rowWidth) / 2 : getPaddingLeft() + mRadius;
        float x0 = left + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            float cx = x0 + i * step;
            if (mPagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, mRadius, mPagePaint);
            }
            if (mStrokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, mRadius - mStrokePaint.getStrokeWidth() / 2, mStrokePaint);
            }
        }
        float fillX = x0 + (mCurrent + (mSnap ? 0 : mOffset)) * step;
        canvas.drawCircle(fillX, cy, mRadius, mFillPaint);
    }
}
