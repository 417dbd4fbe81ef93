/*
 * Wraps a list of per-event settings, each storing a global and a per-shop int for push and for
 * SMS, along with ids and timestamps. The values are only stored and returned; nothing here
 * combines the global and shop switches or decides which one wins.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class SettingNotify {
    /**
     * Null until setNotify_setting_arr runs; the setter keeps the caller's list and the getter
     * hands back that same list.
     */
    private List<Notify_setting_arrEntity> notify_setting_arr;


    public void setNotify_setting_arr(List<Notify_setting_arrEntity> notify_setting_arr) {
        this.notify_setting_arr = notify_setting_arr;
    }

    public List<Notify_setting_arrEntity> getNotify_setting_arr() {
        return notify_setting_arr;
    }

    /**
     * Inner, non-static class, so it can only be created through an existing SettingNotify
     * instance.
     */
    public class Notify_setting_arrEntity {
        private int created_at;
        /**
         * event_type and id are free strings; duplicates across entries are not detected.
         */
        private String event_type;
        private String id;
        //全局的推送开关
        private int notify_push;
        //全局的短信开关
        private int notify_sms;
        private String shop_id;
        //本店的推送开关
        private int  shop_notify_push;
        //本店的短信开关
        private int  shop_notify_sms;

        /**
         * updated_at and created_at are plain ints, with no order enforced between them.
         */
        private int  updated_at;

        public int getCreated_at() {
            return created_at;
        }

        public String getEvent_type() {
            return event_type;
        }

        public String getId() {
            return id;
        }

        public int getNotify_push() {
            return notify_push;
        }

        public int getNotify_sms() {
            return notify_sms;
        }

        public String getShop_id() {
            return shop_id;
        }

        public int getShop_notify_push() {
            return shop_notify_push;
        }

        public int getShop_notify_sms() {
            return shop_notify_sms;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setEvent_type(String event_type) {
            this.event_type = event_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNotify_push(int notify_push) {
            this.notify_push = notify_push;
        }

        public void setNotify_sms(int notify_sms) {
            this.notify_sms = notify_sms;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_notify_push(int shop_notify_push) {
            this.shop_notify_push = shop_notify_push;
        }

        public void setShop_notify_sms(int shop_notify_sms) {
            this.shop_notify_sms = shop_notify_sms;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }
    }
}
