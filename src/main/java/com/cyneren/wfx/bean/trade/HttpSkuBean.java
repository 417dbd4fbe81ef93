/*
 * Mixes public fields (product_id, team_id, supplier_id) with private ones reached through getters
 * and setters; none of them is checked, and price stays null until set.
 */
package com.cyneren.wfx.bean.trade;

import com.cyneren.wfx.bean.BaseData;

/**
 * One SKU line of a trade to create (HttpTradeBean.trade_item_arr): which SKU, how many, at what
 * price (left out when null), and the product, team and supplier it comes from.
 */
public class HttpSkuBean extends BaseData {
    private static final long serialVersionUID = 1L;

    public String product_id;
    public String team_id;
    public String supplier_id;
    private String sku_id;
    private long quantity;
    /**
     * Kept as text, so the amount goes out exactly as the caller formatted it.
     */
    private String price;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
