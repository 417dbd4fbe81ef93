/*
 * Plain holder naming a rejected cart line by its supplier and SKU.
 */
package com.cyneren.wfx.bean.shopcart;

/**
 * A cart line the server could not take (SKU no longer on sale): which supplier and SKU.
 */
public class ErrorShoppingBean {

    private String supplier_id;
    /**
     * Together with supplier_id, identifies which local cart line to mark or remove.
     */
    private String sku_id;

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        // Stored unchanged; the class does no checking.
        this.sku_id = sku_id;
    }
}
