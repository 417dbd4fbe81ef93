/*
 * Holder for one page of a discover tab: the tab's name and its project list, each project
 * carrying its own title, picture and tap action. It has no logic; every accessor reads or writes
 * one field, and the nested classes are static, so they are built on their own.
 */
package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * One page of the projects of a discover tab, with the tab's name.
 */
public class HttpMaterialDiscovery {
    private String tab_name;
    /**
     * A page may be empty or null when the tab has nothing more to show; callers test for both.
     */
    private List<ProjectsListBean> projects_list;

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public List<ProjectsListBean> getProjects_list() {
        // Returns the held list itself, not a copy.
        return projects_list;
    }

    public void setProjects_list(List<ProjectsListBean> projects_list) {
        this.projects_list = projects_list;
    }

    /**
     * One project: its title, picture and what a tap on it opens.
     */
    public static class ProjectsListBean {
        private String title;
        private String pic;
        private ActionBean action;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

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
         * Its own type with the same two fields as the banner and category actions; code handling
         * actions of all three must treat them one by one or copy them into a shared form.
         */
        public static class ActionBean {
            private String action_type;
            /**
             * Only meaningful together with action_type.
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
