/*
 * Pairs fragments built by the caller with fixed tab titles by position.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tabs of the group buy (拼团) list, in GroupCombinationActivity's order: all, running, not
 * started, ended.
 */
public class GroupCombinationViewPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"全部", "进行中", "未开始", "已结束"};
    private List<Fragment> fragments;

    public GroupCombinationViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, but there are only four titles, so the list
        // must hold at most four fragments, in title order.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
