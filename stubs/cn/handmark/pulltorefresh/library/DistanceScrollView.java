package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for DistanceScrollView of the app's Android-PullToRefresh fork (not published
 * anywhere): the ScrollView refreshed by PullToRefreshDistanceScrollView.
 */
public class DistanceScrollView extends ScrollView {

    public DistanceScrollView(Context context) {
        super(context);
    }

    public DistanceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
