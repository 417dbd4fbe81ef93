package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's LinePagerIndicator (JitPack only, not served by any registry): a
 * line (rounded by the round radius) along the bottom of the navigator under the selected title,
 * sliding and changing colour with the pager's scroll. MODE_MATCH_EDGE spans the whole title cell;
 * MODE_EXACTLY draws lineWidth pixels centred in the cell. Colours are "#RRGGBB" strings, one per
 * tab, repeating.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<String> mColorList = new ArrayList<>();
    private List<Rect> mTitleBounds = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public List<String> getColorList() {
        return mColorList;
    }

    /**
     * The library's setColors takes colour ints; this stub takes "#RRGGBB" strings and parses them
     * with Color.parseColor only when drawing.
     */
    public void setColorList(List<String> colorList) {
        mColorList = colorList == null ? new ArrayList<String>() : colorList;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mTitleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mPositionOffset == 0f) {
            mPosition = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int colorAt(int index) {
        if (mColorList.isEmpty()) {
            return Color.BLACK;
        }
        return Color.parseColor(mColorList.get(index % mColorList.size()));
    }

    /**
     * The library also has MODE_WRAP_CONTENT (1), which matches the title text's width; here any
     * mode but MODE_EXACTLY, 1 included, spans the whole cell.
     */
    private float lineLeft(Rect cell) {
        return mMode == MODE_EXACTLY ? cell.left + (cell.width() - mLineWidth) / 2 : cell.left;
    }

    private float lineRight(Rect cell) {
        return mMode == MODE_EXACTLY ? cell.left + (cell.width() + mLineWidth) / 2 : cell.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleBounds.isEmpty()) {
            return;
        }
        int current = Math.min(Math.max(mPosition, 0), mTitleBounds.size() - 1);
        int next = Math.min(current + 1, mTitleBounds.size() - 1);
        Rect from = mTitleBounds.get(current);
        Rect to = mTitleBounds.get(next);
        float left = lineLeft(from) + (lineLeft(to) - lineLeft(from)) * mPositionOffset;
        float right = lineRight(from) + (lineRight(to) - lineRight(from)) * mPositionOffset;
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        mPaint.setColor((Integer) EVALUATOR.evaluate(mPositionOffset, colorAt(current), colorAt(next)));
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
