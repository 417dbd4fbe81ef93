/*
 * Lets a team pick products from a supplier in bulk, on top of ProductAllFragment1's list and
 * loading. Each product carries two flags: isCheck is the local checkbox, and is_selected == 1
 * marks a product already in the team. Select-all and the count label consider only products not
 * yet selected. Publishing sends the checked ids to the controller as an "add", marks them
 * selected locally and opens the category list with REQUEST_TAG_EDIT. A main-thread
 * ProductSelectEvent syncs the state of the product last clicked.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ProductSelectJsData;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.event.ProductSelectEvent;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.product.ProductAllFragment1;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shop.SupplierAddProductAdapter;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplierSelectProductFragment extends ProductAllFragment1 {

    public static final int REQUEST_PRODUCT_DETAIL = 100;
    public static final int REQUEST_TAG_EDIT = 101;

    protected TextView allSelectTv;
    protected TextView publishlTv;
    protected CheckBox selectAllRB;//全选
    protected TextView selectNumTv;//已选择..款商品


    public static SupplierSelectProductFragment newInstance(boolean isAllChoice, boolean isSingleChoice, String teamId, String supplierId) {
        SupplierSelectProductFragment fragment = new SupplierSelectProductFragment();
        Bundle bundle = ProductAllFragment1.getProductAllChoiceBundle(isAllChoice, isSingleChoice, teamId, supplierId, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ProductListAdapter initAdapter() {
        SupplierAddProductAdapter adapter = new SupplierAddProductAdapter(getActivity(), teamId);
        adapter.setFragment(this);
        return adapter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.layout_shop_cart_txt).setVisibility(View.GONE);
        tv_bar_title.setText("团队选品");

        selectAllRB = (CheckBox) view.findViewById(R.id.selectAllRB);
        selectNumTv = (TextView) view.findViewById(R.id.selectNumTv);
        allSelectTv = (TextView) view.findViewById(R.id.allSelectTv);
        publishlTv = (TextView) view.findViewById(R.id.publishlTv);
        publishlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> productList = new ArrayList<String>();
                boolean isOpen = false;
                // Collects the ids of the checked products; isOpen becomes true once at least one
                // is found.
                for (Product_Arr product : mAdapter.mList) {
                    if (product.isCheck) {
                        productList.add(product.product_id);
                        isOpen = true;
                    }
                }
                String[] productIdList = productList.toArray(new String[productList.size()]);
                if (isOpen) {
                    //批量选品
                    controller.getSelectionAddOrDel("add", teamId, mAdapter.mList.get(0).supplier_id, productIdList);
                    Logger.error("pppppp:", productIdList.toString());
                    // Checked products are marked selected right after the request is sent, so a
                    // later select-all skips them.
                    for (Product_Arr product : mAdapter.mList) {
                        if (product.isCheck) {
                            product.is_selected = 1;
                        }
                    }
                    selectAllRB.setChecked(false);
                    mAdapter.notifyDataSetChanged();
                    // The same id array and REQUEST_TAG_EDIT are passed to the category list
                    // screen, with the first item's supplier id.
                    UiHelper.startTeamProductCategoryListByActivity(getActivity(), teamId, mAdapter.mList.get(0).supplier_id, null, REQUEST_TAG_EDIT, true, productIdList);
                } else {
                    Toaster.showTextToast(getActivity(), "请选择要上架的商品!");
                }
            }
        });
        allSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text flips the checkbox, then applies the same counting as the
                // checkbox's own listener.
                selectAllRB.setChecked(!selectAllRB.isChecked());
                int num = 0;
                if (selectAllRB.isChecked()) {
                    // Already-selected products are unchecked and not counted; e.g. with 5
                    // products of which 2 have is_selected == 1, num is 3.
                    for (int i = 0; i < mAdapter.mList.size(); i++) {
                        if (mAdapter.mList.get(i).is_selected == 1) {
                            mAdapter.mList.get(i).isCheck = false;
                        } else {
                            num = num + 1;
                            mAdapter.mList.get(i).isCheck = true;
                        }
                    }
                } else {
                    // Unchecking clears every product, so the label shows 0.
                    for (int i = 0; i < mAdapter.mList.size(); i++) {
                        mAdapter.mList.get(i).isCheck = false;
                    }
                }
                selectNumTv.setText("已选择 " + num + " 款商品");
                mAdapter.notifyDataSetChanged();
            }
        });

        selectAllRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = 0;
                // A CheckBox toggles itself before its OnClickListener runs, so isChecked() here
                // is already the new state.
                if (selectAllRB.isChecked()) {
                    for (int i = 0; i < mAdapter.mList.size(); i++) {
                        if (mAdapter.mList.get(i).is_selected == 1) {
                            mAdapter.mList.get(i).isCheck = false;
                        } else {
                            num = num + 1;
                            mAdapter.mList.get(i).isCheck = true;
                        }
                    }
                } else {
                    for (int i = 0; i < mAdapter.mList.size(); i++) {
                        mAdapter.mList.get(i).isCheck = false;
                    }
                }
                selectNumTv.setText("已选择 " + num + " 款商品");
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setOnSelectClickListener(new ArrayListAdapter.OnSelectClickListener<Product_Arr>() {
            @Override
            public void onSelectClick(Product_Arr product) {
                // Toggles the tapped product's checkbox before the selected count is taken from
                // the adapter.
                product.isCheck = !product.isCheck;
                mAdapter.notifyDataSetChanged();
                int checkNum = mAdapter.getSelectedNum();
                // When the count drops to zero, only the select-all box is cleared here.
                if (checkNum == 0) {

                    selectAllRB.setChecked(false);
                } else {
                    selectNumTv.setText("已选择 " + checkNum + " 款商品");
                }
                // Select-all stays checked only while the checked count equals the number of
                // products with is_selected == 0.
                if (isSelectAllCanBeCheck(checkNum)) {
                    selectAllRB.setChecked(true);
                } else {
                    selectAllRB.setChecked(false);
                }
            }
        });
    }

    /**
     * Counts the products with is_selected == 0; e.g. 4 products with one already selected give 3,
     * so a checkNum of 3 returns true.
     */
    private boolean isSelectAllCanBeCheck(int checkNum) {
        int checkValue = 0;
        for (int i = 0; i < mAdapter.mList.size(); i++) {
            if (mAdapter.mList.get(i).is_selected == 0) {
                checkValue = checkValue + 1;
            }
        }
        return checkNum == checkValue;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProductSelectEvent event) {
        ProductSelectJsData productSelectJsData=event.productSelectJsData;
        SupplierAddProductAdapter adapter = (SupplierAddProductAdapter) mAdapter;
        // The adapter records the last clicked product; when it is null the event is ignored.
        Product_Arr product =adapter.lastClickSelectedProduct;
        if(product!=null){
            // The list is redrawn only when the event's state differs from the product's current
            // state.
            if(product.is_selected!=productSelectJsData.state){
                product.is_selected=productSelectJsData.state;
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onSearchTitleClick() {
        UiHelper.startProductSelectionSearchResult(getActivity(), teamId, supplier_id, "");
    }

    @Override
    protected void requestAllProduct() {
        mPullRefreshListView.setVisibility(View.VISIBLE);
        String[] tagArr = null;
        // A non-empty tag becomes a one-element filter array; otherwise null is passed.
        if (!TextUtils.isEmpty(tag)) {
            tagArr = new String[]{tag};
        }
        // The first argument is the adapter page times 10, so page 3 passes 30.
        controller.getProductList(mAdapter.getPage() * 10, sortType, getOrder(), supplier_id, ShopConfig.getInstance().getShopId(), title, teamId, "product_selection", null, tagArr, true);
    }
}
