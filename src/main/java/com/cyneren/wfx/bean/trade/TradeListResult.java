/*
 * count can exceed the size of trade_arr, which holds only this page.
 */
package com.cyneren.wfx.bean.trade;

import java.util.List;

/**
 * One page of trades; count is the server's total.
 */
public class TradeListResult {
    public int count;
    public List<TradeArr> trade_arr;
}
