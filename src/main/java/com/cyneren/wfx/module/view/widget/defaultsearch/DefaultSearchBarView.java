/*
 * Adapts a StableSearchView to the search contract's view role: show, dismiss, keyboard,
 * suggestion and text calls are forwarded to the inherited search-view methods, and a submitted
 * query goes to the presenter's doSearch. setPresenter must run before the user submits anything,
 * because it both stores the presenter and installs the listener that reads it. The loading-dialog
 * and toast methods do nothing here.
 */
package com.cyneren.wfx.module.view.widget.defaultsearch;

import android.content.Context;
import android.util.AttributeSet;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.cyneren.wfx.module.view.widget.StableSearchView;

public class DefaultSearchBarView extends StableSearchView implements DefaultSearchViewContract.View {

    private DefaultSearchViewContract.DefaultSearchViewPresenter presenter;

    public DefaultSearchBarView(Context context) {
        super(context);
    }

    public DefaultSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultSearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showLoadingDialog(String s) {

    }

    @Override
    public void dismiss() {
        closeSearch();
    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void hideKeyboard() {
        hideKeyboard(this);
    }

    @Override
    public void setKeySuggestions(String[] keySuggestions) {
        setSuggestions(keySuggestions);
    }

    @Override
    public void setPresenter(DefaultSearchViewContract.DefaultSearchViewPresenter presenter) {
        this.presenter = presenter;
        // The listener is installed only here, so until a presenter is set no query listener is
        // attached by this class.
        setOnQueryTextListener(baseQueryTextListener);
    }

    @Override
    public void setTextContent(String str) {
        setSrcText(str);
    }

    @Override
    public void show() {
        showSearch();
    }

    @Override
    public void showKeyboard() {
        showKeyboard(this);
    }

    @Override
    public void showToast(String s) {

    }

    /**
     * Both callbacks return false, so the listener does not claim the event and the underlying
     * search view's own handling of submit and text change stays in effect.
     */
    protected MaterialSearchView.OnQueryTextListener baseQueryTextListener = new MaterialSearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Reads the presenter field at submit time, so it uses whichever presenter was set
            // most recently.
            presenter.doSearch(query);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };
}
