/*
 * Pager adapter over views made in advance. The page object for each position is the view itself,
 * which is why isViewFromObject compares by identity and destroyItem casts the object back to a
 * View.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter whose pages are ready-made views, one per page.
 */
public class ChatActionVpAdapter extends PagerAdapter {

    private List<View> views;

    public ChatActionVpAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view still attached to another container is detached first, because a view can have
        // only one parent and addView would throw otherwise.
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
