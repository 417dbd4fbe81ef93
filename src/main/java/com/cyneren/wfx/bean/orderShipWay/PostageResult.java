/*
 * Wraps the per-trade shipping lists.
 */
package com.cyneren.wfx.bean.orderShipWay;

import java.util.List;

/**
 * Shipping ways of every trade of an order, one Postage per trade.
 */
public class PostageResult {
    public List<Postage> postage;
}
