/*
 * Runs the WeChat login as a chain of callbacks in which each step's success starts the next. An
 * auth code, from onResp or, after a pause, from DataSource in onActivityResume, goes to
 * requestAccessToken. Its reply fills openId and unionId and starts requestUserInfo, which fills
 * the profile fields and calls requestOauth. Those four fields are shared state read by the later
 * steps, by toCreateShop and by onLoginFinished. Every failure ends in onWeChatFailed, and the
 * callbacks recheck mView because onDestroy clears it while requests may still be running.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.ShopConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat login: asks the WeChat app for an auth code, exchanges it for the access token and the
 * user's openid/unionid, reads the WeChat profile, then logs in by openid/unionid (reLogin does only
 * this last step with the stored ids). A user without a shop (error 0040312) goes to
 * CreateShopActivity, an unbound one to the bind-phone screen.
 */
public class WeChatLoginPresenter extends BaseLoginPresenter {
    /** OAuth error code for a WeChat user who has no shop yet. */
    private static final String ERROR_NO_SHOP = "0040312";

    private String openId;
    private String unionId;
    private String nickName;
    private String headImgUrl;
    private String oauthErrorCode;

    public WeChatLoginPresenter(LoginContract.View view) {
        super(view);
        flag = WECHAT_FLAG;
    }

    @Override
    public void startLogin() {
        IWXAPI api = mView.getWXAPI();
        // Without the SDK handle or an installed WeChat app, no request is sent and only a toast
        // is shown.
        if (api == null || !api.isWXAppInstalled()) {
            mView.showToast(R.string.wechat_client_inavailable);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the scope that allows the profile to be read later in
        // requestUserInfo.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_test";
        api.sendReq(req);
    }

    /**
     * The WeChat app's answer to the auth request sent by startLogin.
     */
    public void onResp(BaseResp resp) {
        // Cancelled or failed answers, and answers to other request kinds, are dropped silently;
        // no loading dialog has been shown yet at this point.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            requestAccessToken(((SendAuth.Resp) resp).code);
        }
    }

    /**
     * A code left by the WeChat callback screen while this screen was paused is used here.
     */
    @Override
    public void onActivityResume() {
        String code = DataSource.getWechat_code();
        // The code is cleared before use, so each stored code is exchanged only once even if
        // onActivityResume runs again.
        if (!TextUtils.isEmpty(code)) {
            DataSource.setWechat_code(null);
            requestAccessToken(code);
        }
    }

    /**
     * Logs in again with the ids stored by an earlier WeChat login.
     */
    public void reLogin(String openId, String unionId) {
        // The profile fields are not refilled here. The bind or create-shop screen therefore gets
        // whatever nickName and headImgUrl an earlier flow left in this presenter, or null.
        this.openId = openId;
        this.unionId = unionId;
        requestOauth();
    }

    private void requestAccessToken(String code) {
        NetworkRepository.requestWeChat_access_token(code, new BaseHttpCallBack<String>() {
            @Override
            public String parseNetworkResponse(LocalResponse response) {
                // The raw body is passed on as a String and parsed by hand in onResponse.
                return response.responseStr;
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                if (mView != null) {
                    mView.showLoadingDialog("");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                onWeChatFailed();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws when a key is missing. A reply without openid, unionid or
                    // access_token, such as an error body, therefore ends in onWeChatFailed.
                    openId = obj.getString("openid");
                    unionId = obj.getString("unionid");
                    requestUserInfo(obj.getString("access_token"), openId);
                } catch (JSONException e) {
                    onWeChatFailed();
                }
            }
        });
    }

    private void requestUserInfo(String accessToken, String openid) {
        NetworkRepository.requestWeChatUserInfo(accessToken, openid, new BaseHttpCallBack<String>() {
            @Override
            public String parseNetworkResponse(LocalResponse response) {
                return response.responseStr;
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                onWeChatFailed();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // optString yields an empty string for missing keys, so these lines never
                    // throw; only a body that is not JSON reaches the catch.
                    nickName = obj.optString("nickname");
                    headImgUrl = obj.optString("headimgurl");
                } catch (JSONException e) {
                    // the profile only fills the bind / create-shop screens
                }
                // Login goes ahead whether or not the profile was read.
                requestOauth();
            }
        });
    }

    private void requestOauth() {
        // Cleared first so that an error code from an earlier attempt cannot steer this attempt's
        // onError.
        oauthErrorCode = null;
        NetworkRepository.getWeChatOauthRequestCall(openId, unionId).execute(new BaseHttpCallBack<OAuth>() {
            @Override
            public void onResponse(OAuth oAuth) {
                super.onResponse(oAuth);
                if (mView == null) {
                    return;
                }
                onOauthResponse(oAuth);
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                if (mView != null) {
                    mView.showLoadingDialog("");
                }
            }

            @Override
            protected void onServerLogicError(String errorCode, String errorMsg) {
                // Recorded for onError to read. The no-shop code skips the base handling, so the
                // user is sent on to create a shop instead.
                oauthErrorCode = errorCode;
                if (!ERROR_NO_SHOP.equals(errorCode)) {
                    super.onServerLogicError(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (mView == null) {
                    return;
                }
                // The no-shop case is not treated as a failure: the dialog is dismissed and
                // CreateShopActivity opens. Any other error reports loginFailed, including a
                // network error where oauthErrorCode stays null.
                if (ERROR_NO_SHOP.equals(oauthErrorCode)) {
                    mView.dismissLoadingDialog();
                    toCreateShop();
                } else {
                    onWeChatFailed();
                }
            }
        });
    }

    private void toCreateShop() {
        // Uses mView's context; the only caller has already checked mView for null.
        Intent intent = new Intent(mView.getContext(), CreateShopActivity.class);
        intent.putExtra("nick_name", nickName);
        intent.putExtra("headimgurl", headImgUrl);
        intent.putExtra("open_id", openId);
        intent.putExtra("unionid", unionId);
        mView.getContext().startActivity(intent);
    }

    private void onWeChatFailed() {
        if (mView == null) {
            return;
        }
        mView.dismissLoadingDialog();
        mView.loginFailed();
    }

    @Override
    public void onLoginFinished(HttpInfo info, Passport passport) {
        super.onLoginFinished(info, passport);
        // Nothing is stored when the reply has no passport or the view is gone; the base handling
        // above has already run either way.
        if (info == null || info.passport == null || mView == null) {
            return;
        }
        ShopConfig settings = ShopConfig.getInstance();
        settings.setOpenid(openId);
        settings.setUnionId(unionId);
        // Phone and password are set empty, so only the WeChat ids remain stored as login data.
        settings.setLoginPhone("");
        settings.setPassword("");
        mView.dismissLoadingDialog();
        // has_bind 2 is stored as is and sends the user to the bind-phone screen with the profile
        // and openId. Any other value is stored as 1 and completes the login.
        if (info.passport.has_bind == 2) {
            settings.setHasBind(2);
            mView.toBindPhoneActivity(nickName, headImgUrl, openId);
        } else {
            settings.setHasBind(1);
            mView.loginWXSuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown. Every callback checks mView, directly or through
        // onWeChatFailed, so replies that arrive later are ignored.
        mView = null;
    }
}
