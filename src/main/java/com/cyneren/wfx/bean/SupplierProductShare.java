package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.product.ProductDetail;

/**
 * Supplier product detail fetched for sharing, with only the fields asked for (e.g. photo_arr,
 * yl_desc); the same reply as ProductDetail.
 */
public class SupplierProductShare extends ProductDetail {
}
