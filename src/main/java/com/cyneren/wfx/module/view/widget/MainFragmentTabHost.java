/*
 * Adds nothing to FragmentTabHost beyond its two constructors, so setup and adding tabs work
 * exactly as in the support library class.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * Tab host of the main screens: each tab shows a fragment in the content container.
 */
public class MainFragmentTabHost extends FragmentTabHost {

    public MainFragmentTabHost(Context context) {
        super(context);
    }

    public MainFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
