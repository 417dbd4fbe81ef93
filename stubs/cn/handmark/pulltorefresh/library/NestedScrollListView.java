package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for NestedScrollListView of the app's Android-PullToRefresh fork (not published
 * anywhere): a ListView with nested scrolling turned on, so that a scrolling parent (an app bar,
 * a pull-to-refresh view) sees its scrolls.
 */
public class NestedScrollListView extends ListView {

    public NestedScrollListView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
