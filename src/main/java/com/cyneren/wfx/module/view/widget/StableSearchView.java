/*
 * Extends MaterialSearchView and keeps its own copies of the query listener and the suggestions,
 * so it can take them out and put them back. setSrcText detaches the listener while the text is
 * set. While suggestions are disabled, the parent is given null, and the stored array is restored
 * when they are enabled again.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * Search view that can be filled in from code without firing a query change, and whose
 * suggestion list and background tint can be switched off (for searching while typing).
 */
public class StableSearchView extends MaterialSearchView {

    private OnQueryTextListener queryTextListener;
    private boolean disableSuggestions;
    private String[] suggestions;

    public StableSearchView(Context context) {
        super(context);
    }

    public StableSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StableSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        // Remembered so setSrcText can put the same listener back afterwards.
        queryTextListener = listener;
        super.setOnQueryTextListener(listener);
    }

    /**
     * Puts text in the query field, cursor at its end, without telling the query listener.
     */
    public void setSrcText(String text) {
        // The listener is taken off while the text changes and put back after, so this change is
        // not passed to queryTextListener.
        super.setOnQueryTextListener(null);
        mSearchSrcTextView.setText(text);
        if (text != null) {
            // The selection is set at the text's length, which puts the cursor at the end. Null
            // text skips this.
            mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
        }
        super.setOnQueryTextListener(queryTextListener);
    }

    @Override
    public void setSuggestions(String[] suggestions) {
        // Stored even while disabled, so enabling suggestions later shows the latest array.
        this.suggestions = suggestions;
        super.setSuggestions(disableSuggestions ? null : suggestions);
    }

    public void setDisableSuggesstions(boolean disable) {
        disableSuggestions = disable;
        // Takes effect at once, passing either null or the last stored suggestions.
        super.setSuggestions(disable ? null : suggestions);
    }

    public void setDisableTint(boolean disable) {
        if (disable) {
            hideTint();
        } else {
            showTint();
        }
    }

    public View getBackButton() {
        return mBackBtn;
    }

    public EditText getSearchSrcTextView() {
        return mSearchSrcTextView;
    }
}
