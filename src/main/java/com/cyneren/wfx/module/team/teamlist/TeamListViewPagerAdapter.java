package com.cyneren.wfx.module.team.teamlist;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the team list screen: the teams the user is in, then the teams applied to.
 */
public class TeamListViewPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"我的团队", "申请中"};
    private List<TeamListBaseFragment> fragments;

    public TeamListViewPagerAdapter(FragmentManager fm, List<TeamListBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public TeamListBaseFragment getItem(int position) {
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
