/*
 * A public field named like the reply's key; it stays null until something sets it.
 */
package com.cyneren.wfx.bean;

import java.util.List;

/**
 * One page of the group-buy (pt) product list.
 */
public class GroupCombinationResult {
    public List<GroupCombinationBean> pt_product_arr;
}
