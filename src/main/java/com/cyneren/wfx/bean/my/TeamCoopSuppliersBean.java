/*
 * Data holder for a response that pairs one team with the suppliers cooperating with it, plus an
 * is_full flag, on top of the shared BaseData fields. Each CoopSuppliersBean carries its own list
 * of LevelsBean, so the shape nests as team response, then supplier, then level. All methods are
 * plain getters and setters: nothing is validated or copied, and getters hand back the stored list
 * and object references themselves. CoopSuppliersBean and LevelsBean each also hold a selection
 * boolean that sits beside the payload fields.
 */
package com.cyneren.wfx.bean.my;

import com.cyneren.wfx.bean.BaseData;

import java.util.List;

/**
 * Fields use snake_case names, so any name-based mapper that fills this class must see keys
 * spelled the same way; renaming a field or accessor changes the key it binds to.
 */
public class TeamCoopSuppliersBean extends BaseData {
    /**
     * Stays null until set; the getter returns this same list, so a caller that adds, removes or
     * reorders entries changes what this bean holds.
     */
    private List<CoopSuppliersBean> coop_suppliers;
    /**
     * Kept as an int rather than a boolean, so callers compare numeric values; no range is
     * enforced and the default is 0.
     */
    private int is_full;
    /**
     * Null until set; the team fields and the supplier list are set independently, and nothing
     * ties a supplier's team_id to this team's id.
     */
    private TeamBean team;

    /**
     * One cooperating supplier with its current level and the levels on offer; it holds the ids
     * and display text side by side without checking that they agree.
     */
    public static class CoopSuppliersBean {
        private String pic_path;
        private String supplier_id;
        private String supplier_title;
        private String team_id;
        private String team_name;
        /**
         * curr_level and curr_level_name are separate strings set on their own, so nothing keeps
         * the name in step with the id or with an entry in levels.
         */
        private String curr_level;
        private String curr_level_name;
        /**
         * Because the getter is isSelected() and the setter is setSelected(), JavaBeans-style
         * tools see this as a property named "selected", not "isSelected".
         */
        private boolean isSelected;
        /**
         * Null until set; the getter returns this list itself, so edits made through it, such as
         * toggling a level's selection, show up here.
         */
        private List<LevelsBean> levels;

        public String getCurr_level() {
            return curr_level;
        }

        public String getCurr_level_name() {
            return curr_level_name;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        public String getPic_path() {
            return pic_path;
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

        public String getTeam_name() {
            return team_name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setCurr_level(String curr_level) {
            this.curr_level = curr_level;
        }

        public void setCurr_level_name(String curr_level_name) {
            this.curr_level_name = curr_level_name;
        }

        public void setLevels(List<LevelsBean> levels) {
            this.levels = levels;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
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

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        /**
         * One level a supplier can be set to, with a selection flag next to the id and display
         * name.
         */
        public static class LevelsBean {
            /**
             * With isSelect() and setSelect(boolean) as accessors, bean tools see a property named
             * "select"; it defaults to false.
             */
            private boolean isSelect;
            private String level_id;
            private String name;

            public String getLevel_id() {
                return level_id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setLevel_id(String level_id) {
                this.level_id = level_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * The parameter is named select, so the plain assignment reaches the field without
             * needing this.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }

    /**
     * Team record with numeric flags and counts held as ints and identifiers held as strings; no
     * field is checked or derived from another.
     */
    public static class TeamBean {
        private String apply_type;
        private int chat_allowed;
        private int chat_opened;
        /**
         * Held as an int, so any value above 2147483647 cannot be stored here; updated_at has the
         * same limit.
         */
        private int created_at;
        private String id;
        private String invitecode;
        private int invitecode_allowed;
        private int is_enclose;
        private int members_num;
        private String owner_b_id;
        private String owner_passport_id;
        private int performance_allowed;
        private int recommend_status;

        /**
         * These accessors sit between field declarations, but Java fields are visible across the
         * whole class, so their placement has no effect.
         */
        public int getRecommend_status() {
            return recommend_status;
        }

        public void setRecommend_status(int recommend_status) {
            this.recommend_status = recommend_status;
        }

        private String status;
        private String supplier_id;
        private String team_announcement;
        private String team_avatar;
        private String team_background;
        private String team_description;
        private String team_name;
        /**
         * team_no is an int while id is a String, so the two cannot be compared without converting
         * one of them.
         */
        private int team_no;
        private String type;
        private int updated_at;

        public String getApply_type() {
            return apply_type;
        }

        public int getChat_allowed() {
            return chat_allowed;
        }

        public int getChat_opened() {
            return chat_opened;
        }

        public int getCreated_at() {
            return created_at;
        }

        public String getId() {
            return id;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public int getInvitecode_allowed() {
            return invitecode_allowed;
        }

        public int getIs_enclose() {
            return is_enclose;
        }

        public int getMembers_num() {
            return members_num;
        }

        public String getOwner_b_id() {
            return owner_b_id;
        }

        public String getOwner_passport_id() {
            return owner_passport_id;
        }

        public int getPerformance_allowed() {
            return performance_allowed;
        }

        public String getStatus() {
            return status;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getTeam_announcement() {
            return team_announcement;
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

        public String getTeam_name() {
            return team_name;
        }

        public int getTeam_no() {
            return team_no;
        }

        public String getType() {
            return type;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setApply_type(String apply_type) {
            this.apply_type = apply_type;
        }

        public void setChat_allowed(int chat_allowed) {
            this.chat_allowed = chat_allowed;
        }

        public void setChat_opened(int chat_opened) {
            this.chat_opened = chat_opened;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInvitecode(String invitecode) {
            this.invitecode = invitecode;
        }

        public void setInvitecode_allowed(int invitecode_allowed) {
            this.invitecode_allowed = invitecode_allowed;
        }

        public void setIs_enclose(int is_enclose) {
            this.is_enclose = is_enclose;
        }

        public void setMembers_num(int members_num) {
            this.members_num = members_num;
        }

        public void setOwner_b_id(String owner_b_id) {
            this.owner_b_id = owner_b_id;
        }

        public void setOwner_passport_id(String owner_passport_id) {
            this.owner_passport_id = owner_passport_id;
        }

        public void setPerformance_allowed(int performance_allowed) {
            this.performance_allowed = performance_allowed;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public void setTeam_announcement(String team_announcement) {
            this.team_announcement = team_announcement;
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

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public void setTeam_no(int team_no) {
            this.team_no = team_no;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }
    }

    /**
     * Returns the stored list or null, never a copy.
     */
    public List<CoopSuppliersBean> getCoop_suppliers() {
        return coop_suppliers;
    }

    public int getIs_full() {
        return is_full;
    }

    public TeamBean getTeam() {
        return team;
    }

    public void setCoop_suppliers(List<CoopSuppliersBean> coop_suppliers) {
        this.coop_suppliers = coop_suppliers;
    }

    public void setIs_full(int is_full) {
        this.is_full = is_full;
    }

    /**
     * Stores the reference as given; later changes to the passed TeamBean show up here.
     */
    public void setTeam(TeamBean team) {
        this.team = team;
    }
}
