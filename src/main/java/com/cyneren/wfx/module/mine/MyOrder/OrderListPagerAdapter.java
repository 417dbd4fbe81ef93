/*
 * Feeds the caller's list of order list fragments to a FragmentPagerAdapter. The page count
 * follows that list, and tab titles are taken by position from a fixed array of five.
 */
package com.cyneren.wfx.module.mine.MyOrder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the order list screen, one list per tab in MyOrdersListActivity's order (all, to pay,
 * to ship, shipped, to rate).
 */
public class OrderListPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"全部", "待付款", "待发货", "已发货", "待评价"};
    private List<BaseOrdersListFragment> fragments;

    public OrderListPagerAdapter(FragmentManager fm, List<BaseOrdersListFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The list and TITLES must line up: with a list longer than five, position 5 throws
        // ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}
