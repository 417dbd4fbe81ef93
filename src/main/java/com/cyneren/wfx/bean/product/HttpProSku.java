/*
 * Plain holder for one SKU's shop price, set through its accessors before sending.
 */
package com.cyneren.wfx.bean.product;

/**
 * The shop's own price (c_price) of one SKU of a product being forwarded, as sent to the server.
 */
public class HttpProSku {

    private String sku_id;
    /**
     * Text, sent as given; the class does not check its format.
     */
    private String c_price;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getC_price() {
        return c_price;
    }

    public void setC_price(String c_price) {
        // Stores the value unchanged.
        this.c_price = c_price;
    }
}
