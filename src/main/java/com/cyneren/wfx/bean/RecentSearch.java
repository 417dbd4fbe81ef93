/*
 * Holds two product list results, goods_source and sale, with the constants 1 and 2 naming each
 * one.
 */
package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.shop.ProductListResult;

public class RecentSearch {
    public static final int GOODS_SOURCE = 1;
    public static final int SALE = 2;
    public ProductListResult goods_source;
    public ProductListResult sale;

}
