/*
 * Public fields named like the reply's keys; the counts default to 0 and product_arr to null when
 * nothing sets them.
 */
package com.cyneren.wfx.bean;

import java.util.List;

/**
 * One page of a shop's (or team's) product list. count is the total of the list asked for, count1
 * the number of products whose price the supplier has changed since.
 */
public class ShopProductArrResult {
    public int count;
    public int count1;
    public List<ShopProductArr> product_arr;
}
