/*
 * Builds the ScrollView that the pull-to-zoom base works on: a vertical LinearLayout holding a
 * FrameLayout header, with the zoom view under the header view, followed by the content view. The
 * base passes the pull distance to pullHeaderToZoom, which makes the header taller. It reads the
 * extra height back through getZoomOffset and asks isReadyForPullStart whether a pull may begin.
 * headerHeight is the header's resting height, shared by these methods and by the inner
 * ScrollView's parallax. It comes from setHeaderLayoutParams or, if that gave no positive height,
 * from the header's laid-out height at the first pull.
 */
package com.cyneren.wfx.module.view.widget.PullToZoomRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Pull-to-zoom over a ScrollView: the scrolled content is a header (the zoom view behind the
 * header view) followed by the content view. Pulling down at the top makes the header taller and
 * the zoom view grows with it; with parallax on, the header scrolls away at half speed.
 */
public class PullToZoomScrollViewEx extends PullToZoomBase<ScrollView> {

    /**
     * Told about every scroll of the inner ScrollView.
     */
    public interface ExternalScrollChangedListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private LinearLayout rootContainer;
    private FrameLayout headerContainer;
    private View contentView;
    private int headerHeight;
    private ExternalScrollChangedListener externalScrollChangedListener;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRootView(Context context, AttributeSet attrs) {
        InternalScrollView scrollView = new InternalScrollView(context);
        // With fill-viewport on, the single child is stretched to at least the viewport height, so
        // short content still fills the screen.
        scrollView.setFillViewport(true);
        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        // The header wraps its content until setHeaderLayoutParams gives it a fixed size.
        rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(rootContainer, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    public void setHeaderView(View headerView) {
        // Removing the previous header first keeps at most one header view in the container.
        if (mHeaderView != null) {
            headerContainer.removeView(mHeaderView);
        }
        super.setHeaderView(headerView);
        if (headerView != null) {
            headerContainer.addView(headerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            headerContainer.removeView(mZoomView);
        }
        super.setZoomView(zoomView);
        if (zoomView != null) {
            // Index 0 puts the zoom view first in the FrameLayout, and FrameLayout draws later
            // children on top, so the header view is drawn over the zoom view.
            headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setScrollContentView(View view) {
        if (contentView != null) {
            rootContainer.removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            // Added after the header container, so the content sits below the header in the
            // vertical layout.
            rootContainer.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Normal size of the header.
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        // A MATCH_PARENT or WRAP_CONTENT height is negative, which leaves headerHeight at or below
        // 0, so the first pull measures the header instead.
        headerHeight = layoutParams.height;
        headerContainer.setLayoutParams(layoutParams);
    }

    public void setExternalScrollChangedListener(ExternalScrollChangedListener listener) {
        externalScrollChangedListener = listener;
    }

    @Override
    protected void pullHeaderToZoom(int pullOffset) {
        // Example: a resting height of 600 and a pull of 150 set the header's height to 750. If
        // the header is not laid out yet (height 0), the pull changes nothing.
        if (headerHeight <= 0) {
            headerHeight = headerContainer.getHeight();
        }
        if (headerHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = headerHeight + pullOffset;
        headerContainer.setLayoutParams(lp);
    }

    @Override
    protected int getZoomOffset() {
        if (headerHeight <= 0) {
            return 0;
        }
        // Continuing the example, 750 - 600 gives an offset of 150. The max keeps the result at 0
        // when the header is shorter than its resting height.
        return Math.max(0, headerContainer.getLayoutParams().height - headerHeight);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull may start only when the content is scrolled fully to the top.
        return mRootView.getScrollY() == 0;
    }

    private class InternalScrollView extends ScrollView {

        InternalScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // Example: scrolling to t = 200 moves the header down by 100, so it leaves the screen
            // at half the scroll speed. Past headerHeight the last translation is kept.
            if (isParallax() && headerHeight > 0 && t >= 0 && t <= headerHeight) {
                headerContainer.setTranslationY(t / 2f);
            }
            // The listener is called after the parallax step, for every scroll, whether or not
            // parallax is on.
            if (externalScrollChangedListener != null) {
                externalScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }
}
