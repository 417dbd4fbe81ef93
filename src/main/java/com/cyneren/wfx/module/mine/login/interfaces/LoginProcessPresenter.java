/*
 * Declares a login process: startLogin, onLoginFinished with an HttpInfo error and a Passport, and
 * onDestroy.
 */
package com.cyneren.wfx.module.mine.login.interfaces;

import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.Passport;

/**
 * 登录的过程
 */
public interface LoginProcessPresenter {
    void startLogin();

    void onLoginFinished(HttpInfo error, Passport passport);

    void onDestroy();


}
