/*
 * Adds nothing to SwipeRefreshLayout. Both constructors pass straight through to it.
 */
package com.cyneren.wfx.view.widget.pull;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-down-to-refresh container around one scrolling child (the found page's web view); it tells
 * its OnRefreshListener on a pull and spins until setRefreshing(false).
 */
public class PullToRefreshView extends SwipeRefreshLayout {

    public PullToRefreshView(Context context) {
        super(context);
    }

    /**
     * This is the constructor layout inflation calls when the view is declared in XML with
     * attributes.
     */
    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
