/*
 * Shows each SKU of the given product in a MultipleSkuView for per-SKU pricing, re-checks prices
 * when the keyboard hides, and hands the SKU list back to the activity. setProductBean must be
 * called before onActivityCreated, because the view is bound and filled only when a product is
 * present.
 */
package com.cyneren.wfx.view.product;

import android.os.Bundle;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.view.widget.MultipleSkuView;
import com.cyneren.wfx.module.product.BaseTmpProductFragment;

import java.util.ArrayList;
import java.util.List;

public class MulitiTmpProductFragment extends BaseTmpProductFragment {
    private List<SkuBean> skuBeanList = new ArrayList<>();
    private ProductBean productBean;
    private MultipleSkuView proMulitiItemView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (productBean != null) {
            // The list becomes the product's own SKU list, the same object that is handed to the
            // view.
            skuBeanList = productBean.getSku_arr();
            proMulitiItemView = (MultipleSkuView) rootView.findViewById(R.id.v_promuliti);
            proMulitiItemView.setData(skuBeanList);
        }
    }

    /* 校验所有sku的价格 */
    public void checkAllPrice() {
        proMulitiItemView.checkAllPrice();
    }

    /* 获取临时商品的sku列表 */
    public List<SkuBean> getSkuBeanList() {
        // Returns that same list, not a copy.
        return skuBeanList;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_create_multi;
    }

    @Override
    public void onShowKeyBoard() {

    }

    @Override
    public void onHideKeyBoard() {
        // Prices are checked only once the view has been bound.
        if (proMulitiItemView != null) {
            proMulitiItemView.checkPrice();
        }
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }
}
