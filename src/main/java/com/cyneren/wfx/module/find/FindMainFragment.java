/*
 * Hosts a pull-to-refresh web view showing the find page, with a search bar over it that hides
 * while the user pulls down and whose transparency follows the page's scroll. onActivityCreated
 * wires everything in order: it finds the views, then attaches the progress client, a web client
 * whose process decides where links open, and the scroll callback, and finally loads the default
 * find URL. Page progress drives both the progress bar and the end of a pull refresh. Tapping the
 * search bar opens FindMainSearchActivity.
 */
package com.cyneren.wfx.module.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.view.widget.OnScrollToAlphaHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebClient;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.IWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;

public class FindMainFragment extends BaseFragment implements PullToRefreshBase.OnPullEventListener {

    /**
     * A single parameter object, created on the first scroll and reused afterwards, with only t
     * updated per event.
     */
    private OnScrollToAlphaHelper.OnScrollToAlphaParam param;

    private PullToRefreshYLBaseWebView pullToRefreshWebView;
    private YLBaseWebView wv_found_web_view;
    private RelativeLayout layout_search_input;
    private ProgressBar progressBar;

    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity,FindMainSearchActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Lazily fills the shared param with the search bar and a maxVal of 120 and minVal of 10, then
     * stores t. Because titleView is captured only on the first call, layout_search_input must
     * already be assigned, which onActivityCreated does before it registers the scroll callback.
     */
    private OnScrollToAlphaHelper.OnScrollToAlphaParam getOnScrollToAlphaParam(int t){
        if(param==null){
            param = new OnScrollToAlphaHelper.OnScrollToAlphaParam();
            param.titleView = layout_search_input;
            param.maxVal=120;
            param.minVal=10;
        }
        param.t = t;
        return param;
    }

    WebChromeClient commonWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            synchronized(progressBar) {

                // At 100 the page has finished, so any pull refresh is completed and the bar is
                // hidden. For any other value, for example 40 while the bar is gone, the bar is
                // first made visible and then set to 40.
                if (newProgress == 100) {
                    pullToRefreshWebView.onRefreshComplete();
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
        }
    };

    YLBaseWebView.OnScrollChangedCallback onScrollChangedCallback = new YLBaseWebView.OnScrollChangedCallback() {
        @Override
        public void onScroll(int x, int y) {
            OnScrollToAlphaHelper.OnScrollToAlphaParam onScrollToAlphaParam = getOnScrollToAlphaParam(y);
            OnScrollToAlphaHelper.onScrollToAlpha(onScrollToAlphaParam);
        }
    };

    private void loadDefaultUrl(String url) {
        WebViewUtil.loadDefaultUrl(url,wv_found_web_view,activity);
    }


    class FindWebClient extends BaseWebClient {

        public FindWebClient(IWebViewProcess process) {
            super(process);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    class FindWebViewProcess extends BaseWebViewProcess {

        @Override
        public boolean onOtherUrl(WebView view, Activity activity, String url) {
            // The base handling runs first, then this override chooses where the URL is shown;
            // true is returned for every URL that reaches here.
            super.onOtherUrl(view, activity, url);
            // Links leaving the find page open in a separate web activity when hosted by MainActivity
            boolean isMainActivity = activity.getClass().getName().equals(MainActivity.class.getName());
            // A separate activity opens only when both conditions hold. For example, the same
            // outside URL inside any other host activity is loaded into this fragment's own web
            // view instead.
            if(!url.contains(Constants.getFindDefaultUrl())&&isMainActivity){
                UiHelper.startYLBaseWebViewActivity(activity, url);
            }else {
               loadDefaultUrl(url);
            }
            return true;
        }
    }

    @Override
    public void changeToOtherTab() {
        super.changeToOtherTab();
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_find_main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullToRefreshWebView = (PullToRefreshYLBaseWebView) rootView.findViewById(R.id.pull_refresh_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The web view is taken from the pull-to-refresh container rather than looked up by id.
        wv_found_web_view= pullToRefreshWebView.getRefreshableView();
        layout_search_input = (RelativeLayout) rootView.findViewById(R.id.layout_search_input);
        layout_search_input.setOnClickListener(searchClickListener);


        wv_found_web_view.setWebChromeClient(commonWebChromeClient);
        wv_found_web_view.setWebViewClient(new FindWebClient(new FindWebViewProcess()));
        wv_found_web_view.setOnScrollChangedCallback(onScrollChangedCallback);

        pullToRefreshWebView.setOnPullEventListener(this);
        // Loading comes last so the progress, URL and scroll handlers are already attached for the
        // first page.
        loadDefaultUrl(Constants.getFindDefaultUrl());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Only these two states change the search bar, and other states leave its visibility as it
        // was, so once hidden by a pull it reappears only on RESET.
        switch (state) {
            case RESET:
                layout_search_input.setVisibility(View.VISIBLE);
                break;
            case PULL_TO_REFRESH:
                layout_search_input.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
