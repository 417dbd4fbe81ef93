/*
 * Holds a user profile as plain fields on top of BaseData, with no checks or conversions. Three
 * setters, setB_id, setLocation and setSignature, return this so they can be chained. For example,
 * bean.setB_id(id).setLocation(loc).setSignature(s) sets all three in one expression. The other
 * setters return void, so a chain must end at the first one of those.
 */
package com.cyneren.wfx.bean.my;

import com.cyneren.wfx.bean.BaseData;

public class HttpUserInfoBean extends BaseData {

    private String b_id;
    private String passport_id;
    private String thirdparty_user; //第三方用户id或 openid，如果有，就取第一个
    private String nickname;
    private String truename;
    private String location;
    private String mobile;
    private String email;
    /**
     * The codes are not enforced, so setGender(5) stores 5. An unset bean reads 0, the same as the
     * unknown code.
     */
    private int gender; // 0 - 未知 1 - 男 2 - 女
    /**
     * Stored as an int with no conversion. It reads 0 until set.
     */
    private int birthday;
    private String avatar;
    private String signature;
    /**
     * An int with no conversion. It reads 0 until set.
     */
    private int updated_at;

//***********************************************************
// getters


    public String getB_id() {
        return b_id;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public String getThirdparty_user() {
        return thirdparty_user;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTruename() {
        return truename;
    }

    public String getLocation() {
        return location;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public int getBirthday() {
        return birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    //***********************************************************
// setters


    public HttpUserInfoBean setB_id(String b_id) {
        this.b_id = b_id;
        // Returning this is what lets the next call in a chain run on the same bean.
        return this;
    }

    /**
     * Returns void, so this call cannot be chained after another.
     */
    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }

    public void setThirdparty_user(String thirdparty_user) {
        this.thirdparty_user = thirdparty_user;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public HttpUserInfoBean setLocation(String location) {
        this.location = location;
        return this;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public HttpUserInfoBean setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }
}
