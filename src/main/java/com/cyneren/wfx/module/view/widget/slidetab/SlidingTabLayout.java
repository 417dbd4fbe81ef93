/*
 * HorizontalScrollView that holds a `SlidingTabStrip` with one child view per pager page.
 * `setViewPager` rebuilds the tabs from the pager's adapter and registers
 * `InternalViewPagerListener`. That listener moves the strip's indicator, scrolls the row so the
 * current tab stays near the left edge, recolours the titles, and forwards every callback to the
 * listener set with `setOnPageChangeListener`. Custom layout, padding, text size, height, widths,
 * background and content descriptions are read only while tabs are built, so they must be set
 * before `setViewPager`. The colorizer and the title colour take effect immediately.
 */
package com.cyneren.wfx.module.view.widget.slidetab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page, titled with the adapter's page titles. Tapping a
 * tab shows its page; the selected tab's title takes the colorizer's colour and an indicator line
 * follows the pager. Tabs may use a custom layout (setCustomTabView) and can share the width
 * evenly or be given a fixed share of the screen (setMaxVisibleSize), scrolling when they do not
 * fit.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Colours of the tab row, per tab position.
     */
    public interface TabColorizer {
        int getDividerColor(int position);

        int getSelectedTitleColor(int position);

        SlidingTabIndicator getIndicator(int position);
    }

    /**
     * Offset in dp kept to the left of the selected tab when scrolling, so part of the previous
     * tab stays visible.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    /**
     * Null until `setViewPager` is given a pager.
     */
    protected ViewPager mViewPager;
    protected final SlidingTabStrip mTabStrip;

    private final int titleOffset;
    private int tabViewPaddingDips = TAB_VIEW_PADDING_DIPS;
    private int tabViewTextSize = TAB_VIEW_TEXT_SIZE_SP;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private int maxVisibleSize;
    private int mTabHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int tabBackGroundColor = Color.TRANSPARENT;
    private int tabTitleColor = Color.DKGRAY;
    private TabColorizer tabColorizer;
    /**
     * Content descriptions keyed by tab position.
     */
    private final SparseArray<String> contentDescriptions = new SparseArray<>();
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    /**
     * A single instance, so it can be removed from a previous pager before a new one is attached.
     */
    private final InternalViewPagerListener internalListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // `setFillViewport(true)` stretches the strip to the full width when the tabs are
        // narrower, which lets evenly distributed tabs fill the row.
        setFillViewport(true);
        // Converts the offset to pixels. For example, at density 2, 24 dp becomes 48 px.
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        mTabStrip.setTabColorizer(tabColorizer);
        // The strip also gets the colorizer, for dividers and the indicator.
        updateTitleColors();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Each tab gets 1/size of the screen width (when the tabs are not distributed evenly).
     */
    public void setMaxVisibleSize(int size) {
        // The share uses the screen width, not this view's width. For example, 1080 pixels with
        // `size` 4 gives each tab 270 pixels.
        maxVisibleSize = size;
    }

    /**
     * Tabs built from layoutResId, showing the title in its TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // A `layoutResId` of 0 means tabs are built with `createDefaultTabView` instead.
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setTabBackGroundColor(int color) {
        tabBackGroundColor = color;
    }

    /**
     * Title colour of the tabs that are not selected.
     */
    public void setTabTitleColor(int color) {
        tabTitleColor = color;
        updateTitleColors();
    }

    public void setmTabHeight(int height) {
        mTabHeight = height;
    }

    public void setTabViewPaddingDips(int dips) {
        tabViewPaddingDips = dips;
    }

    public void setTabViewTextSize(int sp) {
        tabViewTextSize = sp;
    }

    /**
     * Whether the selected tab's indicator line is drawn.
     */
    public void setUnderLine(boolean show) {
        mTabStrip.setShowUnderLine(show);
    }

    /**
     * Description (and tag) of tab i's title view, applied when the tabs are built.
     */
    public void setContentDescription(int i, String desc) {
        contentDescriptions.put(i, desc);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public LinearLayout getSlidingTabStrip() {
        return mTabStrip;
    }

    public void disableButtons() {
        setTabsEnabled(false);
    }

    public void enableButtons() {
        setTabsEnabled(true);
    }

    private void setTabsEnabled(boolean enabled) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setEnabled(enabled);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so setting the same pager again rebuilds the row rather than
        // adding to it.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            // The old pager is detached, so its page changes no longer move this strip.
            mViewPager.removeOnPageChangeListener(internalListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(internalListener);
            // Tabs are built only here. A pager whose adapter is set or changed later needs
            // `setViewPager` called again.
            populateTabStrip();
        }
    }

    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabViewTextSize);
        // Converts the dp padding to pixels using the screen density.
        int padding = (int) (tabViewPaddingDips * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView = null;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, mTabStrip, false);
                // If the custom layout has no view with `tabViewTextViewId`, the next step falls
                // back to the tab's root when the root is itself a `TextView`.
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                tabView = createDefaultTabView(getContext());
            }
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, mTabHeight);
            // Even distribution takes precedence over `maxVisibleSize`. If neither applies, each
            // tab wraps its content.
            if (distributeEvenly) {
                lp.width = 0;
                lp.weight = 1;
            } else if (maxVisibleSize > 0) {
                lp.width = getResources().getDisplayMetrics().widthPixels / maxVisibleSize;
            }
            tabView.setLayoutParams(lp);
            tabView.setBackgroundColor(tabBackGroundColor);

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
                String desc = contentDescriptions.get(i, null);
                if (desc != null) {
                    // The description is set both as the content description and as the tag of the
                    // title view.
                    tabTitleView.setContentDescription(desc);
                    tabTitleView.setTag(desc);
                }
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
        }
        int current = mViewPager.getCurrentItem();
        // Places the indicator on the current page straight away, with no scroll offset.
        mTabStrip.onViewPagerPageChanged(current, 0f);
        updateTitleColors();
    }

    private TextView findTitleView(View tabView) {
        // Uses the same lookup as tab building. A tab with no title view is skipped when
        // colouring.
        if (tabViewLayoutId != 0) {
            View title = tabView.findViewById(tabViewTextViewId);
            if (title instanceof TextView) {
                return (TextView) title;
            }
        }
        return tabView instanceof TextView ? (TextView) tabView : null;
    }

    private void updateTitleColors() {
        // Before a pager is set, `selected` is -1, so no tab is selected and every tab gets
        // `tabTitleColor`.
        int selected = mViewPager == null ? -1 : mViewPager.getCurrentItem();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            // Marks the tab view itself as selected or not, so selector-based backgrounds can
            // reflect it.
            tabView.setSelected(i == selected);
            TextView title = findTitleView(tabView);
            if (title == null) {
                continue;
            }
            // Without a colorizer, the selected tab uses the same colour as the others.
            if (i == selected && tabColorizer != null) {
                title.setTextColor(tabColorizer.getSelectedTitleColor(i));
            } else {
                title.setTextColor(tabTitleColor);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            // Scrolls the current tab into place when the view is attached.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The offset is subtracted except for the first tab at rest, which keeps tab 0 flush
            // with the left edge. For example, a tab whose left edge is at 400 with a 48-pixel
            // offset scrolls to 352. `scrollTo` on a HorizontalScrollView clamps to the scroll
            // range.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state reported by the pager. `onPageSelected` checks it.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // Adds the swiped fraction of the current tab's width. For example, half way past a
            // 200-pixel tab adds 100, so the row scrolls along with the swipe.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Moves the indicator only when the pager is idle, such as after a jump with no
            // animation. During a drag or settle, `onPageScrolled` already moves it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Title colours are updated on every selection, whatever the scroll state.
            updateTitleColors();
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }
}
