/*
 * Holds the detail of a group-buy offer as read from JSON, extending BaseData. Its scalar fields
 * share names and types with HttpCreateGroupBuyBean. SKU prices appear in two forms: pt_sku as
 * CreateSku price and sku_id pairs, and sku_arr as PSkuBean entries that each wrap a SkuBean.
 * product and sku_arr are read from JSON but left out when the object is serialized, while every
 * other field goes both ways. All setters return this, so values can be set in one chain.
 */
package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.product.ProductBean;

import java.io.Serializable;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class PTProductDetailBean extends BaseData {
    private int allow_collect;
    private int buy_limit;
    private long end_time;
    private float first_discount;
    private int join_num;
    private String ori_product_id;
    /**
     * serialize = false only stops output, so the nested ProductBean is still filled on parsing
     * but not written back out.
     */
    @JSONField(serialize = false)
    private ProductBean product;
    private String product_id;
    private String pt_product_id;
    /**
     * Serialized normally, unlike sku_arr. Entries use the same CreateSku type that
     * HttpCreateGroupBuyBean sends.
     */
    private List<CreateSku> pt_sku;
    private String shop_id;
    private String shop_type;
    @JSONField(serialize = false)
    private List<PSkuBean> sku_arr;
    private long start_time;
    private String succ_qr_code;
    private String succ_reminder;
    private String supplier_id;
    private String team_id;
    private String title;

    public int getAllow_collect() {
        return allow_collect;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public long getEnd_time() {
        return end_time;
    }

    public float getFirst_discount() {
        return first_discount;
    }

    public int getJoin_num() {
        return join_num;
    }

    public String getOri_product_id() {
        return ori_product_id;
    }

    public ProductBean getProduct() {
        return product;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getPt_product_id() {
        return pt_product_id;
    }

    public List<CreateSku> getPt_sku() {
        return pt_sku;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_type() {
        return shop_type;
    }

    public List<PSkuBean> getSku_arr() {
        return sku_arr;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getSucc_qr_code() {
        return succ_qr_code;
    }

    public String getSucc_reminder() {
        return succ_reminder;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getTitle() {
        return title;
    }

    public PTProductDetailBean setAllow_collect(int allow_collect) {
        this.allow_collect = allow_collect;
        return this;
    }

    public PTProductDetailBean setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
        return this;
    }

    public PTProductDetailBean setEnd_time(long end_time) {
        this.end_time = end_time;
        return this;
    }

    public PTProductDetailBean setFirst_discount(float first_discount) {
        this.first_discount = first_discount;
        return this;
    }

    public PTProductDetailBean setJoin_num(int join_num) {
        this.join_num = join_num;
        return this;
    }

    public PTProductDetailBean setOri_product_id(String ori_product_id) {
        this.ori_product_id = ori_product_id;
        return this;
    }

    public PTProductDetailBean setProduct(ProductBean product) {
        this.product = product;
        return this;
    }

    public PTProductDetailBean setProduct_id(String product_id) {
        this.product_id = product_id;
        return this;
    }

    public PTProductDetailBean setPt_product_id(String pt_product_id) {
        this.pt_product_id = pt_product_id;
        return this;
    }

    public PTProductDetailBean setPt_sku(List<CreateSku> pt_sku) {
        this.pt_sku = pt_sku;
        return this;
    }

    public PTProductDetailBean setShop_id(String shop_id) {
        this.shop_id = shop_id;
        return this;
    }

    public PTProductDetailBean setShop_type(String shop_type) {
        this.shop_type = shop_type;
        return this;
    }

    public PTProductDetailBean setSku_arr(List<PSkuBean> sku_arr) {
        this.sku_arr = sku_arr;
        return this;
    }

    public PTProductDetailBean setStart_time(long start_time) {
        this.start_time = start_time;
        return this;
    }

    public PTProductDetailBean setSucc_qr_code(String succ_qr_code) {
        this.succ_qr_code = succ_qr_code;
        return this;
    }

    public PTProductDetailBean setSucc_reminder(String succ_reminder) {
        this.succ_reminder = succ_reminder;
        return this;
    }

    public PTProductDetailBean setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
        return this;
    }

    public PTProductDetailBean setTeam_id(String team_id) {
        this.team_id = team_id;
        return this;
    }

    public PTProductDetailBean setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Static nested, so instances can be created without an enclosing PTProductDetailBean. It has
     * its own fixed serialVersionUID, and its two public fields are mapped by name.
     */
    public static class CreateSku implements Serializable {
        private static final long serialVersionUID = -2367773114818474243L;
        public String price;
        public String sku_id;
    }

}
