/*
 * Shows the off-site product source list, reusing ProductAllFragment's loading and list handling.
 * newInstance packs its arguments through the base-class bundle helper. initAdapter swaps in a
 * SupplierAddProductAdapter bound to this fragment, and requestAllProduct loads pages in the
 * "product_selection" mode. A ProductSelectEvent, delivered on the main thread, updates the
 * selection state of the product the adapter last recorded as clicked.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ProductSelectJsData;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.event.ProductSelectEvent;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shop.SupplierAddProductAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplierSelectProductCWHYFragment extends ProductAllFragment {

    public static final  int REQUEST_PRODUCT_DETAIL=100;
    public static final int REQUEST_TAG_EDIT = 101;


    public static SupplierSelectProductCWHYFragment newInstance(boolean isAllChoice, boolean isSingleChoice,String teamId,String supplierId,String tag) {
        SupplierSelectProductCWHYFragment fragment = new SupplierSelectProductCWHYFragment();
        Bundle bundle = ProductAllFragment.getProductCwhyAllBundle(isAllChoice,isSingleChoice,teamId,supplierId,tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ProductListAdapter initAdapter() {
        // teamId is a base-class field; the adapter gets a reference to this fragment through
        // setFragment.
        SupplierAddProductAdapter adapter = new SupplierAddProductAdapter(getActivity(),teamId);
        adapter.setFragment(this);
        return adapter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Hides the cart text, titles the bar and reveals the ll_daniutuan block, which the layout
        // keeps hidden otherwise.
        view.findViewById(R.id.layout_shop_cart_txt).setVisibility(View.GONE);
        tv_bar_title.setText("场外货源");
        LinearLayout ll_daniutuan =  (LinearLayout) view.findViewById(R.id.ll_daniutuan);
        ll_daniutuan.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSearchTitleClick(){
        UiHelper.startProductSelectionSearchResult(getActivity(), teamId,supplier_id,"");
    }

    @Override
    protected void requestAllProduct() {
        mPullRefreshListView.setVisibility(View.VISIBLE);
        String[] tagArr = null;
        // A non-empty tag becomes a one-element filter array; otherwise null is passed.
        if (!TextUtils.isEmpty(tag)){
            tagArr = new String[]{tag};
        }
        // The first argument is the adapter page times 10, so page 2 passes 20.
        controller.getProductList(mAdapter.getPage() * 10, sortType, getOrder(), supplier_id, ShopConfig.getInstance().getShopId(),title,teamId, "product_selection",null,tagArr,true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProductSelectEvent event) {
        ProductSelectJsData productSelectJsData=event.productSelectJsData;
        SupplierAddProductAdapter adapter = (SupplierAddProductAdapter) mAdapter;
        // The adapter records the last clicked product; when nothing has been clicked it is null
        // and the event is ignored.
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
}
