/*
 * Reports the vertical scroll offset to one listener. The inner ScrollView is an anonymous
 * subclass that passes each new vertical offset to the listener set by setOnScrollListener. The
 * field is read on every scroll, so the listener can be set or replaced at any time, and null
 * means no reports are sent.
 */
package com.cyneren.wfx.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * The order detail's pull-to-refresh scroll view; it also reports each scroll of its content to
 * an OnScrollListener, with the new vertical offset.
 */
public class MyScrollView extends PullToRefreshScrollView {
    private OnScrollListener onScrollListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // Built from the super constructor, before any listener is set.
        ScrollView scrollView = new ScrollView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (onScrollListener != null) {
                    // Only t, the new top offset, is passed on; the horizontal and old offsets are
                    // dropped.
                    onScrollListener.onScroll(t);
                }
            }
        };
        // Gives the inner view an id of its own, which Android requires before it saves and
        // restores the view's scroll position.
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
