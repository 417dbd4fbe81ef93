/*
 * Routes login requests from the view to one of two sub-presenters, mobile or WeChat, and passes
 * WeChat activity-resume and SDK response events on to the WeChat one. Both sub-presenters share
 * the same view, and onDestroy tears them down and drops every reference.
 */
package com.cyneren.wfx.module.mine.login;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

public class LoginActivityPresenter implements LoginContract.LoginPrestener {
    private LoginContract.View mView;
    private MobileLoginPresenter mobileLoginPresenter;
    private WeChatLoginPresenter weChatLoginPresenter;

    public LoginActivityPresenter(LoginContract.View view) {
        mView = view;
        mobileLoginPresenter = new MobileLoginPresenter(mView);
        weChatLoginPresenter = new WeChatLoginPresenter(mView);
    }

    @Override
    public void loginByMobile(String username, String pwd) {
        // Mobile login starts only when the view's own checkInfo passes; otherwise nothing is
        // sent.
        if (mView.checkInfo())
            mobileLoginPresenter.setName(username)
                    .setPwd(pwd)
                    .startLogin();
    }

    @Override
    public void loginByWeChat() {
        weChatLoginPresenter.startLogin();
    }


    @Override
    public void onActivityResume() {
        // These null checks cover calls that arrive after onDestroy has cleared the
        // sub-presenters.
        if (weChatLoginPresenter != null)
            weChatLoginPresenter.onActivityResume();
    }


    @Override
    public void onWxApiResp(BaseResp baseResponse) {
        if (weChatLoginPresenter != null)
            weChatLoginPresenter.onResp(baseResponse);
    }



    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // Each sub-presenter is destroyed before the references are nulled, and the view is
        // released last.
        mobileLoginPresenter.onDestroy();
        weChatLoginPresenter.onDestroy();
        mobileLoginPresenter = null;
        weChatLoginPresenter = null;
        mView = null;
    }


}
