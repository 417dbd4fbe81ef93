/*
 * Sets up the goods search screen, which shows hot keywords fetched from the server and the stored
 * search history as tag groups, and opens the result screen for a chosen keyword. A typed query, a
 * hot tag click or a history tag click each ends in startResultActivity, which forwards the
 * keyword together with the raw "filter" extra. When the launching intent's filter JSON already
 * carries a non-empty "keyword", the screen opens results at once and finishes itself. History
 * tags are reloaded from preferences on every onResume, so entries saved before leaving show up on
 * return.
 */
package com.cyneren.wfx.module.find.choosegoodsearch;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.HotKeyResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.StableSearchView;

public class ChooseGoodsSearchActivity extends BaseActivity implements MaterialSearchView.OnQueryTextListener {
    private StableSearchView mSearchView;
    private TextView mHistoryTv;
    private TextView mHotTv;
    TagContainerLayout mHistoryTagGroup;
    private TagContainerLayout mHotTagGroup;
    /**
     * History entries as last loaded in setHistoryTagData; a history tag's cross position indexes
     * this array, so it must match the tags on screen.
     */
    String[] goodsHistory;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_choose_goods_search;
    }

    @Override
    protected void initView() {
        super.initView();
        mHistoryTv = (TextView) findViewById(R.id.historyTv);
        mHotTv = (TextView) findViewById(R.id.hotTv);
        mSearchView = (StableSearchView) findViewById(R.id.searchView);
        mSearchView.setSubmitOnClick(true);
        mSearchView.setDisableSuggesstions(true);
        mSearchView.setDisableTint(true);
        mSearchView.setOnQueryTextListener(this);
        mHistoryTagGroup = (TagContainerLayout) findViewById(R.id.historyTagGroup);
        mHotTagGroup = (TagContainerLayout) findViewById(R.id.hotTagGroup);
        mHistoryTagGroup.setEnableCross(true);
        mHistoryTagGroup.setCrossColor(getResources().getColor(R.color.color_777));
        // The hot tags are filled in asynchronously when the response arrives, after the rest of
        // initView has run.
        requestHotKey();
        //点击tag进入搜索结果页
        HotTagClickListener hotListener = new HotTagClickListener();
        mHotTagGroup.setOnTagClickListener(hotListener);
        // History tags reuse the hot tag click behaviour and also handle the cross button, which
        // deletes an entry.
        mHistoryTagGroup.setOnTagClickListener(new HistoryTagClickListener(this));
        showKeyboard();

        // Whatever follows the first '=' is parsed as JSON, so "a={...}" parses "{...}"; without
        // any '=', indexOf gives -1 and the whole string is parsed.
        filter = getIntent().getStringExtra("filter");
        JSONObject object = JSON.parseObject(filter.substring(filter.indexOf('=') + 1));
        String key = object.getString("keyword");

        // Only a non-null, non-empty keyword skips the search page; the result screen opens and
        // this activity finishes.
        if ((!"".equals(key)) && (key != null)) {
            startResultActivity(key);
            finish();
        }
    }

    private void requestHotKey() {
        NetworkRepository.requestHotKey(new BaseHttpCallBack<HotKeyResult>() {
            @Override
            public void onResponse(HotKeyResult response) {
                super.onResponse(response);
                // Tags are appended, not replaced, so each response adds its names after any tags
                // already present.
                int size = response.list.size();
                for (int i = 0; i < size; i++) {
                    mHotTagGroup.addTag(response.list.get(i).name);
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    /**
     * A non-static inner class, so it can reach mSearchView; a click saves the text to history,
     * puts it in the search box and opens the results.
     */
    class HotTagClickListener implements TagView.OnTagClickListener {
        @Override
        public void onTagClick(int position, String text) {
            PreferenceUtil.saveGoodsHistory(text);
            mSearchView.setSrcText(text);
            startResultActivity(text);
        }

        @Override
        public void onTagCrossClick(int position) {
        }

        @Override
        public void onTagLongClick(int position, String text) {
        }
    }

    /**
     * Package-private so HistoryTagClickListener can reload after a delete; a null history from
     * preferences leaves the current tags unchanged.
     */
    final void setHistoryTagData() {
        goodsHistory = PreferenceUtil.getGoodsHistory();
        if (goodsHistory != null) {
            mHistoryTagGroup.setTags(goodsHistory);
        }
    }

    private void showKeyboard() {
        String searchText = mSearchView.getSearchSrcTextView().getText().toString();
        if (!TextUtils.isEmpty(searchText)) {
            mSearchView.getSearchSrcTextView().setSelection(searchText.length());
        }

        // The keyboard request is posted to run 500 ms later on the view's queue, after this
        // method and initView have returned.
        mSearchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchView.showKeyboard(mSearchView.getSearchSrcTextView());
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        mHistoryTagGroup.removeAllViews();
        mHotTagGroup.removeAllViews();
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent call below read the new extras rather
        // than those of the first launch.
        setIntent(intent);
        showKeyboard();
        filter = getIntent().getStringExtra("filter");
        JSONObject object = JSON.parseObject(filter.substring(filter.indexOf('=') + 1));
        String key = object.getString("keyword");

        if ((!"".equals(key)) && (key != null)) {
            startResultActivity(key);
            finish();
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    /**
     * The query is stored in history before the result screen opens, so the history tags include
     * it on the next onResume.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        PreferenceUtil.saveGoodsHistory(s);
        startResultActivity(s);
        return true;
    }

    /**
     * The raw filter extra, kept as received so startResultActivity can pass it on unchanged.
     */
    private String filter;

    /**
     * The result screen gets the keyword as "search_key" and the filter string as received.
     */
    private void startResultActivity(String key) {
        Intent intent = new Intent(this, ChooseGoodSearchResultActivity.class);
        intent.putExtra("search_key", key);
        intent.putExtra("filter", filter);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up entries saved by tag clicks and submits while the result screen
        // was in front.
        setHistoryTagData();
    }

}
