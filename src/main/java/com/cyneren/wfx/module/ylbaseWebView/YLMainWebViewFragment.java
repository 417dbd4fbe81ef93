/*
 * Makes the H5 page a tab that never finishes its activity: closing and back both step back in
 * page history, and back reports to the main screen whether it was used.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.os.Bundle;

import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.module.BaseActivity;

/**
 * The "选好货" tab of the platform main screen: the H5 product selection page (arguments as
 * YLBaseWebViewFragment); back steps back in the page history before the main screen handles it.
 */
public class YLMainWebViewFragment extends YLBaseWebViewFragment implements BaseActivity.ActivityOnBackPressedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter registers itself through setPresenter, so initView later finds mPresenter
        // and starts it.
        new YLBaseWebViewPresenter(this, getActivity());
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
            // True consumes back; false lets the main screen handle it when no history remains.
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
