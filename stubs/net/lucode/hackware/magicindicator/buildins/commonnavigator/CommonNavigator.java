package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's CommonNavigator (JitPack only, not served by any registry): a row
 * of title views from a CommonNavigatorAdapter, with the adapter's indicator drawn in a frame
 * behind them. In adjust mode the titles share the width by their weights; otherwise they keep
 * their own width and the row scrolls sideways, keeping the selected title in view. The title
 * colours and the indicator follow the page events forwarded by MagicIndicator. With skim-over on,
 * titles passed over by a jump of several pages are left alone.
 *
 * The indicator frame and the title row exist from construction; init() (run when the navigator
 * is set on a MagicIndicator, or the adapter changes afterwards) lays them out and fills them, and
 * keeps what a subclass put in the indicator frame before calling it.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    protected FrameLayout mIndicatorContainer;
    private LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private HorizontalScrollView mScrollView;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<Rect> mTitleBounds = new ArrayList<>();
    private boolean mAdjustMode;
    private boolean mSkimOver;
    private boolean mAttached;
    private int mSelectedIndex;
    private int mLastSelectedIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
        mIndicatorContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    /** The row holding the title views; filled once the navigator is set on a MagicIndicator. */
    public LinearLayout getTitleContainer() {
        // Non-null from construction in this stub; in the library the row is created in init(), so
        // this returns null until the navigator is attached to a MagicIndicator.
        return mTitleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    /** Lays out the indicator frame and title row and fills them from the adapter. */
    protected void init() {
        removeAllViews();
        detach(mIndicatorContainer);
        detach(mTitleContainer);
        FrameLayout holder = new FrameLayout(getContext());
        if (mAdjustMode) {
            mScrollView = null;
            addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(holder, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        holder.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        holder.addView(mTitleContainer, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));

        mTitleContainer.removeAllViews();
        mTitles.clear();
        if (mIndicator != null) {
            mIndicatorContainer.removeView((View) mIndicator);
            mIndicator = null;
        }
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams params;
            if (mAdjustMode) {
                params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(getContext(), i));
            } else {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            mTitleContainer.addView((View) title, params);
            mTitles.add(title);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mSelectedIndex >= count) {
            mSelectedIndex = Math.max(count - 1, 0);
        }
        mLastSelectedIndex = mSelectedIndex;
        applySelection();
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mTitleBounds.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View child = mTitleContainer.getChildAt(i);
            mTitleBounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(new ArrayList<>(mTitleBounds));
        }
        scrollToSelected(false);
    }

    private void applySelection() {
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            if (i == mSelectedIndex) {
                mTitles.get(i).onSelected(i, count);
            } else {
                mTitles.get(i).onDeselected(i, count);
            }
        }
    }

    private void scrollToSelected(boolean smooth) {
        if (mScrollView == null || mSelectedIndex >= mTitleBounds.size()) {
            return;
        }
        Rect bounds = mTitleBounds.get(mSelectedIndex);
        int x = Math.max(bounds.centerX() - getWidth() / 2, 0);
        if (smooth) {
            mScrollView.smoothScrollTo(x, 0);
        } else {
            mScrollView.scrollTo(x, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitles.size();
        if (count == 0 || positionOffset <= 0f || position + 1 >= count) {
            return;
        }
        int next = position + 1;
        if (mSkimOver && mScrollState == ViewPager.SCROLL_STATE_SETTLING
                && position != mLastSelectedIndex && position != mSelectedIndex
                && next != mLastSelectedIndex && next != mSelectedIndex) {
            return;
        }
        mTitles.get(position).onLeave(position, count, positionOffset);
        mTitles.get(next).onEnter(next, count, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mLastSelectedIndex = mSelectedIndex;
        mSelectedIndex = position;
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        applySelection();
        scrollToSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            applySelection();
        }
    }
}
