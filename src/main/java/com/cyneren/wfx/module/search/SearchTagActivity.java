/*
 * Shows the history of product search keys, kept as one semicolon-separated string in ShopConfig,
 * and starts a search from typed or tapped text. onResume rebuilds the list from that string every
 * time the screen returns. search() rejects empty text, saveKeys puts the key at the front of the
 * string (skipping duplicates and dropping the oldest at the limit), and startToResult opens the
 * result screen picked by the "product_mode" extra. The delete button empties both the stored
 * string and the list.
 */
package com.cyneren.wfx.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.TagAdapter;

import java.util.List;

/**
 * 搜索标签页面
 */
public class SearchTagActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView tag_listview;

    private TagAdapter mAdapter;
    /**
     * Most keys kept; when the list holds exactly this many, saveKeys drops the last one before
     * adding a new one.
     */
    public static final int PRODUCT_SEARCHKEY_LIMIT = 20;
    protected EditText edit_search;
    protected String supplier_id;
    protected String teamId;

    /**
     * Values of the "product_mode" extra; MODE_PRODUCT is used when the extra is absent.
     */
    public static final int MODE_PRODUCT = 1;
    public static final int MODE_PRODUCT_SELECTION = 2;

    @Override
    protected int getContentViewRes() {
        return R.layout.search_tag;
    }

    @Override
    protected void initView() {
        super.initView();
        tag_listview = (PullToRefreshListView) findViewById(R.id.tag_listview);
        edit_search = (EditText) findViewById(R.id.edit_search);
        // Only shows history, so pulling is turned off.
        tag_listview.setMode(PullToRefreshBase.Mode.DISABLED);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        ImageButton deleteHistoryBtn = (ImageButton) findViewById(R.id.deleteHistoryBtn);
        TextView back = (TextView) findViewById(R.id.back);

        tv_search.setOnClickListener(this);
        deleteHistoryBtn.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supplier_id = getIntent().getStringExtra("supplier_id");
        teamId = getIntent().getStringExtra("key_team_id");
        mAdapter = new TagAdapter(this);

        tag_listview.setAdapter(mAdapter);

        tag_listview.setOnItemClickListener(this);

        //点击软键盘搜索键,进行搜索
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; false lets other editor actions take their
                // default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edit_search.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                    return true;
                }
                return false;
            }
        });

    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                search();
                break;
            case R.id.deleteHistoryBtn://删除搜索历史
                // Clearing the stored string as well keeps the history from coming back on the
                // next onResume.
                ShopConfig.getInstance().setProdSearchKey("");
                mAdapter.clear();
                break;
            case R.id.back:
                finish();
                break;

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onViewClick(v);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading so the list matches the stored string, including a key saved
        // just before leaving.
        mAdapter.clear();
        addKeyToList(getKeySet());
    }

    private void addKeyToList(String keys) {
        // Example: "shoes;bag" gives two entries, newest first.
        String[] arr = keys.split(";");
        mAdapter.addAll(arr);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one to map the list position to the adapter index, so position 1 is the first
        // key.
        String item = mAdapter.getItem(position - 1);
        edit_search.setText(item);
        search();
    }

    /**
     * 执行搜索
     */
    protected void search() {
        String txt = edit_search.getText().toString();
        // Empty text only shows a toast; nothing is saved and no screen opens.
        if (TextUtils.isEmpty(txt)) {
            Toaster.showTextToast(this, "请填写搜索内容");
            return;
        } else {
            //记录到历史标签
            saveKeys(txt);
            startToResult();
        }

    }

    /**
     * 跳转到结果页
     */
    protected void startToResult() {
        // Any value other than the two modes saves the key but opens nothing.
        int productMode = getIntent().getIntExtra("product_mode", MODE_PRODUCT);
        switch (productMode) {
            case MODE_PRODUCT:
                Intent intent = new Intent(SearchTagActivity.this, SearchResultActivity.class);
                intent.putExtra("title", edit_search.getText().toString());
                intent.putExtra("supplier_id", supplier_id);
                intent.putExtra("key_team_id", teamId);
                startActivity(intent);

                break;
            case MODE_PRODUCT_SELECTION:
                UiHelper.startProductSelectionSearchResult(this, teamId, supplier_id, edit_search.getText().toString());
                break;
        }

    }

    protected void saveKeys(String key) {
        // Writes are based on the stored string, while the duplicate and limit checks use the
        // adapter list, which onResume loads from that same string.
        String str = getKeySet();

        //判断当前时候已经存在搜索历史
        if (TextUtils.isEmpty(str)) {
            saveToPreference(key);
        } else {
            //判断是否有相同记录，没有则保存
            List<String> list = mAdapter.getList();
            // A repeated key keeps its old place; it is not moved to the front.
            if (list.contains(key)) {
                return;
            } else {
                // Example: 20 keys "k1;…;k20" and new key "x": cutting at the last ";" leaves
                // "k1;…;k19", saved as "x;k1;…;k19", still 20 keys.
                if (list.size() == PRODUCT_SEARCHKEY_LIMIT) {
                    int index = str.lastIndexOf(";");
                    if (index != -1) {
                        str = str.substring(0, index);
                    }
                }
                // The newest key goes first, so the oldest sits at the end where the limit trims
                // it.
                key = key + ";" + str;
                saveToPreference(key);
            }

        }
    }

    protected void saveToPreference(String key) {
        ShopConfig.getInstance().setProdSearchKey(key);
    }

    protected String getKeySet() {
        return ShopConfig.getInstance().getProdSearchKey();
    }
}
