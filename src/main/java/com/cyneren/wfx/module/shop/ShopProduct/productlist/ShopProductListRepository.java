/*
 * Acts as a data source for the product list by forwarding each call to a NetworkRepository static
 * method, adding fixed arguments on the way. List requests always pass "shop" as the source and 0
 * as the last argument, and share details ask for the fields "photo_arr,yl_desc".
 */
package com.cyneren.wfx.module.shop.ShopProduct.productlist;

import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

public class ShopProductListRepository implements ShopProductListDataSource {
    @Override
    public void requestDeleteShopProduct(String noWarehouseId, BaseHttpCallBack<String> baseHttpCallBack) {
        NetworkRepository.requestDeleteShopProduct(noWarehouseId,baseHttpCallBack);
    }

    @Override
    public void requestProductList(String no_warehouse_ids ,String shopId, String selectedStatus, final String categoryName, final String sortFiled, String sortOrder, int page, BaseHttpCallBack baseHttpCallBack) {
        // The fragment's own price-change check calls this same endpoint directly with 1 as the
        // last argument, while list pages always pass 0.
        NetworkRepository.requestProductList(no_warehouse_ids, shopId, selectedStatus, categoryName, "shop", sortFiled, sortOrder, page, 0, baseHttpCallBack);
    }

    @Override
    public void requestPublishProduct(String noWarehouse, String shopId, int downOrUP, BaseHttpCallBack<String> baseHttpCallBack) {
        NetworkRepository.requestPublishProduct(noWarehouse, shopId, downOrUP, baseHttpCallBack);
    }

    @Override
    public void requestSupplierProductDetailForShare(String noWarehouse, BaseHttpCallBack<SupplierProductShare> baseHttpCallBack) {
        NetworkRepository.requestSupplierProductDetailForShare("photo_arr,yl_desc", noWarehouse, baseHttpCallBack);
    }

    @Override
    public void requestTopProduct(String nswarehouseId, BaseHttpCallBack<String> baseHttpCallBack) {
        NetworkRepository.requestTopProduct(nswarehouseId, baseHttpCallBack);
    }


}
