package com.cyneren.wfx.module.shop.ShopProduct.productlist;

import com.cyneren.wfx.bean.SupplierProductShare;
import com.cyneren.wfx.comm.BaseHttpCallBack;

/**
 * Requests behind the shop product lists.
 */
public interface ShopProductListDataSource {

    void requestProductList(String no_warehouse_ids, String shopId, String selectedStatus, String categoryName, String sortFiled,
                            String sortOrder, int page, BaseHttpCallBack baseHttpCallBack);

    void requestDeleteShopProduct(String noWarehouseId, BaseHttpCallBack<String> baseHttpCallBack);

    void requestPublishProduct(String noWarehouse, String shopId, int downOrUP, BaseHttpCallBack<String> baseHttpCallBack);

    void requestSupplierProductDetailForShare(String noWarehouse, BaseHttpCallBack<SupplierProductShare> baseHttpCallBack);

    void requestTopProduct(String nswarehouseId, BaseHttpCallBack<String> baseHttpCallBack);
}
