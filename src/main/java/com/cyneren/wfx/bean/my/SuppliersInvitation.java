/*
 * Holds a count and a list of follow entries. Each entry carries flat ids, status strings and int
 * *_at values, plus a nested supplier record and a nested passport record. Unlike the follow
 * entries in SupplierFllow, these entries have an invited_at field and a passport object where
 * those have a shop object, and all *_at fields here are int. The nested classes are inner
 * classes, built from an entry instance such as entry.new PassportEntity(). Every method only
 * stores or returns a field.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class SuppliersInvitation {

    /**
     * Set separately from follow_arr and never checked against its size.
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
     * Returns the stored reference, so changes made through it affect this object; the result is
     * null until the list is set.
     */
    public List<Follow_arrEntity> getFollow_arr() {
        return follow_arr;
    }

    /**
     * Each entry's passport_id and supplier_id strings duplicate ids held in the nested passport
     * and supplier objects. Nothing keeps each pair equal, so code should pick one source and use
     * it consistently.
     */
    public class Follow_arrEntity {
        private int b_level_id;

        private SupplierEntity supplier;
        /**
         * created_at is an int here, while SupplierFllow's entry uses double for the same name, so
         * code handling both needs a cast.
         */
        private int created_at;

        private PassportEntity passport;
        private String memo_name;
        private String supplier_id;
        private String passport_id;
        private int unfollowed_at;
        private String f_status;
        private String follow_id;
        private String b_source;
        private String broker_source;
        private int be_b_at;
        /**
         * invited_at is an int like the other *_at fields. When unset it reads 0, which callers
         * cannot tell from a stored 0.
         */
        private int invited_at;
        private String b_status;
        private int followed_at;
        /**
         * is_broker is an int, and its setter accepts any value.
         */
        private int is_broker;
        private String qq;
        private String shop_id;
        private String source;
        private int updated_at;

        public void setB_level_id(int b_level_id) {
            this.b_level_id = b_level_id;
        }

        public void setSupplier(SupplierEntity supplier) {
            this.supplier = supplier;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setPassport(PassportEntity passport) {
            this.passport = passport;
        }

        public void setMemo_name(String memo_name) {
            this.memo_name = memo_name;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setPassport_id(String passport_id) {
            this.passport_id = passport_id;
        }

        public void setUnfollowed_at(int unfollowed_at) {
            this.unfollowed_at = unfollowed_at;
        }

        public void setF_status(String f_status) {
            this.f_status = f_status;
        }

        public void setFollow_id(String follow_id) {
            this.follow_id = follow_id;
        }

        public void setB_source(String b_source) {
            this.b_source = b_source;
        }

        public void setBroker_source(String broker_source) {
            this.broker_source = broker_source;
        }

        public void setBe_b_at(int be_b_at) {
            this.be_b_at = be_b_at;
        }

        public void setInvited_at(int invited_at) {
            this.invited_at = invited_at;
        }

        public void setB_status(String b_status) {
            this.b_status = b_status;
        }

        public void setFollowed_at(int followed_at) {
            this.followed_at = followed_at;
        }

        public void setIs_broker(int is_broker) {
            this.is_broker = is_broker;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public int getB_level_id() {
            return b_level_id;
        }

        public SupplierEntity getSupplier() {
            return supplier;
        }

        public int getCreated_at() {
            return created_at;
        }

        public PassportEntity getPassport() {
            return passport;
        }

        public String getMemo_name() {
            return memo_name;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getPassport_id() {
            return passport_id;
        }

        public int getUnfollowed_at() {
            return unfollowed_at;
        }

        public String getF_status() {
            return f_status;
        }

        public String getFollow_id() {
            return follow_id;
        }

        public String getB_source() {
            return b_source;
        }

        public String getBroker_source() {
            return broker_source;
        }

        public int getBe_b_at() {
            return be_b_at;
        }

        public int getInvited_at() {
            return invited_at;
        }

        public String getB_status() {
            return b_status;
        }

        public int getFollowed_at() {
            return followed_at;
        }

        public int getIs_broker() {
            return is_broker;
        }

        public String getQq() {
            return qq;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getSource() {
            return source;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        //供应商
        public class SupplierEntity {
            /**
             * Three strings only: id, title and url. It is a smaller type unrelated to
             * SupplierList's SupplierEntity, so values from one must be copied field by field into
             * the other.
             */
            private String supplier_id;
            private String supplier_title;
            private String url;

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setSupplier_title(String supplier_title) {
                this.supplier_title = supplier_title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getSupplier_title() {
                return supplier_title;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * A nested passport record with its own passport_id. Creating one needs an entry, as in
         * entry.new PassportEntity(), and the record keeps a hidden reference to that entry even
         * if it is later set on another entry.
         */
        public class PassportEntity {
            private String nickname;
            private String passport_id;
            private String avatar;

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPassport_id(String passport_id) {
                this.passport_id = passport_id;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPassport_id() {
                return passport_id;
            }

            public String getAvatar() {
                return avatar;
            }
        }


    }
}
