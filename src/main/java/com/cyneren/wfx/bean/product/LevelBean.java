/*
 * Stores one level record: an int level number, a level id, name, discount and supplier id, plus
 * int created and updated times. All setters return void and store their input as given.
 */
package com.cyneren.wfx.bean.product;

public class LevelBean {

    /**
     * These times are ints here, whereas ProductBean keeps created_at and updated_at as Strings,
     * so values moving between the two need converting.
     */
    private int created_at;
    /**
     * A String; nothing here parses or range-checks it, so callers that turn it into a number must
     * handle text that is not numeric.
     */
    private String discount;
    /**
     * level and level_id are separate: one is an int and the other a String, and nothing keeps
     * them consistent.
     */
    private int level;
    private String level_id;
    private String name;
    private String supplier_id;
    private int updated_at;

    public int getCreated_at() {
        return created_at;
    }

    public String getDiscount() {
        return discount;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getName() {
        return name;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }
}
