/*
 * Hosts the result list for one search keyword. The key and filter arrive as intent extras; the
 * key is shown in a tappable search field, and both are handed to a ChooseGoodSearchResultFragment
 * as arguments. Tapping the field opens ChooseGoodsSearchActivity with only the filter. When a new
 * intent reaches this existing instance, its key and filter go to the fragment's refreshSearch
 * instead of building a new fragment.
 */
package com.cyneren.wfx.module.find.choosegoodsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class ChooseGoodSearchResultActivity extends BaseActivity {
    private TextView searchTv;
    private FrameLayout mFragmentContent;
    private TextView mBackTitleTv;

    private static final int REQUEST_SEARCH_KEY = 100;
    private ChooseGoodSearchResultFragment fragment;
    /**
     * Extra and argument names shared with the fragment, which reads its arguments under these
     * same keys.
     */
    public static final String SEARCH_KEY = "search_key";
    public static final String FILTER_KEY = "filter";

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_choose_good_search;
    }

    @Override
    protected void initView() {
        super.initView();
        mFragmentContent = (FrameLayout) findViewById(R.id.fragmentContent);

        String key = getIntent().getStringExtra(SEARCH_KEY);
        String filter = getIntent().getStringExtra(FILTER_KEY);

        searchTv = (TextView) findViewById(R.id.searchTv);
        searchTv.setText(key);
        searchTv.setOnClickListener(this);

        fragment = new ChooseGoodSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_KEY, key);
        bundle.putString(FILTER_KEY, filter);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.searchTv) {
            Intent intent = new Intent(this, ChooseGoodsSearchActivity.class);
            // getIntent() still returns the intent this activity was created with, since
            // onNewIntent does not replace it, so the filter passed on is the launching one.
            intent.putExtra(FILTER_KEY, getIntent().getStringExtra(FILTER_KEY));
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String key = intent.getStringExtra(SEARCH_KEY);
        String filter = intent.getStringExtra(FILTER_KEY);
        if (fragment != null) {
            fragment.refreshSearch(key, filter);
        }
        searchTv.setText(key);
    }
}
