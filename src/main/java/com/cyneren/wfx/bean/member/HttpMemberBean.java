/*
 * Plain holder for a new customer's details and addresses, filled through its setters before being
 * sent. It has no logic and no defaults: unset fields stay null, including the address list.
 */
package com.cyneren.wfx.bean.member;

import com.cyneren.wfx.bean.address.HttpAddressBean;

import java.util.List;

/**
 * A customer as sent to the server when the shop creates one (JSON "data" field), together with
 * the customer's addresses.
 */
public class HttpMemberBean {

    private String nickname;
    /**
     * Kept apart from nickname; the two are set independently.
     */
    private String truename;
    private String mobile;
    private String note;
    /**
     * Addresses created along with the customer; left null when none are given.
     */
    private List<HttpAddressBean> address_arr;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<HttpAddressBean> getAddress_arr() {
        // Returns the held list itself, not a copy.
        return address_arr;
    }

    public void setAddress_arr(List<HttpAddressBean> address_arr) {
        this.address_arr = address_arr;
    }
}
