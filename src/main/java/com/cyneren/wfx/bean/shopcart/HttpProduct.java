/*
 * Plain holder: each field has a matching getter and setter and nothing is checked or computed, so
 * a negative quantity or a non-numeric amount is passed on exactly as it was set.
 */
package com.cyneren.wfx.bean.shopcart;

import com.cyneren.wfx.bean.BaseData;

/**
 * One product of a cart request body (HttpData): which product, how many, their weight in grams
 * and the amount, as the shipping price lookup takes them.
 */
public class HttpProduct extends BaseData {
    private static final long serialVersionUID = 1L;

    private String product_id;
    private long quantity;
    private long grams;
    /**
     * Kept as text rather than a number, so whatever form the caller sets (e.g. "12.50") goes
     * through unparsed.
     */
    private String amount;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public long getGrams() {
        return grams;
    }

    public void setGrams(long grams) {
        this.grams = grams;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
