/*
 * Shows a post page in a pull-to-refresh WebView with the title bar hidden, and hands data the
 * page asks for to it through JavaScript callbacks. When the page sends a preload request, the
 * inner process looks up a response cached in DataSource.pre_load_response by URL. If one is
 * cached, it answers true and passes the data at once; if not, it answers false and sets
 * isWaitingForPreload. A later PRELOADEVENT on the event bus then delivers the cached data, so the
 * request must reach this fragment before the event for the flag and preloadJSBean to be set.
 * Pulling down reloads the current URL after rewriting it through ServerUrl.
 */
package com.cyneren.wfx.module.post;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PreloadJSBean;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewFragment;

import org.greenrobot.eventbus.Subscribe;

public class PostsWebViewFragment extends YLBaseWebViewFragment {

    /**
     * Set when the page asked for data that was not cached yet, and cleared once data is
     * delivered, so each request gets at most one event-bus delivery.
     */
    private boolean isWaitingForPreload;

    private class PreloadWebViewProcess extends BaseWebViewProcess {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onPreloadRequest(WebView mWebView, Activity activity, String paramObj) {
            super.onPreloadRequest(mWebView, activity, paramObj);
            // The parsed bean is kept in the outer field so onPreLoad can reuse its url and
            // callback names later.
            preloadJSBean = JSON.parseObject(paramObj, PreloadJSBean.class);
            String preloadedResponse = DataSource.pre_load_response.get(preloadJSBean.url);
            if (preloadedResponse != null) {
                isWaitingForPreload = false;
                Logger.error("onPreloadRequest","直接获取请求完的数据");
                // The answer callback runs before the data callback so the page knows no later
                // delivery is coming. The response text is inserted as raw JavaScript: a callback
                // func load with response {"a":1} runs load({"a":1}).
                mWebView.evaluateJavascript(String.format(preloadJSBean.callback.answer +"(%s)", "true"), null);
                mWebView.evaluateJavascript(String.format(preloadJSBean.callback.func + "(%s)", preloadedResponse), null);
                // Each cached response is delivered once and then dropped from the shared map.
                DataSource.pre_load_response.remove(preloadJSBean.url);
            } else {
                isWaitingForPreload = true;
                Logger.error("onPreloadRequest","还未请求完");
                mWebView.evaluateJavascript(String.format(preloadJSBean.callback.answer +"(%s)", "false"), null);
            }
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        PullToRefreshBase.OnRefreshListener<YLBaseWebView> refWebViewListener = new WebViewRefreshListener();
        titleBarLayout.setVisibility(View.GONE);
        // Installing this process is what routes the page's preload requests to onPreloadRequest
        // above.
        mWebView.setProcess(new PreloadWebViewProcess());
        pullToRefreshWebView.setOnRefreshListener(refWebViewListener);
    }

    @Override
    protected void onWebViewProgressChanged(int newProgress) {
        super.onWebViewProgressChanged(newProgress);
    }

    @Override
    protected void onClose() {
        // Back moves only within WebView history; on the first page nothing happens.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    @Override
    protected void setBackLeftBG() {
        tv_back_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_back,0,0,0);
    }

    private PreloadJSBean preloadJSBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onPreLoad(PlatformMainActivity.PRELOADEVENT preloadevent) {
        // Every PRELOADEVENT arrives here, but only a pending request is answered, with the
        // response read from the cache by the url saved in onPreloadRequest.
        if (isWaitingForPreload) {
            Logger.error("onPreLoad","还未请求完 eventbus 消息");
            isWaitingForPreload = false;
            String preloadedResponse = DataSource.pre_load_response.get(preloadJSBean.url);
            mWebView.evaluateJavascript(String.format(preloadJSBean.callback.func + "(%s)", preloadedResponse), null);
            DataSource.pre_load_response.remove(preloadJSBean.url);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), true);
    }

    private static class WebViewRefreshListener implements  PullToRefreshBase.OnRefreshListener<YLBaseWebView> {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            YLBaseWebView webView = (YLBaseWebView) refreshView.getRefreshableView();
            String url = webView.getUrl();
            // The URL goes through getReloadMainH5 before loading instead of a plain WebView
            // reload.
            url = ServerUrl.OTHER.getReloadMainH5(url);
            WebViewUtil.loadDefaultUrl(url,webView,webView.getContext());
        }
    }
}
