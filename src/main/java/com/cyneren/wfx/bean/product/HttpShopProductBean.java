/*
 * Wraps the detail of one shop product.
 */
package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.ShopProductArr;

/**
 * Detail of one product of the shop (b_product), with the supplier product, its SKUs and tags.
 */
public class HttpShopProductBean {
    public ShopProductArr b_product;
}
