/*
 * Groups a version and configuration record: whether a newer build exists and its details, feature
 * switches for search and sharing, API settings, a startup image and several URLs. Each group is a
 * static nested class with public fields and no logic.
 */
package com.cyneren.wfx.bean;

public class Version {
    public int exist_new;
    public VersionInfo version_info;
    public ConfInfo conf_info;
    public long timestamp;
    public OpenapiInfo openapi_info;
    public int is_released;
    public InitInfo init_info;
    public Urls urls;

    public static class VersionInfo {
        public int update_force;
        public String version;
        public String update_info;
        public String update_url;
    }

    public static class ConfInfo {
        /**
         * Every ConfInfo switch is an int rather than a boolean, so callers compare it against a
         * number.
         */
        public int realTimeSearch;
        public int wechatShareHide;
        public int wechatPictureShare;
        public int weiboShareHide;
        public int qqShareHide;

    }

    public static class OpenapiInfo {
        public int sandbox;
        public String domain;
    }

    public static class InitInfo {
        public String start_img;
        public String start_img_url;
        public String supplier_id;
    }

    public static class Urls {
        public String help_url;
        public String about_url;
        public String recommend_url;
        public String stat_url;
        public String statistics_url;
        public String find_url;
        public String maifou_domain;
        public String yl_domain;
    }

}
