/*
 * Reads the delegate on every call instead of keeping a copy, so the page count, pages and titles
 * always follow its current lists. FragmentPagerAdapter keeps the fragments it has created in the
 * activity's manager and reuses them by position. For that reason, removeAllView has to run before
 * the delegate's lists change and the adapter is notified.
 */
package com.cyneren.wfx.module.view.adapter.business;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Pages of a team's business screen (chat, products, posts...): the fragments and tab titles
 * come from the delegate. Before the pages are rebuilt, removeAllView takes the old fragments out
 * of the FragmentManager so the new ones are shown instead of them.
 */
public class BusinessPageAdapter extends FragmentPagerAdapter {

    public interface BusinessPageAdapterDelegate {
        List<Fragment> getFragments();

        List<String> getTabNames();
    }

    private final FragmentManager fragmentManager;
    private final BusinessPageAdapterDelegate delegate;

    public BusinessPageAdapter(FragmentActivity activity, BusinessPageAdapterDelegate delegate) {
        super(activity.getSupportFragmentManager());
        // The same manager the base class uses, so removeAllView acts on the fragments the pager
        // added.
        this.fragmentManager = activity.getSupportFragmentManager();
        this.delegate = delegate;
    }

    @Override
    public Fragment getItem(int position) {
        return delegate.getFragments().get(position);
    }

    @Override
    public int getCount() {
        List<Fragment> fragments = delegate.getFragments();
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        List<String> names = delegate.getTabNames();
        // A missing title list, or one shorter than the pages, gives an empty title instead of
        // throwing.
        return names == null || position >= names.size() ? "" : names.get(position);
    }

    public void removeAllView(List<Fragment> fragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            // Only fragments still in the manager are removed; null entries and pages that were
            // never shown are skipped.
            if (fragment != null && fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        // Allowing state loss keeps the commit from throwing after the activity has saved its
        // state. Executing at once finishes the removals before the pager rebuilds its pages.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }
}
