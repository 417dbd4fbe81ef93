/*
 * Fills PullToZoomScrollViewEx from three layout resources named by abstract methods. It fixes the
 * header at screen width by getHeaderViewHeight, turns parallax off and sends the base class's
 * refreshing callback to refresh(). The abstract getters run inside this constructor, before the
 * subclass's own field initializers, so their results must not depend on subclass fields.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomBase;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomScrollViewEx;

/**
 * Pull-to-zoom page header built from three layouts the subclass names: the zoom image, the
 * header over it and the content under it. The layouts are inflated in the constructor, so a
 * subclass can look up their views right after super(). A pull long enough calls refresh().
 */
public abstract class ZoomPullToRefreshHeadView extends PullToZoomScrollViewEx {

    public ZoomPullToRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout_ attributes; the container's own
        // LayoutParams are used instead.
        setHeaderView(inflater.inflate(getHeaderViewRes(), null, false));
        setZoomView(inflater.inflate(getZoomViewRes(), null, false));
        setScrollContentView(inflater.inflate(getScrollContextViewRes(), null, false));
        setParallax(false);
        // This also fixes headerHeight, so zooming works from the first pull without a measured
        // header.
        setHeaderLayoutParams(new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels, getHeaderViewHeight()));
        setOnRefreshingListener(new PullToZoomBase.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                refresh();
            }
        });
    }

    protected abstract int getZoomViewRes();

    protected abstract int getHeaderViewRes();

    protected abstract int getScrollContextViewRes();

    /**
     * Normal height of the header, 218dp.
     */
    protected int getHeaderViewHeight() {
        // Rounds to the nearest pixel. Example: at density 3, 654 + 0.5 gives 654.
        return (int) (218 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The user pulled to refresh; subclasses reload here.
     */
    protected void refresh() {
    }
}
