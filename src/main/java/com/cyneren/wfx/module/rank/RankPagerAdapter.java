/*
 * Serves the given fragments as pages and takes each tab title from a fixed array at the same
 * position. The caller's list order therefore decides which title each page shows.
 */
package com.cyneren.wfx.module.rank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyneren.wfx.module.rank.fragments.BaseRankFragment;

import java.util.List;

/**
 * Pages of the ranking screen, in RankActivity's order: by sales, by items sold, by customers.
 */
public class RankPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list must hold at most three fragments, because each page's title is read from this
     * array by its position.
     */
    private static final String[] TITLES = {"销售额", "销售件数", "成交客户数"};
    private List<BaseRankFragment> fragments;

    public RankPagerAdapter(FragmentManager fm, List<BaseRankFragment> fragments) {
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
        return TITLES[position];
    }
}
