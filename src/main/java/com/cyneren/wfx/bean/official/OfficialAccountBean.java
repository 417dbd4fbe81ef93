/*
 * Holds seven values for one account record: avatar, id, name and type strings, an int disable
 * value, a follow status string and a user id. Each setter returns this, so a record can be filled
 * in one chained expression, e.g. new OfficialAccountBean().setAccount_id(id).setUserId(uid). No
 * setter checks or converts its input, so nulls and any int are stored exactly as given.
 */
package com.cyneren.wfx.bean.official;

public class OfficialAccountBean {

    private String account_avatar;
    private String account_id;
    private String account_name;
    private String account_type;
    /**
     * An int rather than a boolean; this class gives no meaning to particular values, and it stays
     * 0 until setDisable is called.
     */
    private int disable;
    /**
     * Kept as free text; nothing here limits it to fixed values.
     */
    private String follow_status;
    private String userId;

    public String getAccount_avatar() {
        return account_avatar;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_type() {
        return account_type;
    }

    public int getDisable() {
        return disable;
    }

    public String getFollow_status() {
        return follow_status;
    }

    public String getUserId() {
        return userId;
    }

    public OfficialAccountBean setAccount_avatar(String account_avatar) {
        this.account_avatar = account_avatar;
        return this;
    }

    public OfficialAccountBean setAccount_id(String account_id) {
        this.account_id = account_id;
        return this;
    }

    public OfficialAccountBean setAccount_name(String account_name) {
        this.account_name = account_name;
        return this;
    }

    public OfficialAccountBean setAccount_type(String account_type) {
        this.account_type = account_type;
        return this;
    }

    public OfficialAccountBean setDisable(int disable) {
        this.disable = disable;
        return this;
    }

    public OfficialAccountBean setFollow_status(String follow_status) {
        this.follow_status = follow_status;
        return this;
    }

    public OfficialAccountBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

}
