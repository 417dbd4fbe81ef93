package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for AndroidTagView's TagContainerLayout (co.lujun.androidtagview, not served by any
 * registry): lays its TagViews out in rows that wrap at the container's width. Tags are added,
 * removed and replaced by text; their positions are their order in the container.
 */
public class TagContainerLayout extends ViewGroup {

    private final int mSpacing;
    private boolean mEnableCross;
    private int mCrossColor = Color.GRAY;
    private TagView.OnTagClickListener mListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes in attrs only go to ViewGroup and are not read here, unlike the library,
     * which takes tag colours, spacing and more from XML.
     */
    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    /** Whether tags show a cross (reported as onTagCrossClick). */
    public void setEnableCross(boolean enableCross) {
        mEnableCross = enableCross;
        for (int i = 0; i < getChildCount(); i++) {
            configure(getChildAt(i));
        }
    }

    public void setCrossColor(int crossColor) {
        mCrossColor = crossColor;
        for (int i = 0; i < getChildCount(); i++) {
            configure(getChildAt(i));
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            configure(getChildAt(i));
        }
    }

    private void configure(View child) {
        if (child instanceof TagView) {
            ((TagView) child).setOnTagClickListener(mListener);
            ((TagView) child).setCross(mEnableCross, mCrossColor);
        }
    }

    /** Replaces all tags with these texts, in order. */
    public void setTags(String... tags) {
        removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                addTag(tag);
            }
        }
    }

    /** Adds a tag at the end. */
    public void addTag(String text) {
        TagView tagView = new TagView(getContext(), text);
        configure(tagView);
        addView(tagView);
    }

    public void removeTag(int position) {
        if (position >= 0 && position < getChildCount()) {
            removeViewAt(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = Math.min(child.getMeasuredWidth(), maxWidth);
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + mSpacing;
            widest = Math.max(widest, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = Math.min(child.getMeasuredWidth(), maxRight - getPaddingLeft());
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
