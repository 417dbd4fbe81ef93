/*
 * Wraps one page of goods sources.
 */
package com.cyneren.wfx.bean.shop;

import java.util.List;

/**
 * One page of the shop's goods sources (suppliers and independent teams).
 */
public class GoodsSource {
    public List<GoodsSourceArray> gs_arr;
}
