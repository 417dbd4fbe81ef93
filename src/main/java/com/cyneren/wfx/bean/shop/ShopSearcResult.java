/*
 * Pairs two independent result parts; either may be null.
 */
package com.cyneren.wfx.bean.shop;

/**
 * Reply of the shop search: matching goods sources and matching products on sale.
 */
public class ShopSearcResult {
    public ShopSearchGoodsResult goods_source;
    public ProductListResult sale;
}
