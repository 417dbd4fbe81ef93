/*
 * Feeds a ViewPager adapter from a Pager that supplies tab titles and fragments, both read once in
 * the constructor. The page count comes from the title array, so the fragment list must hold at
 * least as many entries or getItem throws IndexOutOfBoundsException.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyneren.wfx.module.BaseFragment;

import java.util.List;

public class BaseSlidingTabAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private String[] tabs;
    private Activity activity;
    private Pager pager;

    public BaseSlidingTabAdapter(FragmentActivity activity, Pager pager) {
        super(activity.getSupportFragmentManager());
        this.pager = pager;
        this.activity = activity;
        fragments = pager.getFragments();
        tabs = pager.getTabs();
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Same lookup as getItem, taken from the stored list.
     */
    public BaseFragment getCurrentFragment(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    /**
     * Implemented by the host; the adapter keeps the returned list and array themselves, so later
     * changes to that list are visible but new ones returned afterwards are not.
     */
    public static interface Pager {

        public String[] getTabs();

        public List<BaseFragment> getFragments();

    }

}
