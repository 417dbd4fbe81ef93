/*
 * Groups the results of a search across three kinds of item: suppliers, supplier products and
 * teams. Each kind sits in its own nested holder that pairs an integer count with a list of
 * entries, and the top-level bean only stores the three holders. The holders and entries have no
 * logic beyond getters and setters, so any checks on counts, ids or prices happen in the code that
 * reads them. Any of the three holders, and any list inside them, stays null until set.
 */
package com.cyneren.wfx.bean.dynamic;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.supplier.AuthInfo;

import java.util.List;

public class GlobalSearch {

    /**
     * Each of the three holders may be null on its own, for example when only the team holder was
     * set, so check each one before calling getSu_arr(), getSp_arr() or getTeam_arr().
     */
    private SupplierEntity supplier;
    private SupplierProductEntity supplier_product;
    private TeamEntity team;

    public SupplierEntity getSupplier() {
        return supplier;
    }

    public SupplierProductEntity getSupplier_product() {
        return supplier_product;
    }

    public TeamEntity getTeam() {
        return team;
    }

    public void setSupplier(SupplierEntity supplier) {
        this.supplier = supplier;
    }

    public void setSupplier_product(SupplierProductEntity supplier_product) {
        this.supplier_product = supplier_product;
    }

    public void setTeam(TeamEntity team) {
        this.team = team;
    }

    /**
     * Supplier results: count and su_arr are set separately, so count need not equal
     * su_arr.size(); use the list size when iterating.
     */
    public static class SupplierEntity {

        private int count;
        /**
         * Stays null until setSu_arr is called; the getter returns the stored reference as is.
         */
        private List<SuArrEntity> su_arr;

        public int getCount() {
            return count;
        }

