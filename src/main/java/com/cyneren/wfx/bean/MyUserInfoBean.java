/*
 * One private field behind a getter and a setter; getUserinfo returns null until the field has
 * been set.
 */
package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.my.HttpUserInfoBean;

/**
 * Reply of the user-info lookup by b_id: the profile sits under "userinfo".
 */
public class MyUserInfoBean {

    private HttpUserInfoBean userinfo;

    public HttpUserInfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(HttpUserInfoBean userinfo) {
        this.userinfo = userinfo;
    }
}
