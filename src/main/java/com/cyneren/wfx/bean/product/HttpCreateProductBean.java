/*
 * Holds ten values describing a product: ids for the product, a temporary product, the shop,
 * supplier, team and passport, along with description, audio url, duration and a list of
 * HttpProSku entries. All fields start as null until set. setTeam_id is the only setter that
 * returns this; the others return void, so a chain of calls can only end with setTeam_id.
 */
package com.cyneren.wfx.bean.product;

import java.util.List;

public class HttpCreateProductBean {

    private String audio_url;
    private String desc;
    /**
     * Kept as a String; no format or unit is enforced here.
     */
    private String duration;
    private String passport_id;
    /**
     * product_id and tmp_product_id are separate fields, and nothing here fills one from the
     * other.
     */
    private String product_id;
    private String shop_id;
    /**
     * The setter stores the caller's list without copying it, so later edits to that list change
     * this bean too.
     */
    private List<HttpProSku> sku_arr;
    private String supplier_id;
    private String tmp_product_id;
    private String team_id;

    public String getAudio_url() {
        return audio_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        return duration;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public List<HttpProSku> getSku_arr() {
        return sku_arr;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getTmp_product_id() {
        return tmp_product_id;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setSku_arr(List<HttpProSku> sku_arr) {
        this.sku_arr = sku_arr;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }


    public void setTmp_product_id(String tmp_product_id) {
        this.tmp_product_id = tmp_product_id;
    }

    /**
     * Returns this, unlike every other setter in this class, so it can be chained after
     * construction.
     */
    public HttpCreateProductBean setTeam_id(String team_id) {
        this.team_id = team_id;
        return this;
    }

}
