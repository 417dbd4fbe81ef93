/*
 * Team product search results: it reuses all of SearchResultActivity's paging and display and only
 * sends "team" in place of "supplier" as the query scope.
 */
package com.cyneren.wfx.module.search;

import com.jalvador.comm.ShopConfig;

/**
 * 用于搜索团队商品的搜索结果
 */
public class TeamProductSearchResultActivity extends SearchResultActivity {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void requestSearch(boolean isNeedShowDialog) {
        controller.getProductList(offset, item, order, supplier_id, ShopConfig.getInstance().getShopId()
                , title, teamId, "team", null, null, isNeedShowDialog);
    }

}
