/*
 * Searches suppliers by keyword and lists the results. initView adds a ListView with a
 * SupplierAdapter into the content layout provided by BaseSearchViewResultActivity. onSearch sends
 * a customer search request through MyRequestController. onResponseSuccess parses the JSON reply
 * into SuppliersSearch and replaces the adapter's list with its supplier array.
 */
package com.cyneren.wfx.view.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.SuppliersSearch;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.Map;
import java.util.TreeMap;

/**
 * Finds suppliers by title (the suppliers screen's 添加 → 搜索): each result shows the supplier's
 * logo and title.
 */
public class MySuppliersSearchActivity extends BaseSearchViewResultActivity {
    private SupplierAdapter adapter;

    @Override
    protected void initView() {
        super.initView();
        searchView.setHint("搜索供应商");
        ListView listView = new ListView(this);
        contentLayout.addView(listView);
        adapter = new SupplierAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onSearch(String keyWord) {
        super.onSearch(keyWord);
        // An empty keyword sends no request.
        if (!TextUtils.isEmpty(keyWord)) {
            // A TreeMap keeps the parameter keys in sorted order whenever the map is iterated.
            Map<String, Object> datamaps = new TreeMap<String, Object>();
            datamaps.put("item", "supplier_title");
            datamaps.put("condition", keyWord);
            // The limit is itself a JSON string, so only the first ten matches from offset 0 are
            // requested. No later page is ever asked for here.
            datamaps.put("limit", "{\"offset\":0,\"limit\":10}");
            new MyRequestController(this).requestNetDate_customer_search(datamaps);
        }
    }

    @Override
    public void onResponseSuccess(int mark, String response) {
        super.onResponseSuccess(mark, response);
        // Replies for other request marks are left to the superclass; each search reply fully
        // replaces the previous list.
        if (mark == MyRequestController.REQUEST_CUSTOMER_SEARCH) {
            adapter.setList(JSON.parseObject(response, SuppliersSearch.class).getSupplier_arr());
        }
    }

    private class SupplierAdapter extends ArrayListAdapter<SuppliersSearch.Supplier_arrEntity> {

        SupplierAdapter(Activity context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_my_suppliers_search, null);
                // Hidden once at inflate time, and recycled rows stay invisible. INVISIBLE rather
                // than GONE keeps the view's space in the row.
                convertView.findViewById(R.id.tv_sub_title).setVisibility(View.INVISIBLE);
            }
            SuppliersSearch.Supplier_arrEntity supplier = getItem(position);
            // When the logo fails to load, default_avatar is shown in its place.
            Glide.with(mContext).load(supplier.getPic_path()).error(R.drawable.default_avatar)
                    .into((ImageView) convertView.findViewById(R.id.iv_logo));
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(supplier.getSuppleir_title());
            return convertView;
        }
    }
}
