/*
 * Plain holder for one cart line's SKU, quantity and team, set through accessors before sending.
 */
package com.cyneren.wfx.bean.shopcart;

/**
 * One SKU line of a cart as sent to the server.
 */
public class HttpCart {

    private String sku_id;
    /**
     * A long that defaults to 0; the class does not reject zero or negative counts.
     */
    private long quantity;
    /**
     * Null when the line has no team.
     */
    private String team_id;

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

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }
}
