/*
 * Lets a user confirm or edit a nickname shown beside an avatar, then runs three requests in a
 * chain: creating the shop with the open id, union id, nickname and avatar URL; fetching OAuth
 * credentials; and logging in with the id those credentials return. Each request starts only from
 * the previous one's success callback, and a single loading dialog stays up across the whole
 * chain. After login the user goes either to a phone-binding screen or to the main screen, and
 * this screen finishes with RESULT_OK.
 */
package com.cyneren.wfx.module.mine.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import java.io.IOException;

import com.bumptech.glide.Glide;

import okhttp3.Call;

import org.json.JSONException;

public class CreateShopActivity extends BaseActivity {
    @ViewInject(R.id.logo)
    private CircleImageView  user_img;
    @ViewInject(R.id.user_name)
    private EditText         username_tv;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView         tv_bar_right_title;
    @ViewInject(R.id.tv_bar_title)
    private TextView         tv_bar_title;
    /**
     * Assigned in requestLogin's success callback; onFinishCreate reads info.passport, so it must
     * run only after that assignment.
     */
    private HttpInfo         info;
    private String           img_url;
    /**
     * Starts as the intent extra and is replaced by the edited field text when the user confirms.
     */
    private String           nick_name;
    private RequestController controller;
    private String           open_id;
    private String           unionid;

    /**
     * The only gate before the network chain starts; it passes exactly when checkPhone passes.
     */
    private boolean checkInfo() {
        if (!checkPhone()) {
            return false;
        }
        return true;
    }

    private boolean checkPhone() {
        // Rejects only a zero-length nickname: "" shows the toast and returns false, but " "
        // passes because isEmpty checks length, not whitespace.
        if (TextUtils.isEmpty(username_tv.getText().toString())) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void onFinishCreate() {
        Intent intent;
        // A has_bind value of 2 sends the user to BindPhoneActivity with the profile extras; any
        // other value goes to the main screen.
        if (info.passport.has_bind == 2) {
            intent = new Intent(this, BindPhoneActivity.class);
            // Falls back to the nickname stored in ShopConfig only when the local one is empty and
            // the stored one is not.
            if (TextUtils.isEmpty(nick_name) && !TextUtils.isEmpty(ShopConfig.getInstance().getNickName())) {
                nick_name = ShopConfig.getInstance().getNickName();
            }
            intent.putExtra("nick_name", nick_name);
            intent.putExtra("headimgurl", img_url);
            intent.putExtra("open_id", open_id);
        } else {
            intent = UiHelper.getMainIntent(this);
        }
        // Start the next screen, report RESULT_OK to the caller, then finish so Back does not
        // return here.
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.login_create_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_bar_title.setText("昵称设置");
        tv_bar_right_title.setText("确定");
        controller = new RequestController(this);
        // Extras not passed come back as null.
        nick_name = getIntent().getStringExtra("nick_name");
        open_id = getIntent().getStringExtra("open_id");
        img_url = getIntent().getStringExtra("headimgurl");
        unionid = getIntent().getStringExtra("unionid");
        username_tv.setText(nick_name);
        Glide.with(this).load(img_url).asBitmap()
                .placeholder(R.drawable.default_avatar).into(user_img);
    }

    /**
     * Bound to the title-bar confirm button through the xUtils annotation rather than a listener
     * set in code.
     */
    @OnClick(R.id.tv_bar_right_title)
    private void onViewClick(View V) {
        switch (V.getId()) {
            case R.id.tv_bar_right_title:
                if (checkInfo()) {
                    // Read after validation so the request, ShopConfig and any bind screen all use
                    // the edited value.
                    nick_name = username_tv.getText().toString();
                    NetworkRepository.requestAdminShop(open_id, unionid,nick_name,img_url, new BaseHttpCallBack<String>() {
                        @Override
                        public void onBefore(OkHttpRequest request) {
                            super.onBefore(request);
                            // The dialog shown here is dismissed only by this onError, by
                            // requestOauth's onError, or by requestLogin's onAfter.
                            showLoadingDialog("");
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            // Stores the nickname that onFinishCreate can fall back on, before the
                            // OAuth step begins.
                            ShopConfig.getInstance().setNickName(username_tv.getText().toString());
                            requestOauth();
                        }

                    });
                }
                break;
        }
    }

    private void requestLogin(String oauth_id) {
        NetworkRepository.requestLogin(oauth_id, new BaseHttpCallBack<HttpInfo>() {

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public HttpInfo parseNetworkResponse(LocalResponse arg0) throws IOException, JSONException {
                HttpInfo i = super.parseNetworkResponse(arg0);
                // Persists the parsed login info before onResponse receives it.
                HttpInfo.save(i);
                return i;
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(HttpInfo response) {
                super.onResponse(response);
                // Stored even when null, so info always reflects the latest login response.
                info = response;
                // The services start and onFinishCreate (which reads info.passport) runs only when
                // a passport is present; without one the screen stays and onAfter dismisses the
                // dialog.
                if (info != null && info.passport != null) {
                    ShopConfig.getInstance().setOpenid(open_id);
                    UiHelper.startPreRefresh(false, -1);
                    UiHelper.startImService();
                    UiHelper.startUpdateTime();
                    onFinishCreate();
                }
            }
        });
    }

    private void requestOauth() {
        NetworkRepository.requestOauth(open_id, unionid, new BaseHttpCallBack<OAuth>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(OAuth response) {
                super.onResponse(response);
                ShopConfig.getInstance().setAccessToken(response.getAccess_token());
                // The token time is wall-clock milliseconds taken when the response arrives.
                ShopConfig.getInstance().setAccessTokenTime(System.currentTimeMillis());
                // The id from the OAuth data is the account id sent to the login request.
                requestLogin(response.getData().getId());
            }

        });
    }

}
