/*
 * Wraps one page of Product_Arr entries with has_next and count paging values and the is_bshop and
 * b_status shop flags.
 */
package com.cyneren.wfx.bean.shop;

import java.util.List;

public class ProductListResult {
    public int is_bshop;
    public String b_status;

    public int has_next;
    public int count;

    public List<com.cyneren.wfx.bean.dynamic.Product_Arr> product_arr;
}
