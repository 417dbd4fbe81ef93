/*
 * Describes one product in a listing. It extends ProductBase with public fields for ids, prices,
 * stock, flags, tags, counters and an optional list of per-SKU entries. Fields are read and
 * written directly, and the only logic is isPublished(), which turns the published int into a
 * boolean. The nested SkuArrBean holds one SKU row with its price and linked SkuBean, and OpInfo
 * holds an alert, an icon and a list of op strings.
 */
package com.cyneren.wfx.bean.dynamic;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.product.SkuBean;

import java.io.Serializable;
import java.util.List;

public class Product_Arr extends ProductBase {

    /**
     * Fixed serialization id; Java serialization rejects data written with a different value, so
     * changing it makes previously serialized products unreadable.
     */
    private static final long serialVersionUID = 6286041187722803088L;

    /**
     * One SKU row; its fields are public and also have getters and setters, so both routes change
     * the same values.
     */
    public static class SkuArrBean extends ProductBase {
        public String product_id;
        public String sku_id;
        public String price;
        public String bsku_id;
        public String bproduct_id;
        public int created_at;
        public int updated_at;
        public SkuBean sku;

        public String getBproduct_id() {
            return bproduct_id;
        }

        public String getBsku_id() {
            return bsku_id;
        }

        public int getCreated_at() {
            return created_at;
        }

        public String getPrice() {
            return price;
        }

        public String getProduct_id() {
            return product_id;
        }

        public SkuBean getSku() {
            return sku;
        }

        public String getSku_id() {
            return sku_id;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setBproduct_id(String bproduct_id) {
            this.bproduct_id = bproduct_id;
        }

        public void setBsku_id(String bsku_id) {
            this.bsku_id = bsku_id;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setSku(SkuBean sku) {
            this.sku = sku;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }
    }

    public String clickurl;
    public int commission;

    /**
     * These are longs here but ints in SkuArrBean, so copying a value above Integer.MAX_VALUE into
     * the SKU fields would need a narrowing cast that loses bits.
     */
    public long created_at;
    public int deleted;
    public String fromtype;
    public int has_auth;
    public int has_delivery_time;
    public int has_showcase;
    public String img;
    public int is_promoted;
    public int is_selected;
    public OpInfo op_info;
    public ProductBean product;
    public int product_category;
    public String product_id;
    public int published;
    public int quantity;
    public int quantity_setting;
    public int sell_count;
    public String shop_id;
    public int sort;
    public String supplier_id;
    public String supplier_title;
    public String team_id;

    public String price;
    public String product_type;//产品类型
    public String team_name;
    public String title;

    public List<ProductCategoryBean> tag_arr;
    public long updated_at;
    public String vendor;      //自定义类型
    public int visit;

    public String brand;

    /**
     * The price range and price are Strings, so they must be parsed before any numeric comparison.
     */
    public String max_retail_price;
    public String min_retail_price;

    // 跳转bproduct_id
    public String bproduct_id;

    public String body_html;

    public List<Product_Arr.SkuArrBean> sku_arr;

    // 是否勾选
    public boolean isCheck;

    // 点赞量
    public int like_total;

    public String yl_body;

    public String yl_desc;

    public int tp_is_top;

    // 主页商品数量
    public int bnum;

    public List<ProductCategoryBean> tp_tag_arr;

    /**
     * True only when published is exactly 1; 0, the default, or any other number such as 2 gives
     * false.
     */
    public boolean isPublished() {
        return published == 1;
    }

    /**
     * Implements Serializable so that it can be serialized along with a product that holds it in
     * op_info.
     */
    public static class OpInfo implements Serializable {
        public String alert;
        public String icon;
        public List<String> op;
    }

    /**
     * Shared string constants "team" and "supplier"; compare them to other strings with equals,
     * not ==.
     */
    public static final String TEAM = "team";
    public static final String SUPPLIER = "supplier";

    // 转发量
    public int forward_count = 0;
}
