/*
 * Holds three strings behind setters that each return this, so new
 * RelayFromData2().setSupplier_id(a).setPic_path(b) builds one in a single expression; it fills
 * the fromData2 slot of a Relay forward entry.
 */
package com.cyneren.wfx.bean.my;

public class RelayFromData2 {
    private String supplier_id;    //小店id
    private String pic_path;
    private String supplier_title;

    public String getPic_path() {
        return pic_path;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getSupplier_title() {
        return supplier_title;
    }

    public RelayFromData2 setPic_path(String pic_path) {
        this.pic_path = pic_path;
        return this;
    }

    public RelayFromData2 setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
        return this;
    }

    public RelayFromData2 setSupplier_title(String supplier_title) {
        this.supplier_title = supplier_title;
        return this;
    }
}
