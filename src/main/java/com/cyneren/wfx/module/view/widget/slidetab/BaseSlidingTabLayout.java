/*
 * A SlidingTabLayout preset that every constructor finishes by applying one fixed look: white
 * background and tab background, full-height tabs without padding, text size 15, evenly spread
 * tabs and no overscroll glow. It also installs a colorizer that sets the dividers, the selected
 * titles and the indicator.
 */
package com.cyneren.wfx.module.view.widget.slidetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;

public class BaseSlidingTabLayout extends SlidingTabLayout {

    public BaseSlidingTabLayout(Context context) {
        super(context);
        init();
    }

    public BaseSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.white));
        setmTabHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTabViewPaddingDips(0);
        setTabViewTextSize(15);
        setDistributeEvenly(true);
        setTabBackGroundColor(getResources().getColor(R.color.white));
        setTabTitleColor(getResources().getColor(R.color.color_777));
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Every colorizer method ignores position, so all tabs share the same divider color,
        // selected title color and indicator.
        setCustomTabColorizer(new TabColorizer() {
            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.color_f6);
            }

            @Override
            public int getSelectedTitleColor(int position) {
                // Only this color goes through SkinResourceUtil; the divider and indicator colors
                // are read from getResources directly.
                return SkinResourceUtil.getColor(R.color.color_button);
            }

            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return getSlidingTabIndicator();
            }
        });
    }

    /**
     * Static, so one indicator is shared by all instances of this layout; its color comes from the
     * resources of the first instance that asks for it.
     */
    private static SlidingTabIndicator slidingTabIndicator;

    public SlidingTabIndicator getSlidingTabIndicator() {
        if (slidingTabIndicator == null) {
            slidingTabIndicator = new SlidingTabIndicator(getResources().getColor(R.color.color_button));
        }
        return slidingTabIndicator;
    }
}
