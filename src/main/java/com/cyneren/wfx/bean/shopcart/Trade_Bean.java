/*
 * Public fields with no accessors; number is an int while total_price is text, and trade_item_arr
 * is null until set.
 */
package com.cyneren.wfx.bean.shopcart;

import java.util.List;

/**
 * A trade created from the cart (old order screen): its id and number, creator type, total and the
 * SKU lines, which are then taken out of the local cart.
 */
public class Trade_Bean {
    public String trade_id;
    public int number;
    public String supplier_id;
    public String create_type;
    public String total_price;
    public List<Trade_item_arr> trade_item_arr;
}
