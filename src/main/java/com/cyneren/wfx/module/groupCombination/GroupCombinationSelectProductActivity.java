/*
 * Hosts the product-picking screen. initView creates the list fragment, a product list repository
 * and a presenter that ties the two to the current shop id, then places the fragment into
 * contentLayout.
 */
package com.cyneren.wfx.module.groupCombination;

import android.content.Intent;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.groupCombination.fragments.GroupCombinationSelectProductFragment;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListRepository;

public class GroupCombinationSelectProductActivity extends BaseActivity {
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_group_combination_select_product;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择商品");

        GroupCombinationSelectProductFragment fragment = new GroupCombinationSelectProductFragment();
        ShopProductListRepository shopProductListRepository = new ShopProductListRepository();
        // The presenter's constructor registers itself with the fragment through setPresenter, so
        // no local reference to it needs to be kept.
        GroupCombinationSelectProductPresenter presenter = new GroupCombinationSelectProductPresenter(fragment, shopProductListRepository, ShopConfig.getInstance().getShopId());

        // replace clears any fragment already in contentLayout before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragment).commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
