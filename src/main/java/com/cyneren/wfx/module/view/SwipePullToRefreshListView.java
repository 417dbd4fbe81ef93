/*
 * Plugs a SwipeMenuListView into the pull-to-refresh base, so one view both refreshes on pull and
 * opens swipe menus on its rows. The base calls createRefreshableView to create that inner list.
 */
package com.cyneren.wfx.module.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import cn.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh list whose rows swipe open to show menu buttons (a SwipeMenuListView).
 */
public class SwipePullToRefreshListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public SwipePullToRefreshListView(Context context) {
        super(context);
    }

    public SwipePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
        // Gives the inner list the platform's standard list id, so a lookup by android.R.id.list
        // finds it.
        listView.setId(android.R.id.list);
        return listView;
    }
}
