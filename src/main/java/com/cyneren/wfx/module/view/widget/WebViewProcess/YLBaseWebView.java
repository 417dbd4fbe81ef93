/*
 * Sets up a WebView with JavaScript and DOM storage on. When the context is an Activity, it also
 * adds a WebViewProcessHelper and a JavaScript object named "android". Bridge calls arrive on a
 * WebView background thread and are posted to the main looper before they reach the helper. The
 * process, native-selector and share-menu setters only pass their argument to the helper, so they
 * do nothing when the context is not an Activity. Scroll changes go to an optional callback.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The app's WebView: JavaScript on, and the page's bridge calls
 * (android.__yl_bridge_invoke(action, json)) handled by a WebViewProcessHelper on the main
 * thread, through the process given (by default a BaseWebViewProcess). Reports its scroll
 * position to an OnScrollChangedCallback and the page's share-menu requests to the listener
 * given to setHandleMenuListener.
 */
public class YLBaseWebView extends WebView {

    /**
     * Told the new scroll position after every scroll.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int x, int y);
    }

    /**
     * Bound to the main looper because JavascriptInterface methods are called off the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebViewProcessHelper processHelper;
    private OnScrollChangedCallback onScrollChangedCallback;

    public YLBaseWebView(Context context) {
        super(context);
        init();
    }

    public YLBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YLBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // In the layout editor preview, no settings, helper or bridge are set up.
        if (isInEditMode()) {
            return;
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The helper acts on an Activity (it opens pages and dialogs from it).
        if (getContext() instanceof Activity) {
            // Otherwise processHelper stays null, and every later use checks for that.
            processHelper = new WebViewProcessHelper(this, new BaseWebViewProcess());
            // The bridge is registered only together with the helper, so without it the page has
            // no window.android object.
            addJavascriptInterface(new JsBridge(), "android");
        }
    }

    /**
     * Handles the page's bridge calls and links with this process instead of the default one.
     */
    public void setProcess(IWebViewProcess process) {
        if (processHelper != null) {
            processHelper.setProcess(process);
        }
    }

    public void setNativeSelector(NativeSelectorMethod nativeSelector) {
        if (processHelper != null) {
            processHelper.setNativeSelector(nativeSelector);
        }
    }

    public void setHandleMenuListener(WebViewProcessHelper.HandleShareMenuListener listener) {
        if (processHelper != null) {
            processHelper.setShareMenuHandleListener(listener);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // Only the new position is passed on; the old one is dropped.
            onScrollChangedCallback.onScroll(l, t);
        }
    }

    /**
     * The object the page reaches as window.android.
     */
    private class JsBridge {

        @JavascriptInterface
        public void __yl_bridge_invoke(final String action, final String json) {
            // Posting moves the call onto the main thread; action and json are final so that the
            // Runnable can capture them.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null action is dropped; json is passed on as given, even if null.
                    if (processHelper != null && action != null) {
                        processHelper.startProcessJS(action, json);
                    }
                }
            });
        }
    }
}
