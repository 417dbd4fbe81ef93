/*
 * Plain public-field record of one shipping choice, with no logic.
 */
package com.cyneren.wfx.bean.orderShipWay;

/**
 * One way an order can be shipped: label and detail as shown to the buyer, the shipping type and
 * value sent with the order, its price, and whether it is the default choice (is_default 1).
 */
public class OrderShipWay {
    public String label;
    public String detail;
    public String value;
    public String shipping_type;
    /**
     * Text, so parse it before adding it to a total.
     */
    public String shipping_price;
    /**
     * An int flag; only 1 marks the default, and 0 is what an unset value reads as.
     */
    public int is_default;
}
