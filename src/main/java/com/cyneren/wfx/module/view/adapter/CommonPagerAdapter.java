/*
 * Only passes the fragment manager to FragmentPagerAdapter, which keeps each page fragment it
 * creates in that manager; subclasses supply getItem and getCount.
 */
package com.cyneren.wfx.module.view.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base pager adapter for screens whose pages are fragments; subclasses give the fragments and
 * their count.
 */
public abstract class CommonPagerAdapter extends FragmentPagerAdapter {

    public CommonPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
