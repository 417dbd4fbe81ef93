/*
 * Holds the view until onDestroy clears it, after which doSearch does nothing. Subclasses override
 * doSearch and call super to keep the keyboard hiding.
 */
package com.cyneren.wfx.module.view.widget.defaultsearch;

/**
 * Base search presenter: a submitted query hides the keyboard; subclasses run the search itself.
 */
public class DefaultSearchViewPresenter implements DefaultSearchViewContract.DefaultSearchViewPresenter {

    protected DefaultSearchViewContract.View mView;

    public DefaultSearchViewPresenter(DefaultSearchViewContract.View view) {
        mView = view;
    }

    @Override
    public void doSearch(String key) {
        if (mView != null) {
            mView.hideKeyboard();
        }
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
