package com.cyneren.wfx.module.product;

import android.os.Bundle;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.module.view.widget.MultipleSkuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 多规格选择
 */
public class MultipleTmpProductFragment extends BaseTmpProductFragment {

    /**
     * Starts empty so getSkuBeanList never returns null when no product was set; once the product
     * is set, it holds the list taken from the product bean.
     */
    private List<SkuBean> skuBeanList = new ArrayList<>();
    private MultipleSkuView proMulitiItemView;
    private ProductBean productBean;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_create_multi;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view is looked up even without a product, so checkAllPrice always has it; only
        // its rows need setProductBean to have been called before onActivityCreated.
        proMulitiItemView = rootView.findViewById(R.id.v_promuliti);
        if (productBean == null) return;
        skuBeanList = productBean.getSku_arr();


        proMulitiItemView.setData(skuBeanList);


    }


    public List<SkuBean> getSkuBeanList() {
        return skuBeanList;
    }

    @Override
    public void onHideKeyBoard() {
        if (proMulitiItemView != null) {
            proMulitiItemView.checkPrice();
            proMulitiItemView.setShowKeyBoard(false);
        }
    }

    /**
     * 验证一口价
     */
    public boolean checkAllPrice() {
        // With no product the view holds no rows, so no price is reported invalid.
        return proMulitiItemView.checkAllPrice();
    }

    @Override
    public void onShowKeyBoard() {
        if (proMulitiItemView != null) {
            proMulitiItemView.setShowKeyBoard(true);
        }
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }
}
