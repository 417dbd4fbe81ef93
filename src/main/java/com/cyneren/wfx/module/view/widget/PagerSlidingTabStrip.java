/*
 * Gives the SlidingTabLayout a fixed colorizer: no visible dividers, a black title for the
 * selected tab, and one dark grey indicator shared by every tab.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

/**
 * Tab strip over a ViewPager (the chat input bar's face categories): one tab per page, the
 * selected one underlined.
 */
public class PagerSlidingTabStrip extends SlidingTabLayout {

    /**
     * A single instance serves every position, because getIndicator returns it for each tab.
     */
    private final SlidingTabIndicator indicator = new SlidingTabIndicator(Color.DKGRAY);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomTabColorizer(new TabColorizer() {
            @Override
            public int getDividerColor(int position) {
                // A transparent divider colour hides the lines between tabs without removing them
                // from the layout.
                return Color.TRANSPARENT;
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return Color.BLACK;
            }

            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return indicator;
            }
        });
    }
}
