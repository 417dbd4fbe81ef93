/*
 * Holds one supplier record as a mutable bean: team and supplier identity, cooperation and
 * cancellation state, level and split settings, product and member counts, owner details and a
 * nested AuthInfo. Every field is private and has its own getter and setter pair, which store and
 * return the value as given, with no checks, conversion or defaults beyond Java's null for object
 * fields and zero for int fields.
 */
package com.cyneren.wfx.bean.supplier;

public class SupplierModle {

    private String id;
    private String team_id;
    private String team_name;
    private String team_avatar;
    private String supplier_id;
    private String supplier_title;
    private String supplier_avatar;
    /**
     * Held as an int, so a record whose value was never set reads back as 0 rather than null, and
     * callers cannot tell "unset" from an explicit 0; the same holds for cancelled_at and
     * created_at.
     */
    private int cooperated_at;
    /**
     * Plain string with no constants or validation in this class, so any value passed to setStatus
     * is kept as is.
     */
    private String status;
    private int cancelled_at;
    private String cancelled_type;
    private String cancelled_reason;
    private String cancelled_op_id;
    private String default_level_id;
    private String default_level_name;
    private String split_level;
    private String split_level_name;
    private String split_type;
    /**
     * Whole-number int with no bounds check: setSplit_percentage stores any value, negative or
     * above 100, exactly as given, and a fractional percentage cannot be represented.
     */
    private int split_percentage;
    private int created_at;
    /**
     * Nested object that stays null until setAuth_info is called; callers reading it must handle
     * null.
     */
    private AuthInfo auth_info;
    /**
     * Counts are plain ints with no range check, so a negative value passed to the setter is
     * stored unchanged.
     */
    private int product_num;
    private int members_num;
    private String owner_b_id;
    private String owner_nickname;
    private String auth_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_avatar() {
        return team_avatar;
    }

    public void setTeam_avatar(String team_avatar) {
        this.team_avatar = team_avatar;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_title() {
        return supplier_title;
    }

    public void setSupplier_title(String supplier_title) {
        this.supplier_title = supplier_title;
    }

    public String getSupplier_avatar() {
        return supplier_avatar;
    }

    public void setSupplier_avatar(String supplier_avatar) {
        this.supplier_avatar = supplier_avatar;
    }

    public int getCooperated_at() {
        return cooperated_at;
    }

    public void setCooperated_at(int cooperated_at) {
        this.cooperated_at = cooperated_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCancelled_at() {
        return cancelled_at;
    }

    public void setCancelled_at(int cancelled_at) {
        this.cancelled_at = cancelled_at;
    }

    public String getCancelled_type() {
        return cancelled_type;
    }

    public void setCancelled_type(String cancelled_type) {
        this.cancelled_type = cancelled_type;
    }

    public String getCancelled_reason() {
        return cancelled_reason;
    }

    public void setCancelled_reason(String cancelled_reason) {
        this.cancelled_reason = cancelled_reason;
    }

    public String getCancelled_op_id() {
        return cancelled_op_id;
    }

    public void setCancelled_op_id(String cancelled_op_id) {
        this.cancelled_op_id = cancelled_op_id;
    }

    public String getDefault_level_id() {
        return default_level_id;
    }

    public void setDefault_level_id(String default_level_id) {
        this.default_level_id = default_level_id;
    }

    public String getDefault_level_name() {
        return default_level_name;
    }

    public void setDefault_level_name(String default_level_name) {
        this.default_level_name = default_level_name;
    }

    public String getSplit_level() {
        return split_level;
    }

    public void setSplit_level(String split_level) {
        this.split_level = split_level;
    }

    public String getSplit_level_name() {
        return split_level_name;
    }

    public void setSplit_level_name(String split_level_name) {
        this.split_level_name = split_level_name;
    }

    public String getSplit_type() {
        return split_type;
    }

    public void setSplit_type(String split_type) {
        this.split_type = split_type;
    }

    public int getSplit_percentage() {
        return split_percentage;
    }

    public void setSplit_percentage(int split_percentage) {
        this.split_percentage = split_percentage;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }


    public AuthInfo getAuth_info() {
        return auth_info;
    }

    /**
     * Stores the caller's reference itself, so later changes made to that AuthInfo are seen
     * through getAuth_info.
     */
    public void setAuth_info(AuthInfo auth_info) {
        this.auth_info = auth_info;
    }

    public int getProduct_num() {
        return product_num;
    }

    public void setProduct_num(int product_num) {
        this.product_num = product_num;
    }

    public int getMembers_num() {
        return members_num;
    }

    public void setMembers_num(int members_num) {
        this.members_num = members_num;
    }

    public String getOwner_b_id() {
        return owner_b_id;
    }

    public void setOwner_b_id(String owner_b_id) {
        this.owner_b_id = owner_b_id;
    }

    public String getOwner_nickname() {
        return owner_nickname;
    }

    public void setOwner_nickname(String owner_nickname) {
        this.owner_nickname = owner_nickname;
    }

    public String getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }
}
