/*
 * Wraps the supplier's category list.
 */
package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.ProductAllTag;

import java.util.List;

/**
 * The product categories of a supplier, each with its sub-tags.
 */
public class ProductTagArr {
    public List<ProductAllTag> category_arr;
}
