package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.product.ProductBean;

/**
 * Supplier product detail fetched for sharing (only the fields asked for, e.g. photo_arr, yl_desc).
 */
public class SupplierProductShare {
    public ProductBean product;
}
