/*
 * Plain record of a search's hit count and its result list.
 */
package com.cyneren.wfx.bean.shop;

import java.util.List;

/**
 * Goods sources found by a search, each with its matching products; count is the total number of
 * hits.
 */
public class ShopSearchGoodsResult {
    /**
     * Total number of hits, which may exceed the size of supplier_arr.
     */
    public int count;
    public List<Supplier_Arr> supplier_arr;
}
