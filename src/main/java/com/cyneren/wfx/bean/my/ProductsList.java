/*
 * Describes a list of entries, each tying one product record to a list of SKU id and price pairs
 * plus its own ids, URLs and status text, all through plain getters and setters. Data nests
 * top-down: ProductsList holds the entry list, and each Tmp_product_arrEntity holds one
 * ProductEntity and a Sku_arrEntity list. The nested types are inner rather than static classes,
 * so each instance must be created from an instance of its enclosing class. Prices are held as
 * strings throughout, so no arithmetic, rounding or currency handling happens here.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * Wraps a single list field, so a missing list and an empty one are different states:
 * getTmp_product_arr returns null until the setter runs, and returns an empty list only if one was
 * set.
 */
public class ProductsList {
    private List<Tmp_product_arrEntity> tmp_product_arr;

    public List<Tmp_product_arrEntity> getTmp_product_arr() {
        return tmp_product_arr;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list, or to the one the
     * getter returns, are seen through this object.
     */
    public void setTmp_product_arr(List<Tmp_product_arrEntity> tmp_product_arr) {
        this.tmp_product_arr = tmp_product_arr;
    }

    /**
     * Non-static inner class: creating one outside ProductsList needs an existing instance, as in
     * list.new Tmp_product_arrEntity(), and each instance keeps a hidden reference to that
     * ProductsList.
     */
    public class Tmp_product_arrEntity {
        private String audio_url;
        private int created_at;
        private String desc;
        /**
         * Held as a String, not a number, so no unit or parsing is applied here.
         */
        private String duration;
        private String passport_id;
        /**
         * Single nested product record; null until setProduct is called, so
         * getProduct().getTitle() needs a null check first.
         */
        private ProductEntity product;
        /**
         * Stored apart from product.product_id, as supplier_id below is stored apart from
         * product.supplier_id; nothing in these classes keeps the copies equal once either is set.
         */
        private String product_id;
        private String shop_id;
        private String short_url;
        /**
         * Each entry pairs one sku_id with one c_price string; the list is stored and returned by
         * reference, like tmp_product_arr.
         */
        private List<Sku_arrEntity> sku_arr;
        /**
         * Kept as free text; no set of allowed values is defined or checked here.
         */
        private String status;
        private String supplier_id;
        private String tmp_id;
        private String url;

        public String getAudio_url() {
            return audio_url;
        }

        public int getCreated_at() {
            return created_at;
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

        public ProductEntity getProduct() {
            return product;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getShort_url() {
            return short_url;
        }

        public List<Sku_arrEntity> getSku_arr() {
            return sku_arr;
        }

        public String getStatus() {
            return status;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getTmp_id() {
            return tmp_id;
        }

        public String getUrl() {
            return url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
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

        public void setProduct(ProductEntity product) {
            this.product = product;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setShort_url(String short_url) {
            this.short_url = short_url;
        }

        public void setSku_arr(List<Sku_arrEntity> sku_arr) {
            this.sku_arr = sku_arr;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setTmp_id(String tmp_id) {
            this.tmp_id = tmp_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Inner class of Tmp_product_arrEntity, so it needs an instance of that class to be
         * created; it only stores values and derives nothing from them.
         */
        public class ProductEntity {
            private String body_html;
            private String brand;
            /**
             * commission is an int while every price field is a String, so combining them in a
             * calculation means parsing the strings first, e.g. Double.parseDouble(retail_price).
             */
            private int commission;
            private int created_at;
            /**
             * Like is_promoted and published, an int with no range check; any integer the setter
             * receives is stored.
             */
            private int has_showcase;
            private String img;
            private int is_promoted;
            private int like_total;
            /**
             * The max and min prices are separate strings; nothing here ensures min is not above
             * max or that either parses as a number.
             */
            private String max_retail_price;
            private String min_retail_price;
            private int product_category;
            private String product_id;
            private String product_type;
            private int published;
            /**
             * quantity and quantity_setting are separate ints, stored with no link or bound
             * between them.
             */
            private int quantity;
            private int quantity_setting;
            private String retail_price;
            private int sell_count;
            private String supplier_id;
            private String title;
            private int updated_at;
            private String vendor;
            /**
             * vip_price has the same String form as retail_price; its getter and setter sit apart
             * from the others but behave the same way.
             */
            private String vip_price;
            /**
             * yl_body and yl_desc are held beside body_html as independent strings; none is
             * derived from another.
             */
            private String yl_body;
            private String yl_desc;

            public String getBody_html() {
                return body_html;
            }

            public String getBrand() {
                return brand;
            }

            public int getCommission() {
                return commission;
            }

            public int getCreated_at() {
                return created_at;
            }

            public int getHas_showcase() {
                return has_showcase;
            }

            public String getImg() {
                return img;
            }

            public int getIs_promoted() {
                return is_promoted;
            }

            public int getLike_total() {
                return like_total;
            }

            public String getMax_retail_price() {
                return max_retail_price;
            }

            public String getMin_retail_price() {
                return min_retail_price;
            }

            public int getProduct_category() {
                return product_category;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getProduct_type() {
                return product_type;
            }

            public int getPublished() {
                return published;
            }

            public int getQuantity() {
                return quantity;
            }

            public int getQuantity_setting() {
                return quantity_setting;
            }

            public String getRetail_price() {
                return retail_price;
            }

            public int getSell_count() {
                return sell_count;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getTitle() {
                return title;
            }

            public int getUpdated_at() {
                return updated_at;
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

            public void setCommission(int commission) {
                this.commission = commission;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setHas_showcase(int has_showcase) {
                this.has_showcase = has_showcase;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setIs_promoted(int is_promoted) {
                this.is_promoted = is_promoted;
            }

            public void setLike_total(int like_total) {
                this.like_total = like_total;
            }

            public void setMax_retail_price(String max_retail_price) {
                this.max_retail_price = max_retail_price;
            }

            public void setMin_retail_price(String min_retail_price) {
                this.min_retail_price = min_retail_price;
            }

            public void setProduct_category(int product_category) {
                this.product_category = product_category;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public void setPublished(int published) {
                this.published = published;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setQuantity_setting(int quantity_setting) {
                this.quantity_setting = quantity_setting;
            }

            public void setRetail_price(String retail_price) {
                this.retail_price = retail_price;
            }

            public void setSell_count(int sell_count) {
                this.sell_count = sell_count;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public void setVendor(String vendor) {
                this.vendor = vendor;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public void setYl_body(String yl_body) {
                this.yl_body = yl_body;
            }

            public void setYl_desc(String yl_desc) {
                this.yl_desc = yl_desc;
            }
        }

        /**
         * Smallest unit of the tree: a string id and a string price, tied to its entry only
         * through the hidden reference to the enclosing Tmp_product_arrEntity.
         */
        public class Sku_arrEntity {
            /**
             * Kept as text, so a value such as "19.90" stays the exact characters given instead of
             * becoming a binary double.
             */
            private String c_price;
            private String sku_id;

            public String getC_price() {
                return c_price;
            }

            public String getSku_id() {
                return sku_id;
            }

            public void setC_price(String c_price) {
                this.c_price = c_price;
            }

            public void setSku_id(String sku_id) {
                this.sku_id = sku_id;
            }
        }
    }
}
