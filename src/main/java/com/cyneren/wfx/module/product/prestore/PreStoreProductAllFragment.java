/*
 * Lists the products a prestore allows buying. It reuses ProductAllFragment's list, paging and
 * sorting, but sends its own product-list request marked with source "prestore" and the prestore
 * id from the fragment arguments. newInstance builds the base bundle and adds that id, and
 * onCreate reads it back, so requestAllProduct relies on onCreate having run first. Each reply
 * ends the refresh state, clears the adapter on page 0 and hands the result to the base parser.
 * Tapping a row opens the order screen for that product id.
 */
package com.cyneren.wfx.module.product.prestore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.product.ProductListOrSearchBean;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.shop.ProductListAdapter;

import okhttp3.Call;

import org.json.JSONArray;

public class PreStoreProductAllFragment extends ProductAllFragment {
    private String prestoreId;

    public static PreStoreProductAllFragment newInstance(boolean showToolBar, boolean showSearch, String supplierId, String prestoreId) {
        PreStoreProductAllFragment fragment = new PreStoreProductAllFragment();
        // The third base argument is passed as null, so only the toolbar, search and supplier
        // values come from the caller.
        Bundle bundle = ProductAllFragment.getProductAllBundle(showToolBar, showSearch, null, supplierId);
        bundle.putString("prestore_id", prestoreId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ProductListAdapter initAdapter() {
        return new PreStoreProductAdapter(getActivity());
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        // Hides the toolbar search entry after base setup, even though the hosting activity passes
        // showSearch as true.
        tv_bar_right_search.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set through newInstance, so the fragment must be created that way for
        // this read to work.
        prestoreId = getArguments().getString("prestore_id");
    }

    @Override
    protected void onShowTitle() {
        tv_bar_title.setText("可购买商品");
    }

    @Override
    protected void onTvBackClick() {
        getActivity().finish();
    }

    @Override
    protected void requestAllProduct() {
        // A single non-empty tag is sent as a one-element JSON array: tag "12" becomes ["12"]. An
        // empty or null tag leaves tag_id_arr unset.
        JSONArray tagArrays = null;
        String[] tagTemps = null;
        if (!TextUtils.isEmpty(tag)) {
            tagTemps = new String[]{tag};
            tagArrays = new JSONArray();
            for (String tagTemp : tagTemps) {
                tagArrays.put(tagTemp);
            }
        }

        ProductListOrSearchBean productListBean = new ProductListOrSearchBean();
        productListBean.fromsource = "prestore";
        productListBean.order = getOrder();
        productListBean.orderItem = sortType;
        // The page comes from the adapter, and the reply handler checks the same value against 0
        // to decide whether to clear.
        productListBean.page = mAdapter.getPage();
        productListBean.shop_id = ShopConfig.getInstance().getShopId();
        productListBean.supplier_id = supplier_id;
        if (tagArrays != null) {
            productListBean.tag_id_arr = tagArrays.toString();
        }

        productListBean.prestore_id = prestoreId;

        // team_id is sent as an empty string rather than left unset.
        productListBean.team_id = "";
        productListBean.title = title;
        NetworkRepository.requestProductList(productListBean, new BaseHttpCallBack<ProductListResult>() {
            @Override
            public void onResponse(ProductListResult response) {
                super.onResponse(response);
                // refreshDone runs in both the success and error callbacks, so the refresh state
                // ends however the request finishes.
                refreshDone();
                // 第0页 清空
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                onParsedStringData(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                refreshDone();
            }
        });
    }

    /**
     * Keeps ProductListAdapter's rows but sends a row tap to the order screen, passing the product
     * id and an empty third argument.
     */
    class PreStoreProductAdapter extends ProductListAdapter {


        public PreStoreProductAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void onConvertViewClick(Product_Arr item) {
            UiHelper.startOrderMainActivity(PreStoreProductAllFragment.this.getActivity(), item.product_id, "");
        }
    }
}
