/*
 * Serves a fixed list of prebuilt views as pages. The same view objects are reused whenever a page
 * is created again.
 */
package com.cyneren.wfx.module.enterprise.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Pager over the home pages' feature rows; each page is one prebuilt row of items.
 */
public class HomeViewPagerAdapter extends PagerAdapter {
    private List<LinearLayout> views;

    public HomeViewPagerAdapter(List<LinearLayout> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The view may still be attached from an earlier instantiation, and adding a view that
        // already has a parent throws, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
