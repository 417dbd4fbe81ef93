/*
 * Drives phone-number-and-password login. The caller sets name and pwd through the chaining
 * setters, then calls startLogin, which requests an OAuth token and passes it to the inherited
 * onOauthResponse. When onLoginFinished runs, it either saves the credentials into the ShopConfig
 * singleton and reports success to the view, or, if the response has no shop, registers one and
 * reruns startLogin. The isNeedChooseLike flag set on that registration path survives the rerun
 * and forces the success call to pass true.
 */
package com.cyneren.wfx.module.mine.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.login.HttpInfoShop_WFX;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

import okhttp3.Call;

public class MobileLoginPresenter extends BaseLoginPresenter {
    private String name;
    private String pwd;
    /**
     * Set only when a shop has to be registered first and never reset here, so it stays true for
     * every later success on this presenter instance.
     */
    private boolean isNeedChooseLike;

    public MobileLoginPresenter(LoginContract.View view) {
        super(view);
    }

    @Override
    public void onLoginFinished(HttpInfo info, Passport passport) {
        super.onLoginFinished(info, passport);
        // The base handling runs first, even when the passport is missing; this guard then skips
        // all shop handling.
        if (info == null || info.passport == null) return;
        HttpInfoShop_WFX shopWfx = info.shop_wfx;
        if (shopWfx != null) { // 已有店铺，登录成功
            // Stores the login phone and password, marks the account as bound and clears any
            // stored unionId and openid.
            ShopConfig settings = ShopConfig.getInstance();
            settings.setPassword(pwd);
            settings.setUnionId("");
            settings.setOpenid("");
            settings.setHasBind(1);
            settings.setLoginPhone(name);
            if (mView == null) return;
            // Passes true when the user has no nickname or a shop was just registered; for
            // example, an empty nickname gives true.
            mView.loginMobileSuccess(TextUtils.isEmpty(passport.getUserinfo().getNickname()) || isNeedChooseLike);
        } else { // 没有店铺时先注册店铺
            isNeedChooseLike = true;
            requestRegisterShop(info);
        }
    }

    private void requestRegisterShop(HttpInfo info) {
        // On success the response body is not read: the whole login reruns with the same name and
        // pwd.
        NetworkRepository.registerShop(info.passport.passport_id, "", "mobile_android", "app.android.wfx.default", new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                MobileLoginPresenter.this.mView.loginFailed();
                MobileLoginPresenter.this.mView.dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                MobileLoginPresenter.this.startLogin();
            }
        });
    }

    /**
     * Both setters must be called before startLogin, because the request reads these fields.
     */
    public MobileLoginPresenter setName(String name) {
        this.name = name;
        return this;
    }

    public MobileLoginPresenter setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    @Override
    public void startLogin() {
        NetworkRepository.getMobileOauthRequestCall(name, pwd).execute(new BaseHttpCallBack<OAuth>() {
            @Override
            public void onResponse(OAuth oAuth) {
                super.onResponse(oAuth);
                MobileLoginPresenter.this.onOauthResponse(oAuth);
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // The loading dialog is shown before the request; each failure path below
                // dismisses it.
                MobileLoginPresenter.this.mView.showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                MobileLoginPresenter.this.mView.dismissLoadingDialog();
                MobileLoginPresenter.this.mView.loginFailed();
            }

            @Override
            protected void onServerLogicError(String errorResult, String errorMsg) {
                MobileLoginPresenter.this.mView.dismissLoadingDialog();
                // Turns the server's error code and message into the text for the toast.
                final String msg = BaseHttpRequest.dealWithCommErrorCode(errorResult, errorMsg);
                // This runs on the network thread: the toast is shown on the main thread, and
                // onError, which follows there, calls loginFailed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MobileLoginPresenter.this.mView.showToast(msg);
                    }
                });
            }
        });
    }


}
