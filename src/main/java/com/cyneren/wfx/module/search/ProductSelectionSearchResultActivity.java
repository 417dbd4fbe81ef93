/*
 * Search results for adding products to a team's selection: the user checks items that are not yet
 * added, then publishes them in one batch. Each Product_Arr carries two flags. isCheck is the
 * current on-screen choice, and is_selected marks items already added, which select-all never
 * checks. The select-all box, its text label and per-item clicks all rewrite isCheck and the count
 * text. Publishing sends the request and then marks the checked items as added locally. Results
 * come from the product-list query in product_selection scope for the current shop.
 */
package com.cyneren.wfx.module.search;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.module.shop.SupplierAddProductAdapter;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectionSearchResultActivity extends SearchResultActivity {
    protected TextView publishlTv;

    protected CheckBox selectAllRB;
    protected TextView selectNumTv;
    protected TextView allSelectTv;

    private RelativeLayout bottomLayoutEdit;

    /**
     * Tells whether the selection covers every item not yet added, by counting items with
     * is_selected 0 and comparing. Example: with 5 items of which 2 are already added, 3 remain,
     * so a selection count of 3 returns true and 2 returns false.
     */
    private boolean isSelectAllCanBeCheck(int selectNum) {
        int noSelectCount = 0;
        for (int i = 0; i < mAdapter.mList.size(); i++) {
            if (mAdapter.mList.get(i).is_selected == 0) {
                noSelectCount += 1;
            }
        }
        return selectNum == noSelectCount;
    }

    @Override
    protected void addData(List<Product_Arr> list) {
        super.addData(list);
        // The bottom edit bar is shown once any non-empty page arrives, and nothing here hides it
        // again.
        if (list.size() > 0) {
            bottomLayoutEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initAdapter() {
        mAdapter = new SupplierAddProductAdapter(this, teamId);
    }

    @Override
    public void initView() {
        super.initView();
        bottomLayoutEdit = (RelativeLayout) findViewById(R.id.bottomLayoutEdit);
        selectAllRB = (CheckBox) findViewById(R.id.selectAllRB);
        selectNumTv = (TextView) findViewById(R.id.selectNumTv);
        allSelectTv = (TextView) findViewById(R.id.allSelectTv);
        publishlTv = (TextView) findViewById(R.id.publishlTv);
        publishlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                boolean isHas = false;
                List<String> list = new ArrayList<>();
                // Gathers the product id of every checked item; isHas records whether there was at
                // least one.
                for (int i = 0; i < mAdapter.mList.size(); i++) {
                    Product_Arr ea = mAdapter.mList.get(i);
                    if (ea.isCheck) {
                        list.add(ea.product_id);
                        isHas = true;
                    }
                }
                if (isHas) {
                    String[] array = list.toArray(new String[list.size()]);
                    // The whole batch is sent with the supplier id of the first listed item.
                    controller.getSelectionAddOrDel("add", teamId, mAdapter.mList.get(0).supplier_id, array);
                    Logger.error("pppppp:", array.toString());
                    // Checked items are marked as added right away, without waiting for the
                    // response, so later select-all passes skip them.
                    for (int i = 0; i < mAdapter.mList.size(); i++) {
                        Product_Arr ea = mAdapter.mList.get(i);
                        if (ea.isCheck) {
                            ea.is_selected = 1;
                        }
                    }
                    selectAllRB.setChecked(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toaster.showTextToast(ProductSelectionSearchResultActivity.this, "请选择要上架的商品!");
                }
            }
        });

        // Toggles the select-all checkbox, then acts as its handler. Items already added are never checked, and
        // the shown count covers only newly checked items.
        allSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAllRB.setChecked(!selectAllRB.isChecked());
                int selectedCount = 0;
                if (selectAllRB.isChecked()) {
                    for (int i = 0; i < mAdapter.mList.size(); i++) {
                        if (mAdapter.mList.get(i).is_selected == 1) {
                            mAdapter.mList.get(i).isCheck = false;
                        } else {
                            selectedCount++;
                            mAdapter.mList.get(i).isCheck = true;
                        }
                    }
                } else {
                    for (int i = 0; i < mAdapter.mList.size(); i++) {
                        mAdapter.mList.get(i).isCheck = false;
                    }
                }
                selectNumTv.setText("已选择 " + (selectedCount) + " 款商品");
                mAdapter.notifyDataSetChanged();
            }
        });

        // The checkbox has already toggled itself when this runs, so its new state drives the
        // loop. If checked, every item not yet added is checked and counted; if unchecked, all
        // choices are cleared and 0 is shown.
        selectAllRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedCount = 0;
                if (selectAllRB.isChecked()) {
                    for (int i = 0; i < mAdapter.mList.size(); i++) {
                        if (mAdapter.mList.get(i).is_selected == 1) {
                            mAdapter.mList.get(i).isCheck = false;
                        } else {
                            selectedCount++;
                            mAdapter.mList.get(i).isCheck = true;
                        }
                    }
                } else {
                    for (int i = 0; i < mAdapter.mList.size(); i++) {
                        mAdapter.mList.get(i).isCheck = false;
                    }
                }
                selectNumTv.setText("已选择 " + (selectedCount) + " 款商品");
                mAdapter.notifyDataSetChanged();
            }
        });

        mAdapter.setOnSelectClickListener(new ArrayListAdapter.OnSelectClickListener<Product_Arr>() {
            @Override
            public void onSelectClick(Product_Arr productArr) {
                // Flips one item, then brings the count text and the select-all box in line with
                // the new count.
                productArr.isCheck = !productArr.isCheck;
                mAdapter.notifyDataSetChanged();
                int selectNum = mAdapter.getSelectedNum();
                if (selectNum == 0) {
                    selectAllRB.setChecked(false);
                } else {
                    selectNumTv.setText("已选择 " + selectNum + " 款商品");
                }
                // Example: with 3 items not yet added, choosing the third gives 3 == 3 and checks
                // the box, and undoing one gives 2 and unchecks it. If every item is already
                // added, both counts are 0 and the box ends up checked.
                if (isSelectAllCanBeCheck(selectNum)) {
                    selectAllRB.setChecked(true);
                } else {
                    selectAllRB.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with RESULT_OK marks the adapter's last selected product as added, so
        // its row updates without a new search.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            SupplierAddProductAdapter adapter = (SupplierAddProductAdapter) mAdapter;
            Product_Arr product_arr = adapter.lastSelectedProduct;
            if (product_arr != null) {
                product_arr.is_selected = 1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void requestSearch(boolean showLoading) {
        // Queries the product list for the current shop in product_selection scope. It uses the
        // paging and filter fields that come from SearchResultActivity.
        String shopId=ShopConfig.getInstance().getShopId();
        controller.getProductList(offset, item, order, supplier_id,shopId, title, teamId, "product_selection", null, null, showLoading);
    }
}
