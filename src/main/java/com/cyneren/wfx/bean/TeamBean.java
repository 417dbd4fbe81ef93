/*
 * Plain data record for a team or group: ids, name, description, avatar, status flags, supplier
 * and owner ids, timestamps and a sortLetters key. Every value is a String, including status,
 * is_temp and the times, so callers must do any parsing or comparison. Each setter returns this,
 * so a bean can be filled in one chained expression.
 */
package com.cyneren.wfx.bean;

/**
 * 文件名：TeamBean
 * 描    述：团队信息
 */
public class TeamBean {

    /**
     * id and team_id are separate fields; nothing here links one to the other or derives one from
     * the other.
     */
    private String id;
    private String team_id;
    private String group_name;
    private String group_description;
    private String group_avatar;
    private String status;
    private String is_temp;
    private String supplier_id;
    private String owner_b_id;
    private String owner_passport_id;
    private String my_status;
    private String create_at;
    /**
     * updated_at and update_at are distinct fields with their own accessors; setting one leaves
     * the other unchanged.
     */
    private String updated_at;

    private String update_at;       //状态编辑时间
    //排序时候用到
    private String sortLetters;

    public String getCreate_at() {
        return create_at;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public String getGroup_description() {
        return group_description;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getId() {
        return id;
    }

    public String getIs_temp() {
        return is_temp;
    }

    public String getMy_status() {
        return my_status;
    }

    public String getOwner_b_id() {
        return owner_b_id;
    }

    public String getOwner_passport_id() {
        return owner_passport_id;
    }

    /**
     * Returns null until setSortLetters is called; this class never derives the value from
     * group_name.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public String getStatus() {
        return status;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Each setter stores the value as given, with no null or format checks, and returns this, e.g.
     * new TeamBean().setId(a).setGroup_name(n).
     */
    public TeamBean setCreate_at(String create_at) {
        this.create_at = create_at;
        return this;
    }

    public TeamBean setGroup_avatar(String group_avatar) {
        this.group_avatar = group_avatar;
        return this;
    }

    public TeamBean setGroup_description(String group_description) {
        this.group_description = group_description;
        return this;
    }

    public TeamBean setGroup_name(String group_name) {
        this.group_name = group_name;
        return this;
    }

    public TeamBean setId(String id) {
        this.id = id;
        return this;
    }

    public TeamBean setIs_temp(String is_temp) {
        this.is_temp = is_temp;
        return this;
    }

    public TeamBean setMy_status(String my_status) {
        this.my_status = my_status;
        return this;
    }

    public TeamBean setOwner_b_id(String owner_b_id) {
        this.owner_b_id = owner_b_id;
        return this;
    }

    public TeamBean setOwner_passport_id(String owner_passport_id) {
        this.owner_passport_id = owner_passport_id;
        return this;
    }

    public TeamBean setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
        return this;
    }

    public TeamBean setStatus(String status) {
        this.status = status;
        return this;
    }

    public TeamBean setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
        return this;
    }

    public TeamBean setTeam_id(String team_id) {
        this.team_id = team_id;
        return this;
    }

    public TeamBean setUpdate_at(String update_at) {
        this.update_at = update_at;
        return this;
    }

    public TeamBean setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
        return this;
    }
}
