/*
 * A fragment pager adapter that takes its pages and titles from a SupplierPager when it is
 * constructed. The page count comes from the titles, and each page is looked up by index in the
 * fragment list.
 */
package com.cyneren.wfx.module.team.Supplier;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyneren.wfx.module.BaseFragment;

import java.util.List;

public class SupplierListAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    Activity activity;
    String tabs[];
    private SupplierPager supplierPager;

    public interface SupplierPager {
        List<BaseFragment> getFragments();

        String[] getTabs();

    }

    public SupplierListAdapter(FragmentActivity act, SupplierPager supplierPager) {

        super(act.getSupportFragmentManager());
        this.supplierPager = supplierPager;
        this.activity = act;
        // Both are read only once, so later changes to the pager's return values do not reach the
        // adapter, apart from changes made inside the same list object.
        this.fragments = supplierPager.getFragments();
        this.tabs = supplierPager.getTabs();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    @Override
    public int getCount() {
        // The count follows the tabs, so the fragments list must hold at least as many entries as
        // there are titles.
        return tabs.length;
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    public BaseFragment getCurrentFragment(int position) {
        return fragments.get(position);
    }
}
