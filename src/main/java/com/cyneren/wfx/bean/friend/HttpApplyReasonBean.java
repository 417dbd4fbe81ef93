/*
 * Holds one apply reason text together with a from and a to passport id and b_id, all as plain
 * strings with no validation, so any of them may be null.
 */
package com.cyneren.wfx.bean.friend;

import com.cyneren.wfx.bean.BaseData;

public class HttpApplyReasonBean extends BaseData {
    private String from_passport_id;
    private String from_b_id;
    private String to_passport_id;
    private String to_b_id;
    private String apply_reason;

    public String getApply_reason() {
        return apply_reason;
    }

    public String getFrom_b_id() {
        return from_b_id;
    }

    public String getFrom_passport_id() {
        return from_passport_id;
    }

    public String getTo_b_id() {
        return to_b_id;
    }

    public String getTo_passport_id() {
        return to_passport_id;
    }

    /**
     * Setters return this, so a caller can fill the object in one chain, such as new
     * HttpApplyReasonBean().setFrom_passport_id(a).setApply_reason(r).
     */
    public HttpApplyReasonBean setApply_reason(String apply_reason) {
        this.apply_reason = apply_reason;
        return this;
    }

    public HttpApplyReasonBean setFrom_b_id(String from_b_id) {
        this.from_b_id = from_b_id;
        return this;
    }

    public HttpApplyReasonBean setFrom_passport_id(String from_passport_id) {
        this.from_passport_id = from_passport_id;
        return this;
    }

    public HttpApplyReasonBean setTo_b_id(String to_b_id) {
        this.to_b_id = to_b_id;
        return this;
    }

    public HttpApplyReasonBean setTo_passport_id(String to_passport_id) {
        this.to_passport_id = to_passport_id;
        return this;
    }

}
