/*
 * Single public list of MyShopDataBean entries, null until set, with no count.
 */
package com.cyneren.wfx.bean.trade;

import com.cyneren.wfx.bean.MyShopDataBean;

import java.util.List;

/**
 * One page of the shops (vshops) of the user.
 */
public class MyShopListResult {
    public List<MyShopDataBean> supplier_arr;
}
