/*
 * Bare getter/setter holder with no checks: a null or empty cart list is stored and returned as
 * given, and the list is shared, not copied, so changes made through the list from getCart show in
 * this object.
 */
package com.cyneren.wfx.bean.shopcart;

import java.util.List;

/**
 * One supplier's cart as sent to the server: the shop, the supplier and the SKU lines.
 */
public class HttpShop {

    private String shop_id;
    private String supplier_id;
    private List<HttpCart> cart;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public List<HttpCart> getCart() {
        return cart;
    }

    public void setCart(List<HttpCart> cart) {
        this.cart = cart;
    }
}
