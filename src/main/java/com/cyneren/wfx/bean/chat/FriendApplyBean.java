/*
 * Holds one friend application record: the sender and receiver ids, a status string, the apply and
 * refuse reasons, integer time fields for each stage, and optionally the sender's user info and a
 * target's name and avatar. It has no logic of its own, so callers read and write it only through
 * the getters and setters. Two setters, for the sender info and the target entity, return the bean
 * so they can be chained, while the rest return void.
 */
package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.bean.my.HttpUserInfoBean;

public class FriendApplyBean {

    /**
     * The int time fields for applied, approved, created, refused and updated read as 0 until a
     * setter is called; the code attaches no unit to them.
     */
    private int applied_at;
    private String apply_reason;
    private int approved_at;
    private int created_at;
    private String from_b_id;
    private String from_passport_id;
    private String id;
    private String refuse_reason;
    private int refused_at;
    /**
     * Status is a free-form string; nothing here checks it against the refuse reason or the
     * approved and refused times, so keeping them consistent is up to the caller.
     */
    private String status;
    private String to_b_id;
    private String to_passport_id;
    private int updated_at;
    /**
     * Both nested objects stay null until set, so callers must null-check them before reading
     * their fields.
     */
    private HttpUserInfoBean from_userinfo;
    private TargetUserInfoEntity targetUserInfoEntity;

    public int getApplied_at() {
        return applied_at;
    }

    public String getApply_reason() {
        return apply_reason;
    }

    public int getApproved_at() {
        return approved_at;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getFrom_b_id() {
        return from_b_id;
    }

    public String getFrom_passport_id() {
        return from_passport_id;
    }

    public HttpUserInfoBean getFrom_userinfo() {
        return from_userinfo;
    }

    public String getId() {
        return id;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public int getRefused_at() {
        return refused_at;
    }

    public String getStatus() {
        return status;
    }

    public TargetUserInfoEntity getTargetUserInfoEntity() {
        return targetUserInfoEntity;
    }

    public String getTo_b_id() {
        return to_b_id;
    }

    public String getTo_passport_id() {
        return to_passport_id;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setApplied_at(int applied_at) {
        this.applied_at = applied_at;
    }

    public void setApply_reason(String apply_reason) {
        this.apply_reason = apply_reason;
    }

    public void setApproved_at(int approved_at) {
        this.approved_at = approved_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public void setFrom_b_id(String from_b_id) {
        this.from_b_id = from_b_id;
    }

    public void setFrom_passport_id(String from_passport_id) {
        this.from_passport_id = from_passport_id;
    }

    /**
     * Returns this, unlike the plain setters, so calls can be chained, e.g.
     * setFrom_userinfo(info).setTargetUserInfoEntity(target).
     */
    public FriendApplyBean setFrom_userinfo(HttpUserInfoBean from_userinfo) {
        this.from_userinfo = from_userinfo;
        return this;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public void setRefused_at(int refused_at) {
        this.refused_at = refused_at;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public FriendApplyBean setTargetUserInfoEntity(TargetUserInfoEntity targetUserInfoEntity) {
        this.targetUserInfoEntity = targetUserInfoEntity;
        return this;
    }

    public void setTo_b_id(String to_b_id) {
        this.to_b_id = to_b_id;
    }

    public void setTo_passport_id(String to_passport_id) {
        this.to_passport_id = to_passport_id;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }
}
