/*
 * Holds a list of app tabs plus a last-updated value, both kept as received. Each tab carries its
 * id, name, order, link and a default marker, and isDefault reads that marker back. Setters only
 * store values, so nothing here sorts tabs by p_order or checks that exactly one tab is the
 * default.
 */
package com.cyneren.wfx.bean.material;

import java.util.List;

public class HttpMaterialTabBean {
    private List<ApptabListBean> apptab_list;
    private String last_updated_at;

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * bean.
     */
    public List<ApptabListBean> getApptab_list() {
        return apptab_list;
    }

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public void setApptab_list(List<ApptabListBean> apptab_list) {
        this.apptab_list = apptab_list;
    }

    public void setLast_updated_at(String last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public static class ApptabListBean {
        private String id;
        private String name;
        /**
         * Kept as text; isDefault is the only code here that interprets it.
         */
        private String is_default;
        private String app_unique_tag;
        private String action_url;
        /**
         * p_order is a string, so sorting tabs by it compares text unless it is parsed first: "10"
         * sorts before "9".
         */
        private String p_order;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getApp_unique_tag() {
            return app_unique_tag;
        }

        public String getAction_url() {
            return action_url;
        }

        public String getP_order() {
            return p_order;
        }


        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public void setApp_unique_tag(String app_unique_tag) {
            this.app_unique_tag = app_unique_tag;
        }

        public void setAction_url(String action_url) {
            this.action_url = action_url;
        }

        public void setP_order(String p_order) {
            this.p_order = p_order;
        }


        /**
         * Only the exact string "1" counts as default, so "0", "true" or " 1" all give false.
         * is_default must be set first, because equals is called on it.
         */
        public boolean isDefault() {
            return getIs_default().equals("1") ? true : false;
        }
    }
}
