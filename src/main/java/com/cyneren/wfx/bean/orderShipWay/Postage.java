/*
 * Groups one trade's shipping choices.
 */
package com.cyneren.wfx.bean.orderShipWay;

import java.util.List;

/**
 * The ways one trade can be shipped.
 */
public class Postage {
    public String trade_id;
    public List<OrderShipWay> postage_items;
}
