/*
 * Logs in again silently with whatever credentials ShopConfig holds. A stored phone and password
 * take priority, then a stored WeChat openid and unionid; with neither, the user is logged out.
 * start() is the only entry that does this, and the other LoginContract methods do nothing here.
 * The sub-presenter it creates gets the same view, and onDestroy releases it and drops the view.
 */
package com.cyneren.wfx.module.mine.login;

import android.text.TextUtils;

import com.jalvador.comm.ShopConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

public class RefreshLoginInfoPresenter implements LoginContract.LoginPrestener {
    private MobileLoginPresenter mobileLoginPresenter;
    private WeChatLoginPresenter weChatLoginPresenter;
    private LoginContract.View mView;

    public RefreshLoginInfoPresenter(LoginContract.View view) {
        mView = view;
    }

    private void initialization() {

    }

    private boolean isMobileLogin() {
        // Both values must be non-empty. A saved phone with an empty password falls through to the
        // WeChat check.
        return !TextUtils.isEmpty(ShopConfig.getInstance().getLoginPhone()) && !TextUtils.isEmpty(ShopConfig.getInstance().getPassword());
    }

    private boolean isWeChatLogin() {
        ShopConfig config = ShopConfig.getInstance();
        return !TextUtils.isEmpty(config.getUnionId()) && !TextUtils.isEmpty(config.getOpenid());
    }

    public void refreshToken() {
        if (isMobileLogin()) {
            // Each refresh builds a new sub-presenter and keeps it in a field, so onDestroy can
            // release it.
            mobileLoginPresenter = new MobileLoginPresenter(mView).setName(ShopConfig.getInstance().getLoginPhone()).setPwd(ShopConfig.getInstance().getPassword());
            mobileLoginPresenter.startLogin();
        } else if (isWeChatLogin()) {
            weChatLoginPresenter = new WeChatLoginPresenter(mView);
            // reLogin receives openid first and unionid second.
            weChatLoginPresenter.reLogin(ShopConfig.getInstance().getOpenid(), ShopConfig.getInstance().getUnionId());
        } else {
            ShopConfig.getInstance().logout();
        }
    }

    @Override
    public void start() {
        refreshToken();
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onWxApiResp(BaseResp baseResp) {

    }

    @Override
    public void onDestroy() {
        if (mobileLoginPresenter != null) {
            mobileLoginPresenter.onDestroy();
        }
        if (weChatLoginPresenter != null) {
            weChatLoginPresenter.onDestroy();
        }
        // Dropping the view here means this presenter must not be used after destruction.
        mView = null;
    }

    @Override
    public void loginByMobile(String userName, String pwd) {

    }

    @Override
    public void loginByWeChat() {

    }
}
