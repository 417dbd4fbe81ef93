/*
 * Holds one product's data: title and HTML body, a retail price range, text counts and flags,
 * photo and SKU lists, option lists, a tiered pricing rule, coupon and prestore account lists, and
 * supplier and team info. It extends ProductBase and overrides getRetail_price and setRetail_price
 * to read and write the inherited retail_price field. Every field is public, and has_vouchers,
 * has_encourages, encourage_avilable, voucher_avilable, prestore_accts, coupon_arr, supplier_info
 * and team_info have no accessors, so they are reached only as fields. Only the setters for
 * forward count, share title, share description and url return this; the rest return void.
 */
package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.mycoupon.MyCoupon;
import com.cyneren.wfx.bean.trade.PreStoreAccount;

import java.util.List;

public class ProductBean extends ProductBase {

    public String body_html;
    public String brand;
    public String commission;
    public String created_at;
    /**
     * These flags are Strings, not booleans, as are published and is_promoted; nothing here maps
     * them to true or false, so callers compare their text.
     */
    public String has_showcase;
    public String img;
    public String is_promoted;
    /**
     * Counts such as like_total, sell_count, forward_count and quantity are kept as text, so
     * numeric sorting or sums need parsing by the caller.
     */
    public String like_total;
    /**
     * Both ends of the price range are text; nothing here parses them or checks that the minimum
     * is not above the maximum.
     */
    public String max_retail_price;
    public String min_retail_price;
    public List<PhotoBean> photo_arr;
    //库存选项字段
    public String quantity_setting;
    public String sell_count;
    public String suggested_price;
    public String supplier_id;
    public String title;
    public String updated_at;
    public String url;
    public String vendor;
    /**
     * Holds the whole tiered pricing rule object; it is null when never set, so callers must check
     * before calling getRule_arr on it.
     */
    public Bulk_ruleEntity bulk_rule;//阶梯定价字段
    /**
     * These four int fields default to 0 when never set, which callers cannot tell apart from an
     * explicit 0.
     */
    public int has_vouchers;//代金券功能
    public int has_encourages;
    public int encourage_avilable;
    public int voucher_avilable;
    public String forward_count;
    /**
     * Both lists are stored by reference, and the coupon list uses MyCoupon.CouponList, a
     * different type from PayResultBean.Coupon.
     */
    public List<PreStoreAccount> prestore_accts;
    public List<MyCoupon.CouponList> coupon_arr;
    public String product_type;
    /**
     * sku_arr and product_option_arr are independent lists; nothing here checks that each SKU
     * matches an option.
     */
    public List<SkuBean> sku_arr;   //规格库存
    public String published;
    public String yl_body;
    public String yl_desc;
    public String product_category;
    public List<ProductOptionArr> product_option_arr; //规格选项
    public String product_id;
    public String quantity;
    public String share_title;
    public String share_desc;
    /**
     * supplier_info and team_info sit apart from supplier_id and the team id in TeamInfo; nothing
     * here keeps the nested objects in step with the flat fields.
     */
    public Supplier supplier_info;
    public TeamInfo team_info;

    public String getBody_html() {
        return body_html;
    }

    public String getBrand() {
        return brand;
    }

    public Bulk_ruleEntity getBulk_rule() {
        return bulk_rule;
    }

    public String getCommission() {
        return commission;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getForward_count() {
        return forward_count;
    }

    public String getHas_showcase() {
        return has_showcase;
    }

    public String getImg() {
        return img;
    }

    public String getIs_promoted() {
        return is_promoted;
    }

    public String getLike_total() {
        return like_total;
    }

    public String getMax_retail_price() {
        return max_retail_price;
    }

    public String getMin_retail_price() {
        return min_retail_price;
    }

    public List<PhotoBean> getPhoto_arr() {
        return photo_arr;
    }

    public String getProduct_category() {
        return product_category;
    }

    public String getProduct_id() {
        return product_id;
    }

    public List<ProductOptionArr> getProduct_option_arr() {
        return product_option_arr;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getPublished() {
        return published;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getQuantity_setting() {
        return quantity_setting;
    }

    /**
     * Only returns the field inherited from ProductBase, so it behaves like a plain getter. This
     * means retail_price must be visible to subclasses for the class to compile.
     */
    @Override
    public String getRetail_price() {
        return retail_price;
    }

    public String getSell_count() {
        return sell_count;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_title() {
        return share_title;
    }

    public List<SkuBean> getSku_arr() {
        return sku_arr;
    }

    public String getSuggested_price() {
        return suggested_price;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    public String getVendor() {
        return vendor;
    }

    public String getYl_body() {
        return yl_body;
    }

    public String getYl_desc() {
        return yl_desc;
    }

    public void setBody_html(String body_html) {
        this.body_html = body_html;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBulk_rule(Bulk_ruleEntity bulk_rule) {
        this.bulk_rule = bulk_rule;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Returns this so it can be chained, like setShare_desc, setShare_title and setUrl.
     */
    public ProductBean setForward_count(String forward_count) {
        this.forward_count = forward_count;
        return this;
    }

    public void setHas_showcase(String has_showcase) {
        this.has_showcase = has_showcase;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_promoted(String is_promoted) {
        this.is_promoted = is_promoted;
    }

    public void setLike_total(String like_total) {
        this.like_total = like_total;
    }

    public void setMax_retail_price(String max_retail_price) {
        this.max_retail_price = max_retail_price;
    }

    public void setMin_retail_price(String min_retail_price) {
        this.min_retail_price = min_retail_price;
    }

    public void setPhoto_arr(List<PhotoBean> photo_arr) {
        this.photo_arr = photo_arr;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_option_arr(List<ProductOptionArr> product_option_arr) {
        this.product_option_arr = product_option_arr;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setQuantity_setting(String quantity_setting) {
        this.quantity_setting = quantity_setting;
    }

    /**
     * Writes the inherited field directly, without conversion or checks.
     */
    @Override
    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }

    public void setSell_count(String sell_count) {
        this.sell_count = sell_count;
    }

    public ProductBean setShare_desc(String share_desc) {
        this.share_desc = share_desc;
        return this;
    }

    public ProductBean setShare_title(String share_title) {
        this.share_title = share_title;
        return this;
    }

    public void setSku_arr(List<SkuBean> sku_arr) {
        this.sku_arr = sku_arr;
    }

    public void setSuggested_price(String suggested_price) {
        this.suggested_price = suggested_price;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public ProductBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setYl_body(String yl_body) {
        this.yl_body = yl_body;
    }

    public void setYl_desc(String yl_desc) {
        this.yl_desc = yl_desc;
    }

    /**
     * Static, so it can be created without a ProductBean instance, unlike the inner Rule_arrEntity
     * in Bulk_ruleEntity.
     */
    public static class Supplier {
        public String supplier_title;
    }

    /**
     * Also static, with two public strings and no accessors.
     */
    public static class TeamInfo {
        public String team_id;
        public String team_name;
    }
}
