package com.cyneren.wfx.bean.shop;

/**
 * One page of the products on sale in the shop; the same shape as a product list result.
 */
public class OnsaleResult extends ProductListResult {
}
