package com.cyneren.wfx.bean.shop;

/**
 * One page of the suppliers (goods sources) the shop follows; the same shape as a goods-source
 * search result.
 */
public class Huoyuan extends ShopSearchGoodsResult {
}
