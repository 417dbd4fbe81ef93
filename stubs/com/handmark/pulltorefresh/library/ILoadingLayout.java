package com.handmark.pulltorefresh.library;

/**
 * Stand-in for Android-PullToRefresh's ILoadingLayout (not served as classes by any registry):
 * the texts a loading view shows while pulled, after passing the release point, and while
 * refreshing. Obtained from PullToRefreshBase.getLoadingLayoutProxy.
 */
public interface ILoadingLayout {

    /**
     * Only the three label setters exist here; the library's interface also has
     * setLastUpdatedLabel, setLoadingDrawable and setTextTypeface.
     */
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
