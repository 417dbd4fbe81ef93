package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshListView (not served as classes by any
 * registry): a ListView that can be pulled. As in the library, the list carries one header row
 * of its own (an empty frame here), so item positions passed to click listeners start at 1.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return withHeaderRow(new ListView(context, attrs));
    }

    /** The list with the id android.R.id.list and the library's empty header row. */
    public static <L extends ListView> L withHeaderRow(L listView) {
        listView.setId(android.R.id.list);
        // This frame stays empty, where the library puts its header loading layout into it.
        FrameLayout headerFrame = new FrameLayout(listView.getContext());
        headerFrame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerFrame, null, false);
        return listView;
    }
}
