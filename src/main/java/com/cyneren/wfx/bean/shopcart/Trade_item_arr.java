/*
 * Public fields only; price is text and quantity an int, unlike the long quantities of the cart
 * beans.
 */
package com.cyneren.wfx.bean.shopcart;

import java.util.List;

/**
 * One SKU line of a Trade_Bean.
 */
public class Trade_item_arr {
    public String sku_id;
    public String title;
    public String img;
    public String price;
    public int quantity;
    public List<PropsArrBean> props_arr;
}
