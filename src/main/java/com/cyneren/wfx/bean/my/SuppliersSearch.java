/*
 * Holds a count and a list of supplier summaries, each a flat set of strings and ints with no
 * nested objects. Methods only store or return fields, and count is not derived from the list.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class SuppliersSearch {

    private int count;

    private List<Supplier_arrEntity> supplier_arr;

    public void setCount(int count) {
        this.count = count;
    }

    public void setSupplier_arr(List<Supplier_arrEntity> supplier_arr) {
        this.supplier_arr = supplier_arr;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list reference, which is null until setSupplier_arr runs.
     */
    public List<Supplier_arrEntity> getSupplier_arr() {
        return supplier_arr;
    }

    /**
     * An inner class, built as search.new Supplier_arrEntity(). Its fields overlap those of
     * SupplierList's SupplierEntity, but the types are unrelated, so no value passes between them
     * without copying.
     */
    public class Supplier_arrEntity {
        private String supplier_id;
        private int created_at;
        private String nick;
        private String desc;
        private String bulletin;
        /**
         * The property is spelled suppleir_title in the field and in both accessors. Code looking
         * for supplier_title, as used in the other supplier classes, will not find it here.
         */
        private String suppleir_title;
        private int updated_at;
        private int cid;
        private String pic_path;
        private String apply_b_type;
        private String supplier_banner;
        /**
         * verified and authenticated are separate ints; setting one leaves the other at its
         * current value, which is 0 by default.
         */
        private int verified;
        private int authenticated;

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setBulletin(String bulletin) {
            this.bulletin = bulletin;
        }

        public void setSuppleir_title(String suppleir_title) {
            this.suppleir_title = suppleir_title;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public void setApply_b_type(String apply_b_type) {
            this.apply_b_type = apply_b_type;
        }

        public void setSupplier_banner(String supplier_banner) {
            this.supplier_banner = supplier_banner;
        }

        public void setVerified(int verified) {
            this.verified = verified;
        }

        public void setAuthenticated(int authenticated) {
            this.authenticated = authenticated;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public int getCreated_at() {
            return created_at;
        }

        public String getNick() {
            return nick;
        }

        public String getDesc() {
            return desc;
        }

        public String getBulletin() {
            return bulletin;
        }

        public String getSuppleir_title() {
            return suppleir_title;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public int getCid() {
            return cid;
        }

        public String getPic_path() {
            return pic_path;
        }

        public String getApply_b_type() {
            return apply_b_type;
        }

        public String getSupplier_banner() {
            return supplier_banner;
        }

        public int getVerified() {
            return verified;
        }

        public int getAuthenticated() {
            return authenticated;
        }
    }
}
