/*
 * Holds a count plus a list of follow entries, each entry carrying flat id and status fields
 * alongside two small nested objects, one for a supplier and one for a shop. The types are plain
 * mutable holders: every method either stores its argument or returns the stored value, with no
 * validation or derived state. All three nested classes are inner (non-static) classes, so an
 * instance can only be created through an existing enclosing instance, for example outer.new
 * Follow_arrEntity() and then entry.new SupplierEntity(). Until a setter runs, numeric fields read
 * as 0 or 0.0 and reference fields as null.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class SupplierFllow {

    /**
     * Stored independently of follow_arr, since nothing here sets it from the list size; a reader
     * should not assume count equals getFollow_arr().size(), and a null list can coexist with a
     * nonzero count.
     */
    private int count;

    private List<Follow_arrEntity> follow_arr;

    public void setCount(int count) {
        this.count = count;
    }

    public void setFollow_arr(List<Follow_arrEntity> follow_arr) {
        this.follow_arr = follow_arr;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this object; returns null if setFollow_arr was never called.
     */
    public List<Follow_arrEntity> getFollow_arr() {
        return follow_arr;
    }

    /**
     * One follow entry. Its supplier_id and shop_id strings sit beside the nested supplier and
     * shop objects that carry their own ids. No method compares them, so the flat and nested
     * copies can disagree, or one can be null while the other is set.
     */
    public class Follow_arrEntity {
        private int b_level_id;

        private SupplierEntity supplier;
        /**
         * created_at, updated_at and followed_at are double while be_b_at and unfollowed_at are
         * int, so moving a value from the first group into the second needs an explicit narrowing
         * cast that drops any fraction.
         */
        private double created_at;

        private ShopEntity shop;
        private int be_b_at;
        private int unfollowed_at;
        private String b_status;
        private String source;
        private String supplier_id;
        private String passport_id;
        private String f_status;
        private String follow_id;
        private int is_broker;
        private String memo_name;
        private double updated_at;
        private double followed_at;
        private String shop_id;
        private String qq;

        public void setB_level_id(int b_level_id) {
            this.b_level_id = b_level_id;
        }

        public void setSupplier(SupplierEntity supplier) {
            this.supplier = supplier;
        }

        public void setCreated_at(double created_at) {
            this.created_at = created_at;
        }

        public void setShop(ShopEntity shop) {
            this.shop = shop;
        }

        public void setBe_b_at(int be_b_at) {
            this.be_b_at = be_b_at;
        }

        public void setUnfollowed_at(int unfollowed_at) {
            this.unfollowed_at = unfollowed_at;
        }

        public void setB_status(String b_status) {
            this.b_status = b_status;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setPassport_id(String passport_id) {
            this.passport_id = passport_id;
        }

        public void setF_status(String f_status) {
            this.f_status = f_status;
        }

        public void setFollow_id(String follow_id) {
            this.follow_id = follow_id;
        }

        public void setIs_broker(int is_broker) {
            this.is_broker = is_broker;
        }

        public void setMemo_name(String memo_name) {
            this.memo_name = memo_name;
        }

        public void setUpdated_at(double updated_at) {
            this.updated_at = updated_at;
        }

        public void setFollowed_at(double followed_at) {
            this.followed_at = followed_at;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public int getB_level_id() {
            return b_level_id;
        }

        public SupplierEntity getSupplier() {
            return supplier;
        }

        public double getCreated_at() {
            return created_at;
        }

        public ShopEntity getShop() {
            return shop;
        }

        public int getBe_b_at() {
            return be_b_at;
        }

        public int getUnfollowed_at() {
            return unfollowed_at;
        }

        public String getB_status() {
            return b_status;
        }

        public String getSource() {
            return source;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getPassport_id() {
            return passport_id;
        }

        public String getF_status() {
            return f_status;
        }

        public String getFollow_id() {
            return follow_id;
        }

        public int getIs_broker() {
            return is_broker;
        }

        public String getMemo_name() {
            return memo_name;
        }

        public double getUpdated_at() {
            return updated_at;
        }

        public double getFollowed_at() {
            return followed_at;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getQq() {
            return qq;
        }

        /**
         * An inner class of the entry, so creating one needs an entry instance, as in entry.new
         * SupplierEntity(), and the new object keeps a hidden reference to that entry.
         */
        public class SupplierEntity {
            private String supplier_id;
            private String supplier_title;

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setSupplier_title(String supplier_title) {
                this.supplier_title = supplier_title;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getSupplier_title() {
                return supplier_title;
            }
        }

        /**
         * Same shape as SupplierEntity but for a shop. Its shop_id is a separate field from the
         * entry's own shop_id, and nothing keeps the two in step.
         */
        public class ShopEntity {
            private String shop_id;
            private String shop_title;

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public void setShop_title(String shop_title) {
                this.shop_title = shop_title;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_title() {
                return shop_title;
            }
        }
    }
}
