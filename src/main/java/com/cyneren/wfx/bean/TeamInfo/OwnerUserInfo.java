/*
 * Holds one user's profile as eight String fields (avatar, birthday, gender, location, mobile,
 * nickname, signature and update time). Plain getters read them, and each setter returns the same
 * object so calls can be chained.
 */
package com.cyneren.wfx.bean.TeamInfo;

import com.cyneren.wfx.bean.BaseData;

public class OwnerUserInfo extends BaseData {
    private String avatar;
    private String birthday;
    private String gender;
    private String location;
    private String mobile;
    private String nickname;
    private String signature;
    private String updated_at;

    public String getAvatar() {
        return this.avatar;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getGender() {
        return this.gender;
    }

    public String getLocation() {
        return this.location;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    /**
     * Every setter stores its argument unchanged, null included, and returns this, so new
     * OwnerUserInfo().setNickname(n).setMobile(m) fills two fields in one expression.
     */
    public OwnerUserInfo setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public OwnerUserInfo setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public OwnerUserInfo setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public OwnerUserInfo setLocation(String location) {
        this.location = location;
        return this;
    }

    public OwnerUserInfo setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public OwnerUserInfo setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public OwnerUserInfo setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    /**
     * The getter and setter keep the underscore of the field, so the bean property they expose is
     * named updated_at. The value is a String here, unlike the long updated_at of TeamMember.
     */
    public OwnerUserInfo setUpdated_at(String updatedAt) {
        this.updated_at = updatedAt;
        return this;
    }
}
