/*
 * Wraps the supplier product detail.
 */
package com.cyneren.wfx.bean.product;

/**
 * Reply of the supplier product detail request.
 */
public class ProductDetail {
    public ProductBean product;
}
