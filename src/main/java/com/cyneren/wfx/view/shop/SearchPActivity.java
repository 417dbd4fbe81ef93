/*
 * Searches a shop's on-sale products and supplier goods by keyword, shows both result lists in a
 * pull-to-refresh scroll view, and keeps a semicolon-joined keyword history in PreferenceUtil,
 * shown as a grid. A search starts from the keyboard's search action, the search button or a
 * history tap; each resets paging and calls ShopController.shop_follow_search_like, whose reply
 * arrives in onResponseSuccess or onResponseFail. onResponseSuccess replaces the lists on the
 * first page and appends on later ones, sets each section header from its count, and
 * checkforShowEmptyView then picks results or an empty panel from those headers. Editing the text
 * clears both lists and hides both headers, so old results never sit beside a new keyword.
 */
package com.cyneren.wfx.view.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.ShopSearcResult;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.adapter.shop.OnsaleSearchResultAdapter;
import com.cyneren.wfx.view.adapter.shop.OnsaleSearchSuResultAdapter;
import com.cyneren.wfx.view.product.ProductDetailActivity;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class SearchPActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    @ViewInject(R.id.back)
    private TextView back;
    @ViewInject(R.id.img_clear)
    private ImageView img_clear;
    @ViewInject(R.id.edit_search)
    private EditText edit_search;

    @ViewInject(R.id.search_history)
    private LinearLayout search_history;

    @ViewInject(R.id.tv_search)
    private TextView tv_search;

    @ViewInject(R.id.delete_txt)
    private TextView delete_txt;

    @ViewInject(R.id.saled_txt)
    private TextView saled_txt;

    @ViewInject(R.id.huoyuan_txt)
    private TextView huoyuan_txt;

    private ShopController controller;
    /**
     * Backs the history grid; holds the split keyword array.
     */
    private SearchAdapter adpter;

    /**
     * Adapter for the on-sale product list; its getData list is cleared in place and appended to
     * across pages.
     */
    private OnsaleSearchResultAdapter onsaleAdapter;
    /**
     * Adapter for the supplier list; filled with setData on the first page and AddData on later
     * pages.
     */
    private OnsaleSearchSuResultAdapter suResultAdapter;

    /**
     * Paging state shared by both lists. Each pull-up adds 10 to both offsets and keeps the limit
     * at 10, so each request asks for the next page. search() and pull-down reset them to 10 and
     * 0.
     */
    private int  onsale_limit=10;
    private int  onsale_offset=0;
    private int goods_limit=10;
    private int goods_offset=0;


    @ViewInject(R.id.p_gridview)
    private GridView p_gridview;

    @ViewInject(R.id.onsale_listview)
    private NoScrollListView onsale_listview;

    @ViewInject(R.id.supplier_listview)
    private NoScrollListView supplier_listview;

    @ViewInject(R.id.pull_refresh_scrollview)
    private PullToRefreshScrollView pull_refresh_scrollview;
    /**
     * Holder for the empty-result panel; checkforShowEmptyView fills or empties it.
     */
    @ViewInject(R.id.rl_empty_pane)
    private ViewGroup viewGroup;

    @Override
    protected int getContentViewRes() {

        return R.layout.search_shopmain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         controller=new ShopController(this);
        adpter=new SearchAdapter(this);
        p_gridview.setAdapter(adpter);

        onsaleAdapter=new OnsaleSearchResultAdapter(this);
        onsale_listview.setAdapter(onsaleAdapter);
        suResultAdapter=new OnsaleSearchSuResultAdapter(this);
        supplier_listview.setAdapter(suResultAdapter);

        supplier_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row is looked up by position in the adapter's current data, so the
                        // list must not be changed between drawing and the tap.
                        toPDetailActivity(suResultAdapter.getData().get(position).product_id, suResultAdapter.getData().get(position).supplier_id);
            }
        });
        onsale_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toPDetailActivity(onsaleAdapter.getData().get(position).product_id, onsaleAdapter.getData().get(position).supplier_id);
            }
        });



        delete_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores an empty key string, which gethistory_key and search treat as no history;
                // passing null makes the grid's count 0.
                PreferenceUtil.getInstance(SearchPActivity.this).setSearchkey("");
                adpter.setData(null);
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s_key = edit_search.getText().toString();
                if (TextUtils.isEmpty(s_key)) {
                    img_clear.setVisibility(View.GONE);
                } else {
                    img_clear.setVisibility(View.VISIBLE);

                }

                // The data lists are cleared in place and then redrawn, so both result lists empty
                // on every edit, even when one character is added.
                onsaleAdapter.getData().clear();
                onsaleAdapter.notifyDataSetChanged();

                suResultAdapter.getData().clear();
                suResultAdapter.notifyDataSetChanged();

                huoyuan_txt.setVisibility(View.GONE);
                saled_txt.setVisibility(View.GONE);
                // History comes back only once the field is empty; while text remains it keeps its
                // current visibility.
                if (TextUtils.isEmpty(edit_search.getText())) {
                    search_history.setVisibility(View.VISIBLE);
                }

            }
        });

        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which empties both lists; the scroll view
                // is then hidden and the history grid reloaded from preferences.
                edit_search.setText("");
                pull_refresh_scrollview.setVisibility(View.GONE);
                search_history.setVisibility(View.VISIBLE);

                huoyuan_txt.setVisibility(View.GONE);
                saled_txt.setVisibility(View.GONE);


                gethistory_key();
            }
        });
        pull_refresh_scrollview.setOnRefreshListener(this);

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    ((InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(SearchPActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //搜索

                    search();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so keywords saved by earlier searches appear in the grid.
        gethistory_key();

    }

    @OnClick({R.id.back,R.id.tv_search})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();

                break;
            case R.id.tv_search:

                search();

                break;

        }
    }

    @Override
    public void onResponseFail(String errorCode, int conectionId, String msg) {
        super.onResponseFail(errorCode, conectionId, msg);
        disMissLoadingDiaLog();
        // Ending the refresh on failure lets the user pull again; paging fields are not rolled
        // back.
        pull_refresh_scrollview.onRefreshComplete();
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDiaLog();
        pull_refresh_scrollview.setVisibility(View.VISIBLE);
        pull_refresh_scrollview.onRefreshComplete();
        search_history.setVisibility(View.GONE);
       // Both result.sale and result.goods_source are read below without null checks, so the reply
       // must contain both sections.
       ShopSearcResult result= JSON.parseObject(response,ShopSearcResult.class);
        if (result.sale.product_arr!=null && result.sale.product_arr.size()>0){
            // Offset 0 means a new search or pull-down, so the page replaces the list; otherwise
            // it is appended. For example the first reply fills 10 rows, and after one pull-up
            // (offset 10) the next 10 are added to make 20.
            if (onsale_offset==0){
                    onsaleAdapter.setData(result.sale.product_arr);
            }else {
                onsaleAdapter.getData().addAll(result.sale.product_arr);
                onsaleAdapter.notifyDataSetChanged();
            }

        }
        // Visibility follows the total count, not the page size, so a later page with no rows
        // keeps the section shown while its count is above zero.
        if (result.sale.count==0){
            saled_txt.setVisibility(View.GONE);
            onsale_listview.setVisibility(View.GONE);
        }else {
            saled_txt.setVisibility(View.VISIBLE);
            onsale_listview.setVisibility(View.VISIBLE);
        }
        if (result.goods_source.supplier_arr!=null && result.goods_source.supplier_arr.size()>0){
            // Tested against onsale_offset; every assignment in this class sets both offsets
            // together, so it matches the supplier page as well.
            if (onsale_offset==0){
            suResultAdapter.setData(result.goods_source);
            }else {
                suResultAdapter.AddData(result.goods_source);
            }
        }
        if (result.goods_source.count==0){
            huoyuan_txt.setVisibility(View.GONE);
            supplier_listview.setVisibility(View.GONE);
        }else {
            huoyuan_txt.setVisibility(View.VISIBLE);
            supplier_listview.setVisibility(View.VISIBLE);
        }

        // Must follow the header updates, because the empty check reads their visibility.
        checkforShowEmptyView();

        // With no hits in either section pulling is turned off; otherwise only pull-from-end
        // stays, so the user can load more but cannot pull down.
        if (result.goods_source.count==0 && result.sale.count==0){
            pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
        }else {
            pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        onsale_limit = 10;
        onsale_offset = 0;
        goods_limit = 10;
        goods_offset = 0;
        // Reloads the first page for the trimmed current text without touching the saved history.
        controller.shop_follow_search_like(PreferenceUtil.getInstance(SearchPActivity.this).getShopId(),edit_search.getText().toString().trim(),onsale_limit,onsale_offset,goods_limit,goods_offset);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Offset moves on by one page of 10 while the limit stays 10, so each request asks for
        // the next page.
        onsale_limit = 10;
        onsale_offset += 10;
        goods_limit = 10;
        goods_offset += 10;
        controller.shop_follow_search_like(PreferenceUtil.getInstance(SearchPActivity.this).getShopId(),edit_search.getText().toString().trim(),onsale_limit,onsale_offset,goods_limit,goods_offset);
    }

    /**
     * Only the product id is put on the intent for the detail screen.
     */
    private void toPDetailActivity(String p_id, String su_id) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("key_product_id", p_id);
        startActivity(intent);
    }
    private void gethistory_key() {
        // History is kept newest first and joined by semicolons; when it is empty the grid keeps
        // whatever it already shows.
        if (!TextUtils.isEmpty(PreferenceUtil.getInstance(this).getSearchkey())) {
            String[] key = PreferenceUtil.getInstance(this).getSearchkey().split(";");
            adpter.setData(key);

        }
    }
        /**
         * The screen counts as empty only when both section headers are gone. Example: sale count
         * 0 and goods count 3 leave the supplier header visible, so results are shown.
         */
        private void checkforShowEmptyView() {
            boolean isEmpty = false;
            if (saled_txt.getVisibility()==View.GONE && huoyuan_txt.getVisibility()==View.GONE){
                isEmpty=true;
            }

            if (!isEmpty) {
                viewGroup.removeAllViews();
                pull_refresh_scrollview.setVisibility(View.VISIBLE);
            } else {
                // A new empty layout is inflated on every empty reply; removeAllViews first keeps
                // only one in the holder.
                View views = getLayoutInflater().inflate(R.layout.activity_empty_search_with_text, null);
                viewGroup.removeAllViews();
                viewGroup.addView(views);

                TextView tv_empty_notice = (TextView) views.findViewById(R.id.tv_empty_notice);
                TextView tv_action_item = (TextView) views.findViewById(R.id.tv_action_item);
                ImageView img_empty = (ImageView) views.findViewById(R.id.img_empty);

                    img_empty.setBackgroundResource(R.drawable.no_search);
                    tv_empty_notice.setText("抱歉，没有搜到您要的信息~");

                tv_action_item.setText("");
                tv_action_item.setVisibility(View.GONE);

                // Results and history are both hidden so only the empty panel shows.
                pull_refresh_scrollview.setVisibility(View.GONE);
                search_history.setVisibility(View.GONE);

            }


        }


    private void search() {

        String search_key= edit_search.getText().toString().trim();

        // A blank or all-space keyword does nothing: no history change and no request.
        if (!TextUtils.isEmpty(search_key)) {
            onsale_limit = 10;
            onsale_offset = 0;
            goods_limit = 10;
            goods_offset = 0;

            // The new keyword is added in front of the list only if it is not saved yet. Example:
            // stored "b;a" and searching "c" gives "c;b;a", while searching "a" leaves "b;a" as
            // is, with no reordering.
            if (!TextUtils.isEmpty(PreferenceUtil.getInstance(this).getSearchkey())) {

                String[] key = PreferenceUtil.getInstance(this).getSearchkey().split(";");
                List<String> key_list=new ArrayList<String>();
                for (int i=0;i<key.length;i++){
                    key_list.add(key[i]);
                }
                if (!key_list.contains(search_key)){
                    PreferenceUtil.getInstance(this).setSearchkey(search_key + ";" + PreferenceUtil.getInstance(this).getSearchkey());

                }
            } else {
                // The first keyword is stored alone, with no separator.
                PreferenceUtil.getInstance(this).setSearchkey(search_key);
            }

            // Sent with the trimmed keyword after the history has been updated; the grid refreshes
            // on the next gethistory_key call.
            controller.shop_follow_search_like(PreferenceUtil.getInstance(SearchPActivity.this).getShopId(),search_key,onsale_limit,onsale_offset,goods_limit,goods_offset);
        }

    }



    /**
     * An inner class so its click handler can reach the search field, the controller and the
     * shared paging fields.
     */
    private class SearchAdapter extends BaseAdapter {
        private Context context;
        private String[] his_data;

        public SearchAdapter(Context context) {
            this.context=context;
        }
        public void setData(String[] his_data) {
            this.his_data = his_data;
            notifyDataSetChanged();
        }

        public String[] getData() {
            return his_data;
        }

        @Override
        public int getCount() {
            // A null array counts as zero rows, which is how the delete action empties the grid.
            return his_data == null ? 0 : his_data.length;
        }

        @Override
        public Object getItem(int position) {
            return his_data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and reused through the ViewHolder tag; the click listener is
            // set again on each bind so it uses the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_p_item, null);
                viewHolder = new ViewHolder();

                viewHolder.key = (TextView) convertView.findViewById(R.id.tag);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.key.setText(his_data[position]);

            // Tapping a saved keyword fills the field, and the text watcher then clears old
            // results. The request starts again from the first page.
            viewHolder.key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit_search.setText(his_data[position]);
                    onsale_limit = 10;
                    onsale_offset = 0;
                    goods_limit = 10;
                    goods_offset = 0;
                    // The tapped keyword itself is sent, not the field's text, and it is not moved
                    // to the front of the saved history.
                    controller.shop_follow_search_like(PreferenceUtil.getInstance(SearchPActivity.this).getShopId(),his_data[position],
                          onsale_limit ,
                           onsale_offset, goods_limit, goods_offset);
                }
            });


            return convertView;
        }



        class ViewHolder {
            TextView key;
        }

    }
}
