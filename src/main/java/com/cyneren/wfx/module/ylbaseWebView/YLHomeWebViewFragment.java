package com.cyneren.wfx.module.ylbaseWebView;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;

/**
 * The "首页" tab of the platform main screens: the H5 home page (arguments as
 * YLBaseWebViewFragment). Pulling down reloads the home page through the main-page reload
 * address; back steps back in the page history before the main screen handles it.
 */
public class YLHomeWebViewFragment extends YLBaseWebViewFragment implements BaseActivity.ActivityOnBackPressedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new YLBaseWebViewPresenter(this, getActivity());
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<YLBaseWebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<YLBaseWebView> refreshView) {
                YLBaseWebView webView = refreshView.getRefreshableView();
                String url = ServerUrl.OTHER.getReloadMainH5(webView.getUrl());
                WebViewUtil.loadDefaultUrl(url, webView, webView.getContext());
            }
        });
    }

    /**
     * A tab never closes the main screen; it only steps back in the page history.
     */
    @Override
    protected void onClose() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @Override
    public boolean onBackClicked() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), true);
    }
}
