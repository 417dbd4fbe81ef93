/*
 * Pull-to-refresh container around a YLBaseWebView whose own overscroll effect is turned off. Each
 * constructor installs a shared listener that reloads the web view, then sets the mode. That mode
 * is DISABLED unless a mode is passed in, so pulling does nothing until a caller enables it.
 * Whether a pull can start is judged from the web view's vertical scroll against its scaled
 * content height.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyneren.wfx.R;

/**
 * This class extends PullToRefreshBase and is supposed to wrap a WebView
 * instance.
 */
public class PullToRefreshYLBaseWebView extends PullToRefreshBase<YLBaseWebView> {

    /**
     * Field initializers run after super() returns, so this already holds DISABLED when the
     * constructors read it.
     */
    private Mode defaultMode = Mode.DISABLED;

    /**
     * Static and stateless: it takes the web view from whichever container calls it, so one
     * instance serves every container.
     */
    private static final OnRefreshListener defaultOnRefreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            ((YLBaseWebView) refreshView.getRefreshableView()).reload();
        }
    };
    private FloatingActionButton refreshButton;

    public PullToRefreshYLBaseWebView(Context context) {
        super(context);
        super.setOnRefreshListener(defaultOnRefreshListener);
        setMode(defaultMode);
    }

    public PullToRefreshYLBaseWebView(Context context, Mode mode) {
        super(context, mode);
        super.setOnRefreshListener(defaultOnRefreshListener);
        // Applies the caller's mode, so pulling can be enabled from the moment the view is
        // created.
        setMode(mode);
    }

    public PullToRefreshYLBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(defaultOnRefreshListener);
        setMode(defaultMode);
    }

    public PullToRefreshYLBaseWebView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        super.setOnRefreshListener(defaultOnRefreshListener);
        setMode(mode);
    }


    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
    }

    @Override
    protected YLBaseWebView createRefreshableView(Context context, AttributeSet attrs) {
        // The fixed id R.id.webview lets the web view be looked up by id and lets Android save and
        // restore its state.
        YLBaseWebView webView = new OverscrollWebView(context, attrs);
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start edge is allowed only when the page is scrolled to the very top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // getContentHeight is in CSS pixels, so it is scaled to screen pixels and floored. For
        // example, content 1000 at scale 1.5 gives 1500; with a 600px-high view, an end pull
        // becomes possible once scrollY reaches 900.
        float exactContentHeight = (float) Math.floor(getRefreshableView().getContentHeight() * getRefreshableView().getScale());
        return getRefreshableView().getScrollY() >= (exactContentHeight - getRefreshableView().getHeight());
    }

    /**
     * TargetApi only silences the lint API-level check for setOverScrollMode; it adds no runtime
     * version guard.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class OverscrollWebView extends YLBaseWebView {

        public OverscrollWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Removes the web view's own edge effect so it does not compete with the
            // pull-to-refresh gesture.
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

    }
}
