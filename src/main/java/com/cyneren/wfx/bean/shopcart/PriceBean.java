/*
 * Holds a product's bulk, discount, original, current, suggested and total prices as private
 * strings on top of ProductBase. Nothing here computes one price from another. total_price holds
 * only what a caller stores in it.
 */
package com.cyneren.wfx.bean.shopcart;

import com.cyneren.wfx.bean.ProductBase;

public class PriceBean extends ProductBase {

    /**
     * Every price is a string, so any comparison or sum must parse it first and handle null or
     * empty values there.
     */
    private String bulk_price;
    private String discount_price;
    private String original_price;
    private String price;
    private String suggested_price;
    private String total_price;

    public String getBulk_price() {
        return bulk_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPrice() {
        return price;
    }

    public String getSuggested_price() {
        return suggested_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    /**
     * Only this setter returns this. The others return void, so a chain can start with
     * setBulk_price but cannot go on past a void setter.
     */
    public PriceBean setBulk_price(String bulk_price) {
        this.bulk_price = bulk_price;
        return this;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSuggested_price(String suggested_price) {
        this.suggested_price = suggested_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
