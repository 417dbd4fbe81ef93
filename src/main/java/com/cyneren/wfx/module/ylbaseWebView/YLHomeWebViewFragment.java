/*
 * Replaces the pull-to-refresh handling of its parent tab: a pull turns the current page url into
 * the main-page reload address through ServerUrl and loads that, and the load reaching 100 ends
 * the pull.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;

/**
 * The "首页" tab of the platform main screens: the H5 home page (arguments as
 * YLBaseWebViewFragment), a tab like YLMainWebViewFragment. Pulling down reloads the home page
 * through the main-page reload address.
 */
public class YLHomeWebViewFragment extends YLMainWebViewFragment {

    @Override
    public void initView(View view) {
        super.initView(view);
        pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<YLBaseWebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<YLBaseWebView> refreshView) {
                YLBaseWebView webView = refreshView.getRefreshableView();
                // The reload address is derived from the url shown now, so the refresh starts from
                // the current page.
                String url = ServerUrl.OTHER.getReloadMainH5(webView.getUrl());
                WebViewUtil.loadDefaultUrl(url, webView, webView.getContext());
            }
        });
    }
}
