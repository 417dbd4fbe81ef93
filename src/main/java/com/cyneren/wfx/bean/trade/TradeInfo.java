/*
 * Total kept as text, exactly as the server formats it.
 */
package com.cyneren.wfx.bean.trade;

/**
 * Price summary of a trade.
 */
public class TradeInfo {
    public String total_price;
}
