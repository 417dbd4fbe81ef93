package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for CacheWebView (ren.yale.android.cachewebviewlib, not served by any registry): a
 * WebView whose cache can be cleared. The app only uses it to clear the web cache, which the app's
 * WebViews share: cacheWebView(context).clearCache().
 */
public class CacheWebView extends WebView {

    public CacheWebView(Context context) {
        super(context);
    }

    public CacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CacheWebView cacheWebView(Context context) {
        return new CacheWebView(context);
    }

    /** Clears the WebView resource cache, on disk as well as in memory. */
    public void clearCache() {
        clearCache(true);
    }
}
