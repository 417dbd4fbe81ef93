/*
 * Product list for an enterprise supplier, based on ProductAllFragment: it hides the cart and
 * search views, sets a fixed title, finishes the Activity on back and hides edit01 on each row.
 * Its adapter handles sharing in two steps: it fetches the vshop's product URL rule and keeps it
 * in the adapter, then fetches the product's photos and description and opens a share dialog built
 * from both. The vshop id travels in the fragment arguments from newInstance to initViewLocal.
 */
package com.cyneren.wfx.module.product;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareSupplierProductRepository;

import okhttp3.Call;

public class EnterpriseProductAllFragment extends ProductAllFragment {
    /**
     * Arguments key for the vshop id, written in newInstance and read in initViewLocal.
     */
    public static final String KEY_VSHOP_ID = "key_v_shop_id";

    private String vshopId;

    /**
     * Starts from the base bundle of ProductAllFragment and only adds the vshop id.
     */
    public static EnterpriseProductAllFragment newInstance(boolean isCanBeEdit, boolean isForProfit, String teamId, String supplierId, String vshopId) {
        EnterpriseProductAllFragment fragment = new EnterpriseProductAllFragment();
        Bundle args = getProductAllBundle(isCanBeEdit, isForProfit, teamId, supplierId);
        args.putString(KEY_VSHOP_ID, vshopId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected ProductListAdapter initAdapter() {
        return new EnterpriseProductListAdapter(getActivity());
    }

    @Override
    protected void initViewLocal(View view) {
        super.initViewLocal(view);
        View cart = view.findViewById(R.id.layout_shop_cart_txt);
        cart.setVisibility(View.GONE);
        tv_bar_right_search.setVisibility(View.GONE);

        // The id is read during view setup, so a share request made before this would send a null
        // id.
        vshopId = getArguments().getString(KEY_VSHOP_ID);
    }

    @Override
    protected void onShowTitle() {
        super.onShowTitle();
        tv_bar_title.setText("商品管理");
        tv_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTvBackClick() {
        getActivity().finish();
    }

    private class EnterpriseProductListAdapter extends ProductListAdapter {
        /**
         * Cached after the first successful vshop request; while it is null or empty, each share
         * tap fetches it again.
         */
        private String productUrlRule;

        public EnterpriseProductListAdapter(Activity context) {
            super(context);
        }

        @Override
        protected void onShareClick(final Product_Arr productArr) {
            // The vshop request runs only when no rule is cached; once the rule is known, sharing
            // goes straight to the product request.
            if (TextUtils.isEmpty(productUrlRule)) {
                NetworkRepository.requestVShop(vshopId, new BaseHttpCallBack<BShopInfoBean>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        showLoadingDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        disMissLoadingDiaLog();
                    }

                    @Override
                    public void onResponse(BShopInfoBean response) {
                        super.onResponse(response);
                        disMissLoadingDiaLog();
                        productUrlRule = response.product_url_rule;
                        // The rule is stored before shareProduct runs, so the share repository is
                        // built with it.
                        shareProduct(productArr);
                    }
                });
            } else {
                shareProduct(productArr);
            }
        }

        private void shareProduct(final Product_Arr productArr) {

            // Asks only for the photo_arr and yl_desc fields of the product.
            NetworkRepository.requestSupplierProductDetailForShare("photo_arr,yl_desc", productArr.product_id, new BaseHttpCallBack<SupplierProductShare>() {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    disMissLoadingDiaLog();
                }

                @Override
                public void onResponse(SupplierProductShare response) {
                    super.onResponse(response);
                    // The fetched product is attached to the list item itself, so the share
                    // repository reads photos and description from productArr.
                    productArr.product = response.product;

                    shareDialog = new ShareDialog(getActivity());
                    ShareShopProductPresenter presenter = new ShareShopProductPresenter(shareDialog, new ShareSupplierProductRepository(productArr, productUrlRule));
                    shareDialog.setPresenter(presenter);
                    shareDialog.show();
                }
            });
        }

        @Override
        protected void setRightBottomBtns(ViewHolder holder, Product_Arr item) {
            super.setRightBottomBtns(holder, item);
            // INVISIBLE hides edit01 but keeps its space in the row layout, which GONE would
            // remove.
            holder.edit01.setVisibility(View.INVISIBLE);
        }
    }
}
