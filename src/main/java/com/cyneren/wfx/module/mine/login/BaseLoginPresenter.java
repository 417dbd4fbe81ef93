/*
 * Carries a login from OAuth tokens to a ready session, leaving only startLogin to subclasses.
 * onOauthResponse stores the token and auth id in the ShopConfig singleton and, if a token is
 * present, calls requestLogin. That request saves the parsed HttpInfo, then fetches the passport,
 * copies its user info into ShopConfig and calls onLoginFinished. onLoginFinished stores the
 * passport as JSON and ends in startUpdateConfigInfo, which has the view refresh and start its
 * services. Failures reach the view through dismissLoadingDialog, showToast and loginFailed.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.login.HttpInfoShop_WFX;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;
import com.cyneren.wfx.module.mine.login.interfaces.LoginProcessPresenter;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;

public abstract class BaseLoginPresenter implements LoginProcessPresenter {

    public static final int MOBILE_FLAG = 2;
    public static final int WECHAT_FLAG = 1;
    protected LoginContract.View mView;

    /**
     * Starts at -1, matching neither MOBILE_FLAG nor WECHAT_FLAG, and is handed as-is to the
     * view's refresh in startUpdateConfigInfo.
     */
    protected int flag = -1;

    public BaseLoginPresenter(LoginContract.View view) {
        this.mView = view;
    }


    @Override
    public void onLoginFinished(HttpInfo info, Passport passportBean) {
        // Without a passport nothing is stored, the session is not set up and the view gets no
        // callback.
        if (info == null || info.passport == null) {
            return;
        }
        HttpInfoShop_WFX shop_wfx = info.shop_wfx;
        // The collect call is only made when the response names a shop.
        if (shop_wfx != null) {
            NetworkRepository.passport_collect(shop_wfx.shop_id);
        }
        ShopConfig shopConfig = ShopConfig.getInstance();
        shopConfig.setPassportInfo(JSON.toJSONString(info.passport));
        startUpdateConfigInfo();
    }


    public void onNewIntent(Intent intent) {

    }


    @Override
    public void onDestroy() {

    }

    public void onActivityResume() {

    }

    @Override
    public abstract void startLogin();

    protected void onOauthResponse(OAuth oauth) {
        // Token and auth id are written before the emptiness check, so an empty token still
        // replaces the stored one.
        ShopConfig shopConfig = ShopConfig.getInstance();
        shopConfig.setAccessToken(oauth.getAccess_token());
        shopConfig.setKeyAuthId(oauth.getData().getId());
        if (TextUtils.isEmpty(oauth.getAccess_token())) {
            mView.dismissLoadingDialog();

            mView.showToast("登录失败,数据错误");
            mView.loginFailed();
        } else {
            // The token time is only recorded for a non-empty token, right before the login
            // request uses the auth id.
            ShopConfig.getInstance().setAccessTokenTime(System.currentTimeMillis());
            requestLogin(oauth);
        }
    }


    protected void requestLogin(OAuth oauth) {
        NetworkRepository.requestLogin(oauth.getData().getId(),
                new BaseHttpCallBack<HttpInfo>() {
                    @Override
                    public void onResponse(final HttpInfo info) {
                        super.onResponse(info);


                        // When the login answer has no passport the flow stops here with no view
                        // callback.
                        if (info == null || info.passport == null) {
                            return;
                        }

                        Passport passport = info.passport;
                        // Second request, for the profile behind the passport id; only its success
                        // leads on to onLoginFinished.
                        NetworkRepository.requestPassport(passport.passport_id, new BaseHttpCallBack<Passport>() {
                            @Override
                            public void onResponse(Passport passportReponse) {
                                super.onResponse(passportReponse);
                                if (passportReponse == null) {
                                    return;
                                }

                                ShopConfig shopConfig = ShopConfig.getInstance();
                                shopConfig.setNickName(passportReponse.getUserinfo().getNickname());
                                shopConfig.setMobilePhone(passportReponse.getUserinfo().getMobile());
                                shopConfig.setAvatar(passportReponse.getUserinfo().getAvatar());
                                shopConfig.setSignature(passportReponse.getUserinfo().getSignature());

                                // Passes the first response, not the passport answer, so
                                // onLoginFinished reads the shop and passport from HttpInfo.
                                onLoginFinished(info, passportReponse);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                super.onError(call, e);
                            }
                        });

                    }

                    @Override
                    public HttpInfo parseNetworkResponse(LocalResponse response) throws IOException, JSONException {
                        // Runs before onResponse, so HttpInfo.save persists the parsed answer even
                        // when onResponse then stops for a missing passport.
                        HttpInfo info = super.parseNetworkResponse(response);
                        HttpInfo.save(info);
                        return info;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        // Network and parse failures close the dialog and let the view reset its
                        // login state.
                        mView.dismissLoadingDialog();
                        mView.loginFailed();
                    }

                    @Override
                    protected void onServerLogicError(String errorCode, String message) {
                        final String msg = BaseHttpRequest.dealWithCommErrorCode(errorCode, message);
                        // This runs on the network thread: the toast is shown on the main thread,
                        // and onError, which follows there, calls loginFailed.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mView.showToast(msg);
                            }
                        });
                    }
                });
    }


    protected void startUpdateConfigInfo() {
        // Without a view there is nothing to refresh, so the whole step is skipped.
        if (mView == null) {
            return;
        }
        mView.startPreReresh(false, flag);
        mView.startImService();
        mView.startUpdateTime();

    }
}
