/*
 * Searches the current shop's on-sale products and suppliers by one key, and a single controller
 * request fills both result lists. The search button, the keyboard search action and a history tag
 * all reset paging and call shop_follow_search_like. Pull-down and pull-up send the same call with
 * the first or the next page. onResponseSuccess replaces the lists on the first page and appends
 * on later ones, then sets the section headers, the empty pane and the pull mode. The four paging
 * fields are shared by every request path and read again when the response arrives, so they must
 * be set before each call.
 */
package com.cyneren.wfx.module.shop;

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
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.shop.ShopSearcResult;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.http.controller.ShopController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.product.ProductAllActivity;
import com.cyneren.wfx.module.view.adapter.shop.OnsaleSearchResultAdapter;
import com.cyneren.wfx.module.view.adapter.shop.OnsaleSearchSuResultAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for on-sale products and suppliers of the current shop. It pages both result lists
 * together and keeps a history of past search keys in ShopConfig as one ';'-joined string.
 */
public class SearchPActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    @ViewInject(R.id.back)
    private TextView back;
    @ViewInject(R.id.p_gridview)
    private GridView p_gridview;
    @ViewInject(R.id.edit_search)
    private EditText edit_search;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    @ViewInject(R.id.huoyuan_txt)
    private TextView huoyuan_txt;
    @ViewInject(R.id.saled_txt)
    private TextView saled_txt;
    @ViewInject(R.id.pull_refresh_scrollview)
    private PullToRefreshScrollView pull_refresh_scrollview;
    @ViewInject(R.id.onsale_listview)
    private NoScrollListView onsale_listview;
    @ViewInject(R.id.supplier_listview)
    private NoScrollListView supplier_listview;
    @ViewInject(R.id.search_history)
    private LinearLayout search_history;

    @ViewInject(R.id.rl_empty_pane)
    private ViewGroup viewGroup;

    /**
     * Feeds p_gridview with the split history keys; tapping a key runs a search without going
     * through search().
     */
    private HistoryAdapter adpter;

    private ShopController controller;

    private OnsaleSearchSuResultAdapter suResultAdapter;
    private OnsaleSearchResultAdapter onsaleAdapter;
    /**
     * Paging state sent with every request. onResponseSuccess reads only onsale_offset to choose
     * between replacing and appending, for both lists. Every path moves the onsale and goods
     * offsets together, so the two always stay equal.
     */
    private int onsale_limit = 10, onsale_offset = 0;
    private int goods_limit = 10, goods_offset = 0;

    @ViewInject(R.id.delete_txt)
    private TextView delete_txt;

    @ViewInject(R.id.img_clear)
    private ImageView img_clear;

    @Override
    protected int getContentViewRes() {
        return R.layout.search_shopmain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new ShopController(this);
        adpter = new HistoryAdapter(this);
        p_gridview.setAdapter(adpter);
        onsaleAdapter = new OnsaleSearchResultAdapter(this);
        onsale_listview.setAdapter(onsaleAdapter);
        suResultAdapter = new OnsaleSearchSuResultAdapter(this);
        supplier_listview.setAdapter(suResultAdapter);

        // Supplier rows with an empty clickurl open product detail with a null team id. Otherwise
        // the allgoods marker is checked before the supplier marker, and a url matching neither
        // does nothing.
        supplier_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                com.cyneren.wfx.bean.shop.Product_Arr product_arr = suResultAdapter.getData().get(i);
                String url = product_arr.clickurl;
                if (TextUtils.isEmpty(url)) {
                    toPDetailActivity(product_arr.product_id, product_arr.supplier_id, null);

                } else {
                    if (url.contains("ylwfx:allgoods:supplier_id")) {
                        toProAll(product_arr.supplier_id);
                    } else {
                        if (url.contains("ylwfx:supplier:supplier_id")) {

                            toBigBHome(product_arr.supplier_id);
                        }
                    }
                }
            }
        });
        // Same dispatch as the supplier list, except product detail also receives the row's
        // team_id.
        onsale_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Product_Arr product_arr = onsaleAdapter.getData().get(i);
                String url = product_arr.clickurl;
                if (TextUtils.isEmpty(url)) {
                    toPDetailActivity(product_arr.product_id, product_arr.supplier_id, product_arr.team_id);
                } else {
                    if (url.contains("ylwfx:allgoods:supplier_id")) {
                        toProAll(product_arr.supplier_id);
                    } else {
                        if (url.contains("ylwfx:supplier:supplier_id")) {

                            toBigBHome(product_arr.supplier_id);
                        }
                    }
                }
            }
        });
        // Stores an empty string. gethistory_key skips empty values, so the grid stays empty after
        // a later onResume too.
        delete_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopConfig.getInstance().setSearchPKey("");
                adpter.setKeys(null);
            }
        });
        // Any change to the field, including setText from the clear icon or a history tag, drops
        // both result lists and hides both headers. This way results never stay on screen for a
        // key that was edited.
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (TextUtils.isEmpty(edit_search.getText().toString())) {
                    img_clear.setVisibility(View.GONE);
                } else {
                    img_clear.setVisibility(View.VISIBLE);
                }

                onsaleAdapter.getData().clear();
                onsaleAdapter.notifyDataSetChanged();
                suResultAdapter.getData().clear();
                suResultAdapter.notifyDataSetChanged();
                huoyuan_txt.setVisibility(View.GONE);
                saled_txt.setVisibility(View.GONE);
                // Only an empty field brings the history back. The results scroll view is hidden
                // by the clear icon, not here.
                if (TextUtils.isEmpty(edit_search.getText())) {
                    search_history.setVisibility(View.VISIBLE);
                }
            }
        });

        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                edit_search.setText("");
                pull_refresh_scrollview.setVisibility(View.GONE);
                search_history.setVisibility(View.VISIBLE);
                huoyuan_txt.setVisibility(View.GONE);
                saled_txt.setVisibility(View.GONE);
                // Reloads the history from ShopConfig, so keys added by the last search appear in
                // the grid.
                gethistory_key();
            }
        });
        pull_refresh_scrollview.setOnRefreshListener(this);

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Only the IME search action is consumed. Returning false for other actions leaves
                // them to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {

                    hideKeyBoard();
                    search();
                    return true;
                }


                return false;
            }

        });


    }

    /**
     * Restarts at the first page, so onResponseSuccess replaces both lists. Unlike search(), an
     * empty trimmed key is still sent and history is not updated.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        onsale_limit = 10;
        onsale_offset = 0;
        goods_limit = 10;
        goods_offset = 0;
        controller.shop_follow_search_like(ShopConfig.getInstance().getShopId(), edit_search.getText().toString().trim(),
                onsale_limit, onsale_offset, goods_limit, goods_offset);
    }

    /**
     * Each pull-up adds 10 to both offsets and keeps the limit at 10. For example, the first pull
     * sends offset 10 with limit 10, and the second sends offset 20 with limit 10, so each request
     * asks for the next page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        onsale_limit = 10;
        onsale_offset = onsale_offset + 10;
        goods_limit = 10;
        goods_offset = goods_offset + 10;
        controller.shop_follow_search_like(ShopConfig.getInstance().getShopId(), edit_search.getText().toString().trim(),
                onsale_limit, onsale_offset, goods_limit, goods_offset);
    }

    /**
     * Stops the loading dialog and the pull spinner so the list can be pulled again. Paging fields
     * keep whatever values the request was sent with.
     */
    @Override
    public void onResponseFail(String requestUrl, int errorCode, String errorMessage) {
        super.onResponseFail(requestUrl, errorCode, errorMessage);
        dismissLoadingDialog();
        pull_refresh_scrollview.onRefreshComplete();

    }

    /**
     * Handles every search response. It shows the results area, hides history, parses the result
     * into a ShopSearcResult, then fills the on-sale section before the supplier section.
     */
    @Override
    public void onResponseSuccess(int requestId, String result) {
        super.onResponseSuccess(requestId, result);
        dismissLoadingDialog();
        pull_refresh_scrollview.setVisibility(View.VISIBLE);
        pull_refresh_scrollview.onRefreshComplete();
        search_history.setVisibility(View.GONE);

        ShopSearcResult shopSearcResult = JSON.parseObject(result, ShopSearcResult.class);

        List<Product_Arr> res_arr = shopSearcResult.sale.product_arr;

        // An empty or missing page leaves the rows already shown. For example, a pull-up past the
        // last page keeps the earlier rows.
        if (res_arr != null && res_arr.size() > 0) {

            // Offset 0 means a new search and replaces the rows. After one pull-up the offset is
            // 10, so the second page's rows are added after the first ten.
            if (onsale_offset == 0) {
                onsaleAdapter.setData(shopSearcResult.sale.product_arr);

            } else {
                onsaleAdapter.getData().addAll(shopSearcResult.sale.product_arr);
                onsaleAdapter.notifyDataSetChanged();
            }

        }
        // Header and list visibility follow the total count in the response, not the size of this
        // page.
        if (shopSearcResult.sale.count == 0) {
            saled_txt.setVisibility(View.GONE);
            onsale_listview.setVisibility(View.GONE);
        } else {
            saled_txt.setVisibility(View.VISIBLE);
            onsale_listview.setVisibility(View.VISIBLE);
        }
        List<Supplier_Arr> re_arr2 = shopSearcResult.goods_source.supplier_arr;

        if (re_arr2 != null && re_arr2.size() > 0) {
            // Uses onsale_offset for the supplier list too. This works because goods_offset always
            // moves with it.
            if (onsale_offset == 0) {
                suResultAdapter.setData(shopSearcResult.goods_source);
            } else {
                suResultAdapter.AddData(shopSearcResult.goods_source);
            }

        }
        if (shopSearcResult.goods_source.count == 0) {

            huoyuan_txt.setVisibility(View.GONE);
            supplier_listview.setVisibility(View.GONE);
        } else {
            huoyuan_txt.setVisibility(View.VISIBLE);
            supplier_listview.setVisibility(View.VISIBLE);
        }
        // Must run after both headers have been set, because checkShowEmptyView decides emptiness
        // from their visibility.
        checkShowEmptyView();

        // With no hits in either section, pulling is switched off. Otherwise only pull-from-end is
        // allowed, so after the first response the list can load more pages but can no longer be
        // refreshed by pulling down.
        if (shopSearcResult.goods_source.count == 0 && shopSearcResult.sale.count == 0) {

            pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {

            pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    /**
     * Counts the results as empty only when both section headers are GONE. Either way the pane is
     * cleared first, so empty views never stack. A fresh empty layout is inflated each time, and
     * the results and history are hidden behind it.
     */
    private void checkShowEmptyView() {

        boolean isEmpty = (saled_txt.getVisibility() == View.GONE && huoyuan_txt.getVisibility() == View.GONE);
        if (!isEmpty) {
            viewGroup.removeAllViews();
            pull_refresh_scrollview.setVisibility(View.VISIBLE);
        } else {
            View emptyView = getLayoutInflater().inflate(R.layout.activity_empty_search_with_text, null);
            viewGroup.removeAllViews();
            viewGroup.addView(emptyView);

            TextView mEmptyNoticeTv = (TextView) emptyView.findViewById(R.id.tv_empty_notice);
            TextView mEmptyActionItemTv = (TextView) emptyView.findViewById(R.id.tv_action_item);
            ImageView mEmptyIv = (ImageView) emptyView.findViewById(R.id.img_empty);
            mEmptyIv.setBackgroundResource(R.drawable.no_search);
            mEmptyNoticeTv.setText("抱歉，没有搜到您要的信息~");
            mEmptyActionItemTv.setText("");
            mEmptyActionItemTv.setVisibility(View.GONE);
            pull_refresh_scrollview.setVisibility(View.GONE);
            search_history.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the history keys in stored order, newest first, because search() prepends new keys.
     */
    private class HistoryAdapter extends BaseAdapter {

        private Context context;
        private String[] keys;

        public HistoryAdapter(Context context) {
            this.context = context;
        }

        /**
         * Accepts null, which getCount turns into zero items.
         */
        public void setKeys(String[] keys) {
            this.keys = keys;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (keys != null) {
                return keys.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return keys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder2 holder;
            // Reuses recycled rows through the ViewHolder2 tag, so only the text and click
            // listener are rebound for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_p_item, null);
                holder = new ViewHolder2();
                holder.tagView = (TextView) convertView.findViewById(R.id.tag);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            holder.tagView.setText(keys[position]);
            // Tapping a key puts it in the field and searches right away from the first page. It
            // does not add the key to history. Setting the text also fires afterTextChanged, which
            // clears the old results first.
            holder.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyBoard();
                    edit_search.setText(keys[position]);
                    onsale_limit = 10;
                    onsale_offset = 0;
                    goods_limit = 10;
                    goods_offset = 0;
                    // Sends keys[position] as stored rather than the field text, with both offsets
                    // at 0, so the response replaces both lists.
                    controller.shop_follow_search_like(ShopConfig.getInstance().getShopId(), keys[position], onsale_limit, onsale_offset, goods_limit, goods_offset);
                }
            });
            return convertView;
        }

        class ViewHolder2 {
            TextView tagView;
        }

    }


    /**
     * Bound by xUtils annotations. The search button goes through search(), so it also records
     * history, just like the keyboard action.
     */
    @OnClick({R.id.back, R.id.tv_search})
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

    /**
     * Ignores keys that are empty after trimming. A new key is prepended to the stored string:
     * stored "b;a" and key "c" give "c;b;a". A key already present, such as "a", leaves the string
     * and its order unchanged. The first key ever is stored alone, with no separator.
     */
    private void search() {
        String key = edit_search.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {

            onsale_limit = 10;
            onsale_offset = 0;
            goods_limit = 10;
            goods_offset = 0;
            if (!TextUtils.isEmpty(ShopConfig.getInstance().getSearchPKey())) {
                String[] keys = ShopConfig.getInstance().getSearchPKey().split(";");
                List<String> values = new ArrayList<String>();
                for (int i = 0; i < keys.length; i++) {
                    values.add(keys[i]);
                }
                if (!values.contains(key))
                    ShopConfig.getInstance().setSearchPKey(key + ";" + ShopConfig.getInstance().getSearchPKey());
            } else {
                ShopConfig.getInstance().setSearchPKey(key);
            }

            // History is saved before the request, but the grid is not reloaded here. New keys
            // appear only after gethistory_key runs from onResume or the clear icon.
            controller.shop_follow_search_like(ShopConfig.getInstance().getShopId(), key, onsale_limit, onsale_offset, goods_limit, goods_offset);
        }
    }

    /**
     * Passes on only team_id and product_id, so the supplier_id argument has no effect on the
     * detail screen opened.
     */
    private void toPDetailActivity(String product_id, String supplier_id, String team_id) {
        UiHelper.startProductDetail(this, team_id, product_id);
    }

    private void toProAll(String supplier_id) {
        Intent i = new Intent(SearchPActivity.this, ProductAllActivity.class);
        i.putExtra("supplier_id", supplier_id);
        startActivity(i);
    }

    private void toBigBHome(String supplier_id) {
        UiHelper.startSupplierTeamHostActivityBySupplierId(this, supplier_id);
    }

    /**
     * Uses the window token of the currently focused view to close the soft keyboard.
     */
    private void hideKeyBoard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reloads history on every return to this screen, so keys saved here or elsewhere show up in
     * the grid.
     */
    @Override
    protected void onResume() {
        super.onResume();

        gethistory_key();
    }

    /**
     * An empty stored string leaves the grid as it is instead of clearing it. Otherwise the
     * ';'-joined value is split back into keys.
     */
    private void gethistory_key() {
        if (!TextUtils.isEmpty(ShopConfig.getInstance().getSearchPKey())) {
            String[] keys = ShopConfig.getInstance().getSearchPKey().split(";");
            adpter.setKeys(keys);
        }
    }
}
