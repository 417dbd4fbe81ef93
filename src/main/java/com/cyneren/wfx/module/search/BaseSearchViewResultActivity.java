/*
 * Base search screen: a search bar sits above a frame that holds a subclass's layout, and queries
 * go to onSearch. A config flag read in preInit picks the mode. Live mode searches on every text
 * change; otherwise a search runs only on submit. onSearch checks the key, passes it to saveKey
 * and reloads suggestions, and subclasses extend these hooks. present searches at once when the
 * intent carries a title, and otherwise opens the bar with the keyboard.
 */
package com.cyneren.wfx.module.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.StableSearchView;

public class BaseSearchViewResultActivity extends BaseActivity implements MaterialSearchView.OnQueryTextListener{
    protected StableSearchView searchView;
    protected FrameLayout contentLayout;
    protected boolean doSearchWhileChanging;
    
    public static final String DOSEARCH_WHILE_CHANGING = "dosearchwhilechanging";
    
    /**
     * A value of -1 means the subclass supplies no layout. Any other value is inflated and
     * attached to contentLayout, which must already be looked up.
     */
    private void addContentView(int layoutId) {
        if (layoutId != -1) {
            LayoutInflater inflater = LayoutInflater.from(this);
            inflater.inflate(layoutId, contentLayout);
        }
    }
    
    /**
     * Returns false for a null or empty key. The warning toast appears only in submit mode, since
     * clearing the text is a normal step in live mode.
     */
    protected boolean checkNull(String key) {
        boolean canNext = !TextUtils.isEmpty(key);
        if (!canNext) {
            if (!doSearchWhileChanging) {
                Toaster.showTextToast(this, "请输入搜索内容!");
            }
        }
        return canNext;
    }
    
    protected int contentViewRes(){
        return -1;
    }
    
    @Override
    protected int getContentViewRes() {
        return R.layout.layout_base_search_view_activity;
    }
    
    protected String getKey(){
        return "";
    }
    
    protected String[] getSuggestions(){
        return null;
    }


    @Override
    protected void initView() {
        super.initView();
        contentLayout = (FrameLayout) findViewById(R.id.contentLayout);
        
        addContentView(contentViewRes());
        
        searchView = (com.cyneren.wfx.module.view.widget.StableSearchView) findViewById(R.id.searchView);
        String [] suggestions = getSuggestions();
        searchView.setSuggestions(suggestions);
        searchView.setSubmitOnClick(true);
        // In live mode the suggestion list and tint are switched off, because results update as
        // the user types.
        searchView.setDisableSuggesstions(doSearchWhileChanging);
        searchView.setDisableTint(doSearchWhileChanging);
        searchView.setOnQueryTextListener(this);
    }
    
    @Override
    public boolean onQueryTextChange(String newText) {
        
        if (doSearchWhileChanging) {
            onSearch(newText);
        }
        return false;
    }


    @Override
    public boolean onQueryTextSubmit(String keyWord) {
        if (!doSearchWhileChanging) {
            onSearch(keyWord);
        }
        return true;
    }
    
    protected void onSearch(String keyWord) {
        boolean canNext = checkNull(keyWord);
        if (!canNext) {
            return;
        }
        saveKey(keyWord);
        // Suggestions are reloaded after saveKey so that a key the subclass just stored shows up
        // in the list.
        searchView.setSuggestions(getSuggestions());
    }
    
    protected void saveKey(String key){
        
    }


    @Override
    protected void preInit() {
        super.preInit();
        // initView reads this flag to configure the search view, so it has to be set first. A
        // realtime-search setting of 1 enables live mode.
        doSearchWhileChanging = ShopConfig.getInstance().getRealTimeSearch()==1;
    }


    @Override
    protected void present() {
        super.present();
        String keyWord = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(keyWord)){
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            searchView.showSearch(false);
        }else{
            searchView.setSrcText(keyWord);
            onSearch(keyWord);
        }
    }

}
