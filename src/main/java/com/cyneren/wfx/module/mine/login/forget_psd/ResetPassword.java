/*
 * Takes a new password twice and sends it along with the number and code carried from
 * ForgetVerifyCodeActivity. onCreate reads the "MOBILE" and "verifyCode" extras. onClick runs
 * checkInfo and calls reset only when it returns true. reset passes both extras and the password
 * to RequestController. A success response shows a toast and finishes. Both earlier recovery
 * screens finished themselves, so this returns to the screen that opened the flow.
 */
package com.cyneren.wfx.module.mine.login.forget_psd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

// 重置密码
public class ResetPassword extends BaseActivity {
    private String mobile;
    /**
     * Not entered on this screen. It comes from the previous screen and goes out unchanged with
     * the reset request.
     */
    private String verifyCode;
    private EditText editTextPassword;
    private EditText editTextConfirmPassword;
    @ViewInject(R.id.btnFinish)
    private Button btnFinish;
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    private RequestController controller;

    // 校验信息是否有误
    private boolean checkInfo() {
        String msg = "";
        if (TextUtils.isEmpty(editTextPassword.getText().toString().trim())) {
            msg = "密码没有填写";
        } else if (TextUtils.isEmpty(editTextConfirmPassword.getText().toString().trim())) {
            msg = "确认密码没有填写";
        } else {
            // 检测格式是否正确
            int count = editTextPassword.getText().toString().trim().length();
            // A length failure shows its toast and returns at once. The other failures set msg and
            // fall through to the shared toast at the end.
            if (count < 6 || count > 20) {
                msg = "请输入6-20个由数字、字母、下划线组成的密码";
                showToast(msg);
                return false;
            }
            count = editTextConfirmPassword.getText().toString().trim().length();
            if (count < 6 || count > 20) {
                msg = "请输入6-20个由数字、字母、下划线组成的密码";
                showToast(msg);
                return false;
            }
            // 两次密码是否一致
            String password = editTextPassword.getText().toString().trim();
            String again = editTextConfirmPassword.getText().toString().trim();
            // Both values are trimmed before comparing, so surrounding spaces in either field
            // don't count as a mismatch.
            if (!password.equals(again)) {
                msg = "两次密码不一致";
            } else {
                return true;
            }
        }
        showToast(msg);
        return false;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_reset_pass;
    }

    @Override
    public void onClick(View v) {
        if (v == btnFinish) {
            if (checkInfo()) {
                reset(mobile, editTextPassword.getText().toString());
            }
        } else if (v == tv_back_title) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = getIntent().getStringExtra("MOBILE");
        verifyCode = getIntent().getStringExtra("verifyCode");
        editTextPassword = (EditText) findViewById(R.id.editText_newPass);
        editTextConfirmPassword = (EditText) findViewById(R.id.editText_confirmPass);
        btnFinish = (Button) findViewById(R.id.btnFinish);
        // 完成
        btnFinish.setOnClickListener(this);
        controller = new RequestController(this);
        tv_bar_title.setText("重置密码");
        tv_back_title.setOnClickListener(this);

    }

    @Override
    public void onResponseFail(String tag, int statusCode, String msg) {
        super.onResponseFail(tag, statusCode, msg);
        Toaster.showTextToast(this, msg);
        dismissLoadingDialog();
    }

    @Override
    public void onResponseSuccess(int statusCode, String json) {
        super.onResponseSuccess(statusCode, json);
        Toaster.showTextToast(this, "修改成功");
        dismissLoadingDialog();
        finish();
    }

    /**
     * The mobile number serves as the username, and verifyCode is the one received from the
     * previous screen.
     */
    public void reset(String username, String password) {
        controller.reset_passport_verify_code(username, verifyCode, password);
    }


}
