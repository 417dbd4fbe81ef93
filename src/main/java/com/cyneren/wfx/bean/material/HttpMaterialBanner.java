/*
 * Holder for the discover page's banners plus the stamp that came with them, made of three nested
 * layers: the list, each banner, and the banner's tap action. It has no logic; every accessor
 * reads or writes one field.
 */
package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * Banners of the material (discover) page with the server's last_updated_at stamp, kept as the
 * text the server sent.
 */
public class HttpMaterialBanner {
    private List<BannersBean> banners;
    /**
     * Never parsed here, so comparing two stamps means comparing the strings.
     */
    private String last_updated_at;

    public List<BannersBean> getBanners() {
        // Returns the held list itself, so changes made through it reach this object.
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(String last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    /**
     * One banner: its picture and what a tap on it opens.
     */
    public static class BannersBean {
        private String pic;
        private ActionBean action;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        /**
         * A separate type from the ActionBean classes nested in the discovery and product holders,
         * even though the fields are the same, so values cannot be assigned from one to another
         * without copying.
         */
        public static class ActionBean {
            private String action_type;
            /**
             * Read together with action_type, which decides what this parameter means.
             */
            private String action_param;

            public String getAction_type() {
                return action_type;
            }

            public void setAction_type(String action_type) {
                this.action_type = action_type;
            }

            public String getAction_param() {
                return action_param;
            }

            public void setAction_param(String action_param) {
                this.action_param = action_param;
            }
        }
    }
}
