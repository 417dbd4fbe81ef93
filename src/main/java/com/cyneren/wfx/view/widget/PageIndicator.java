/*
 * Contract for an indicator that follows a ViewPager's page changes, can jump to an item, forward
 * events and refresh after data changes.
 */
package com.cyneren.wfx.view.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
