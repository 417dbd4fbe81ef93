/*
 * Holds one supplier authentication record, extending BaseData: identifiers, a type and its title,
 * status and reason, contact details, string timestamps, a nested AuthInfo and a credit level.
 * Five string constants are declared alongside. Most fields are private with a getter and setter
 * pair that store values unchanged, while auth_info and credit_level are public fields.
 */
package com.cyneren.wfx.bean.supplierManager;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.supplier.AuthInfo;

public class SupplierAuthInfoBean extends BaseData {
    public static final String ENTERPRISE = "enterprise";//标准企业
    public static final String GOLD_ENTERPRISE = "gold_enterprise";//未来明星
    public static final String INDIVIDUAL = "individual";//个人
    public static final String YLOFFICIAL = "YLOFFICIAL";
    public static final String TESTSP = "TESTSP";//测试供应商

    private String auth_id;
    private String supplier_id;
    private String type;
    private String type_title;
    private String status;
    private String reason;
    /**
     * Kept as a raw string; nothing in this class parses or checks its content.
     */
    private String data;
    private String category;
    private String contact_name;
    private String mobile;
    private String qq;
    /**
     * Timestamps here are Strings, unlike the int timestamps in SupplierModle, so they are stored
     * and returned without any parsing or conversion.
     */
    private String created_at;
    private String updated_at;
    private String additional;
    private String supplier_title;
    /**
     * Public with no accessor methods, so code reads and writes it directly; it is null until
     * assigned.
     */
    public AuthInfo auth_info;
    /**
     * Public with a getter but no setter, so any code that sets it must assign the field directly.
     */
    public String credit_level;

    public String getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public String getSupplier_title() {
        return supplier_title;
    }

    public void setSupplier_title(String supplier_title) {
        this.supplier_title = supplier_title;
    }

    /**
     * Returns the public field unchanged, null if it was never assigned.
     */
    public String getCredit_level() {
        return credit_level;
    }
}
