/*
 * Logs in with a mobile number and password in two requests. The response to loginByMobile
 * (connection id 1000) carries an id that is passed to sendLoginRequest, and its response (1001)
 * is parsed as HttpInfo. When that result holds passport and shop_wfx, the shop id, passport id,
 * authenticated flag, bind flag and mobile are stored through PreferenceUtil, and passport_collect
 * is sent. The screen then opens MainActivity, or ChooseBActivity when the login was started from
 * "mobile" and "password" extras, returns RESULT_OK and finishes. The @ViewInject fields must
 * already be bound when onCreate uses them after super.onCreate.
 */
package com.cyneren.wfx.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.MainActivity;
import com.cyneren.wfx.view.forget_psd.ForgetPasswordFirst;
import com.cyneren.wfx.module.view.widget.LeeToolsClearEditText;

public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.editText_mobile) private LeeToolsClearEditText editText_mobile;
    @ViewInject(R.id.editText_password) private LeeToolsClearEditText editText_password;
    @ViewInject(R.id.tv_bar_title) private TextView tv_bar_title;
    @ViewInject(R.id.tv_back_title) private TextView tv_back_title;
    @ViewInject(R.id.btn_forgetPwd) private Button btn_forgetPwd;
    @ViewInject(R.id.btnLogin) private Button btnLogin;
    private RequestController controller;
    private HttpInfo info;

    /**
     * Set only when both extras arrive, and checked on the 1001 response to send the user to
     * ChooseBActivity instead of MainActivity.
     */
    private boolean isRegisterByClient = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new RequestController(this);
        btnLogin.setOnClickListener(this);
        tv_back_title.setOnClickListener(this);
        btn_forgetPwd.setOnClickListener(this);
        tv_bar_title.setText("登录");

        // Pre-fills the last saved mobile; extras below overwrite it.
        editText_mobile.setText(PreferenceUtil.getInstance(this).getMobilePhone());

        Intent intent = getIntent();

        // The local names are swapped: mobile holds the "password" extra and mobileName holds the
        // "mobile" extra, so the call below passes the number first and then the password.
        String mobile = intent.getStringExtra("password");
        String mobileName = intent.getStringExtra("mobile");

        // TextUtils.isEmpty treats null as empty, so both extras must be present and non-empty
        // before an automatic login runs.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobileName)) {
            isRegisterByClient = true;
            loginByMobile(mobileName, mobile);
            editText_mobile.setText(mobileName);
            editText_password.setText(mobile);
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected int getContentViewRes() {
        return R.layout.activity_mobile_login;
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_forgetPwd:
                Intent i = new Intent(MobileLoginActivity.this, ForgetPasswordFirst.class);
                startActivity(i);
                break;

            case R.id.tv_back_title:
                finish();
                break;

            case R.id.btnLogin:

                if (checkInfo()) {
                    loginByMobile(editText_mobile.getText().toString(), editText_password.getText().toString());
                }

                break;

            default:
                break;
        }
    }

    /**
     * The second parameter, name, carries the password, as the call in onClick shows.
     */
    private void loginByMobile(String mobile, String name) {
        controller.loginByMobile(mobile, name);
    }

    @Override public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // The loading dialog is dismissed for both response steps.
        disMissLoadingDiaLog();
        switch (connectionId) {

            case 1000:
                // Step one: the response's data id is the only value taken from it before the
                // second request.
                OAuth oauth = JSON.parseObject(response, OAuth.class);
                //用户取到auth token 后再取用户信息
                controller.sendLoginRequest(oauth.getData().getId());
                break;

            case 1001:

                info = JSON.parseObject(response, HttpInfo.class);
                // If any of these parts is missing, nothing is stored and the screen stays open
                // without a message.
                if (info != null && info.passport != null && info.shop_wfx != null) {
                    // Sent with the shop id and false before the preferences are written.
                    controller.passport_collect(info.shop_wfx.shop_id, false);
                    PreferenceUtil.getInstance(this).setShopId(info.shop_wfx.shop_id);
                    PreferenceUtil.getInstance(this).setPassportId(info.passport.passport_id);
                    // The authenticated value is stored as its string form through concatenation.
                    PreferenceUtil.getInstance(this).setAuth(info.shop_wfx.authenticated +"");
                    PreferenceUtil.getInstance(this).setBind(1);
                    // The mobile comes from the field, so the next onCreate pre-fills the number
                    // that last logged in.
                    PreferenceUtil.getInstance(this).setMobilePhone(editText_mobile.getText().toString());

                    Intent intent = new Intent(MobileLoginActivity.this, MainActivity.class);

                    if (isRegisterByClient) {
                        intent = new Intent(this, ChooseBActivity.class);
                    }

                    startActivity(intent);
                    // Gives RESULT_OK to any caller that started this screen for a result.
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override public void onResponseFail(String errorCode, int conectionId, String msg) {
        super.onResponseFail(errorCode, conectionId, msg);
        disMissLoadingDiaLog();
        // Only "0040312" gets a message, "wrong username or password"; other failures just close
        // the dialog.
        if (errorCode.equals("0040312")) {
            ToastUtil.showMessage(this, "用户名密码错误");
        }
    }

    /**
     * Checks run in order (empty mobile, empty password, then mobile format) on the untrimmed
     * text, and the first failure shows its toast and returns false.
     */
    private boolean checkInfo() {

        if (TextUtils.isEmpty(editText_mobile.getText().toString())) {
            ToastUtil.showMessage(this, "请填写手机号码");
            return false;
        } else if (TextUtils.isEmpty(editText_password.getText().toString())) {
            ToastUtil.showMessage(this, "请填写密码");
            return false;

        } else if (!ValidateUtil.isMobile(editText_mobile.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
