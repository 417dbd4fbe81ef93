/*
 * Swaps the ListView that PullToRefreshListView would normally build for the module's own
 * PinnedHeaderListView. getRefreshableView then returns that list, and pull-to-refresh wraps it.
 * The full class name is required because both classes share the same simple name.
 */
package com.cyneren.wfx.view.widget.pinnedHeaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The customer lists' pull-to-refresh list whose list is the pinned-header list (section headers
 * stay on top while scrolling); its adapter implements PinnedSectionedHeaderAdapter.
 */
public class PinnedHeaderListView extends PullToRefreshListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new com.cyneren.wfx.module.view.widget.pinnedHeaderlistview.PinnedHeaderListView(context, attrs);
    }
}
