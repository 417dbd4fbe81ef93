package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MaterialSearchView (com.miguelcatalan.materialsearchview, not served by any
 * registry), built in code: hidden until showSearch(); then a bar with a back button, the query
 * field and a clear button, a list of matching suggestions under it, and a dark tint over the rest
 * of the screen (a tap on it closes the search). Typing reports onQueryTextChange; the keyboard's
 * search key (or a suggestion, with submit-on-click) reports onQueryTextSubmit, and an unhandled
 * submit closes the search. Closing hides the keyboard and clears the query.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    /** The same listener under the other name the app uses for it. */
    public interface OnSearchViewListener extends SearchViewListener {
    }

    protected View mTintView;
    protected LinearLayout mSearchLayout;
    protected TextView mBackBtn;
    protected EditText mSearchSrcTextView;
    protected TextView mEmptyBtn;
    protected ListView mSuggestionsListView;

    private OnQueryTextListener mOnQueryChangeListener;
    private SearchViewListener mSearchViewListener;
    private boolean mIsSearchOpen;
    private boolean mSubmit;
    private boolean mShowSuggestionsOnOpen;
    private boolean mSilentTextChange;
    private String[] mSuggestions = new String[0];
    private final List<String> mShownSuggestions = new ArrayList<>();
    private ArrayAdapter<String> mSuggestionsAdapter;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildViews(context);
        setVisibility(GONE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void buildViews(Context context) {
        mTintView = new View(context);
        mTintView.setBackgroundColor(0x66000000);
        mTintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        addView(mTintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mSearchLayout = new LinearLayout(context);
        mSearchLayout.setOrientation(LinearLayout.HORIZONTAL);
        mSearchLayout.setGravity(Gravity.CENTER_VERTICAL);
        mSearchLayout.setBackgroundColor(Color.WHITE);
        column.addView(mSearchLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        mBackBtn = newButton(context, "\u2190");
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        mSearchLayout.addView(mBackBtn, new LinearLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT));

        mSearchSrcTextView = new EditText(context);
        mSearchSrcTextView.setSingleLine();
        mSearchSrcTextView.setBackgroundColor(Color.TRANSPARENT);
        mSearchSrcTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mSearchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onSubmitQuery();
                return true;
            }
        });
        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mSilentTextChange) {
                    onQueryTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchLayout.addView(mSearchSrcTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        mEmptyBtn = newButton(context, "\u2715");
        mEmptyBtn.setVisibility(GONE);
        mEmptyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchSrcTextView.setText(null);
            }
        });
        mSearchLayout.addView(mEmptyBtn, new LinearLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT));

        mSuggestionsListView = new ListView(context);
        mSuggestionsListView.setBackgroundColor(Color.WHITE);
        mSuggestionsListView.setVisibility(GONE);
        mSuggestionsAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mShownSuggestions);
        mSuggestionsListView.setAdapter(mSuggestionsAdapter);
        mSuggestionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setQuery(mShownSuggestions.get(position), mSubmit);
            }
        });
        column.addView(mSuggestionsListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView newButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTextColor(Color.DKGRAY);
        return button;
    }

    private void onQueryTextChanged(CharSequence newText) {
        String text = newText.toString();
        mEmptyBtn.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // The listener's return value decides here whether suggestions are shown, so returning
        // true hides them. MaterialSearchView itself filters suggestions regardless of that value,
        // and it skips the listener call when the text has not changed.
        if (mOnQueryChangeListener == null || !mOnQueryChangeListener.onQueryTextChange(text)) {
            showSuggestions(text);
        }
    }

    private void onSubmitQuery() {
        String query = mSearchSrcTextView.getText().toString();
        if (query.trim().length() > 0) {
            if (mOnQueryChangeListener == null || !mOnQueryChangeListener.onQueryTextSubmit(query)) {
                closeSearch();
            }
        }
    }

    private void setQuery(CharSequence query, boolean submit) {
        mSearchSrcTextView.setText(query);
        if (query != null) {
            mSearchSrcTextView.setSelection(mSearchSrcTextView.length());
        }
        if (submit && !TextUtils.isEmpty(query)) {
            onSubmitQuery();
        }
    }

    /** Lists the suggestions containing the text (all of them for empty text). */
    private void showSuggestions(String text) {
        mShownSuggestions.clear();
        if (!TextUtils.isEmpty(text) || mShowSuggestionsOnOpen) {
            String needle = text.toLowerCase();
            for (String suggestion : mSuggestions) {
                if (suggestion != null && suggestion.toLowerCase().contains(needle) && !suggestion.equals(text)) {
                    mShownSuggestions.add(suggestion);
                }
            }
        }
        mSuggestionsAdapter.notifyDataSetChanged();
        mSuggestionsListView.setVisibility(mShownSuggestions.isEmpty() ? GONE : VISIBLE);
    }

    public void setHint(CharSequence hint) {
        mSearchSrcTextView.setHint(hint);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    /** With true, tapping a suggestion submits it; otherwise it only fills the field. */
    public void setSubmitOnClick(boolean submit) {
        mSubmit = submit;
    }

    public void setSuggestions(String[] suggestions) {
        mSuggestions = suggestions == null ? new String[0] : suggestions;
        if (mIsSearchOpen) {
            showSuggestions(mSearchSrcTextView.getText().toString());
        }
    }

    /** With true, the matching suggestions are listed as soon as the search opens, before typing. */
    public void updateSuggestionsBeforeShow(boolean update) {
        mShowSuggestionsOnOpen = update;
    }

    /** The text currently in the query field. */
    public String getSearchKey() {
        return mSearchSrcTextView.getText().toString();
    }

    public boolean isSearchOpen() {
        return mIsSearchOpen;
    }

    public void showTint() {
        mTintView.setVisibility(VISIBLE);
    }

    public void hideTint() {
        mTintView.setVisibility(GONE);
    }

    public void showSearch() {
        showSearch(true);
    }

    public void showSearch(boolean animate) {
        if (mIsSearchOpen) {
            return;
        }
        mIsSearchOpen = true;
        setVisibility(VISIBLE);
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            startAnimation(fadeIn);
        }
        showSuggestions(mSearchSrcTextView.getText().toString());
        mSearchSrcTextView.requestFocus();
        showKeyboard(mSearchSrcTextView);
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!mIsSearchOpen) {
            return;
        }
        mIsSearchOpen = false;
        hideKeyboard(this);
        // The cleared text is not reported through onQueryTextChange here. In MaterialSearchView,
        // clearing the field on close goes through the TextWatcher, so the listener does see an
        // empty query.
        mSilentTextChange = true;
        mSearchSrcTextView.setText(null);
        mSilentTextChange = false;
        mEmptyBtn.setVisibility(GONE);
        mShownSuggestions.clear();
        mSuggestionsAdapter.notifyDataSetChanged();
        mSuggestionsListView.setVisibility(GONE);
        mSearchSrcTextView.clearFocus();
        setVisibility(GONE);
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
