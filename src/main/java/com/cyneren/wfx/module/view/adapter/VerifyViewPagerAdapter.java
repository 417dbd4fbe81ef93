/*
 * Shows the given fragments in order. Before any of them is shown, it writes the team id into each
 * one's argument bundle, so every page can read it from its arguments.
 */
package com.cyneren.wfx.module.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the team's join-request screens; each page fragment gets the team id as its
 * "teamid" argument.
 */
public class VerifyViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public VerifyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String teamId) {
        super(fm);
        this.fragments = fragments;
        for (Fragment fragment : fragments) {
            // An existing bundle is changed in place and keeps its other keys; only a fragment
            // that has none gets a new bundle set on it.
            Bundle args = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
            args.putString("teamid", teamId);
            if (fragment.getArguments() == null) {
                fragment.setArguments(args);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