        public List<SuArrEntity> getSu_arr() {
            return su_arr;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setSu_arr(List<SuArrEntity> su_arr) {
            this.su_arr = su_arr;
        }

        public static class SuArrEntity {

            private String auth_type;
            private int authenticated;
            /**
             * created_at is a String here while updated_at is an int, and TeamArrEntity keeps both
             * as ints, so these time fields can't be compared directly without converting one of
             * them.
             */
            private String created_at;
            private int credit_level;
            private String pic_path;
            private String supplier_banner;
            private String supplier_id;
            private String supplier_title;
            private String team_id;
            private int updated_at;
            /**
             * authenticated, verified and credit_level are plain ints with no range check; they
             * read as 0 until set.
             */
            private int verified;
            /**
             * Public field that also has a getter and setter, so it can be changed directly as
             * well as through setYl_fee_vip.
             */
            public int yl_fee_vip;
            // 商家认证信息
            public AuthInfo auth_info;

            public String getAuth_type() {
                return auth_type;
            }

            public int getAuthenticated() {
                return authenticated;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getCredit_level() {
                return credit_level;
            }

            public String getPic_path() {
                return pic_path;
            }

            public String getSupplier_banner() {
                return supplier_banner;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getSupplier_title() {
                return supplier_title;
            }

            public String getTeam_id() {
                return team_id;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public int getVerified() {
                return verified;
            }

            public int getYl_fee_vip() {
                return yl_fee_vip;
            }

            public void setAuth_type(String auth_type) {
                this.auth_type = auth_type;
            }

            public void setAuthenticated(int authenticated) {
                this.authenticated = authenticated;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setCredit_level(int credit_level) {
                this.credit_level = credit_level;
            }

            public void setPic_path(String pic_path) {
                this.pic_path = pic_path;
            }

            public void setSupplier_banner(String supplier_banner) {
                this.supplier_banner = supplier_banner;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setSupplier_title(String supplier_title) {
                this.supplier_title = supplier_title;
            }

            public void setTeam_id(String team_id) {
                this.team_id = team_id;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public void setVerified(int verified) {
                this.verified = verified;
            }

            public void setYl_fee_vip(int yl_fee_vip) {
                this.yl_fee_vip = yl_fee_vip;
            }
        }
    }

    /**
     * Product results: like the supplier holder, count and sp_arr are independent of each other.
     */
    public static class SupplierProductEntity {

        private int count;
        private List<SpArrEntity> sp_arr;

        public int getCount() {
            return count;
        }

        public List<SpArrEntity> getSp_arr() {
            return sp_arr;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setSp_arr(List<SpArrEntity> sp_arr) {
            this.sp_arr = sp_arr;
        }

        /**
         * Extends ProductBase, so it also carries everything that class declares, and it overrides
         * the retail price accessors. All of its own price fields are Strings, so any arithmetic
         * needs parsing first.
         */
        public static class SpArrEntity extends ProductBase {

            private String created_at;
            private String delivery_period;
            private String img;
            /**
             * is_promotion is an int read as 0 until set; no accessor here turns it into a
             * boolean.
             */
            private int is_promotion;
            /**
             * Minimum and maximum retail price are separate strings; nothing here checks that min
             * is not above max or that either parses as a number.
             */
            private String max_retail_price;
            private String min_retail_price;
            private String origin_place;
            private String product_id;
            private String supplier_id;
            /**
             * Supplier id, mobile and title are stored on each product entry; nothing links them
             * to a SuArrEntity in su_arr except a matching supplier_id checked by the caller.
             */
            private String supplier_mobile;
            private String supplier_title;
            private String title;
            private String unit;
            private String updated_at;
            /**
             * Public, as in SuArrEntity, so it can be changed without the setter.
             */
            public int yl_fee_vip;

            public String getCreated_at() {
                return created_at;
            }

            public String getDelivery_period() {
                return delivery_period;
            }

            public String getImg() {
                return img;
            }

            public int getIs_promotion() {
                return is_promotion;
            }

            public String getMax_retail_price() {
                return max_retail_price;
            }

            public String getMin_retail_price() {
                return min_retail_price;
            }

            public String getOrigin_place() {
                return origin_place;
            }

            public String getProduct_id() {
                return product_id;
            }

            /**
             * Reads the retail_price field inherited from ProductBase, not a field of this class;
             * that field must be visible to subclasses for this to compile.
             */
            @Override
            public String getRetail_price() {
                return retail_price;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getSupplier_mobile() {
                return supplier_mobile;
            }

            public String getSupplier_title() {
                return supplier_title;
            }

            public String getTitle() {
                return title;
            }

            public String getUnit() {
                return unit;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public int getYl_fee_vip() {
                return yl_fee_vip;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setDelivery_period(String delivery_period) {
                this.delivery_period = delivery_period;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setIs_promotion(int is_promotion) {
                this.is_promotion = is_promotion;
            }

            public void setMax_retail_price(String max_retail_price) {
                this.max_retail_price = max_retail_price;
            }

            public void setMin_retail_price(String min_retail_price) {
                this.min_retail_price = min_retail_price;
            }

            public void setOrigin_place(String origin_place) {
                this.origin_place = origin_place;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            /**
             * Writes the inherited retail_price field, so setRetail_price("9.90") followed by
             * getRetail_price() on the same object gives "9.90".
             */
            @Override
            public void setRetail_price(String retail_price) {
                this.retail_price = retail_price;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setSupplier_mobile(String supplier_mobile) {
                this.supplier_mobile = supplier_mobile;
            }

            public void setSupplier_title(String supplier_title) {
                this.supplier_title = supplier_title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setYl_fee_vip(int yl_fee_vip) {
                this.yl_fee_vip = yl_fee_vip;
            }
        }
    }

    /**
     * Team results: count and team_arr are set separately, as in the other two holders.
     */
    public static class TeamEntity {

        private int count;
        private List<TeamArrEntity> team_arr;

        public int getCount() {
            return count;
        }

        public List<TeamArrEntity> getTeam_arr() {
            return team_arr;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setTeam_arr(List<TeamArrEntity> team_arr) {
            this.team_arr = team_arr;
        }

        /**
         * One team result; its supplier_id refers to a supplier only as an id string, and nothing
         * here resolves it.
         */
        public static class TeamArrEntity {

            /**
             * Both time fields are ints here, unlike SpArrEntity, where they are Strings.
             */
            private int created_at;
            private String supplier_id;
            private String team_avatar;
            private String team_background;
            private String team_description;
            private String team_id;
            private String team_name;
            private int updated_at;

            public int getCreated_at() {
                return created_at;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getTeam_avatar() {
                return team_avatar;
            }

            public String getTeam_background() {
                return team_background;
            }

            public String getTeam_description() {
                return team_description;
            }

            public String getTeam_id() {
                return team_id;
            }

            public String getTeam_name() {
                return team_name;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setTeam_avatar(String team_avatar) {
                this.team_avatar = team_avatar;
            }

            public void setTeam_background(String team_background) {
                this.team_background = team_background;
            }

            public void setTeam_description(String team_description) {
                this.team_description = team_description;
            }

            public void setTeam_id(String team_id) {
                this.team_id = team_id;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }
        }
    }

}
