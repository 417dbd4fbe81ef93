/*
 * Collects a phone number for password recovery, checks it, and asks the server through
 * RequestController to send a verification code. onClick validates the input and calls sendVerify.
 * The reply comes back through onResponseSuccess or onResponseFail. On success the app opens
 * ForgetVerifyCodeActivity with the number under "MOBILE" and closes this screen. The mobile field
 * is state shared by the two steps: onClick writes it before the request and onResponseSuccess
 * reads it.
 */
package com.cyneren.wfx.module.mine.login.forget_psd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

/**
 *  要求输入手机号
 */
public class ForgetPasswordFirst extends BaseActivity {
    private RequestController controller;
    @ViewInject(R.id.btnGetMobileCode)
    private Button btnGetVericode;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.editText_mobile)
    private EditText editTextMobile;
    /**
     * Holds the number last submitted. It is what the next screen receives, so it must be set
     * before the request goes out.
     */
    private String mobile = "";


    private void sendVerify(String phone) {
        controller.passport_verify_code(phone);
    }


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_forget_psd_first;
    }


    @Override
    public void onClick(View v) {
        if (v == btnGetVericode) {
            mobile = editTextMobile.getText().toString();
            String msg = "";
            // Blank input gets the "cannot be empty" toast, and a non-blank but invalid number
            // gets the format toast. Only a valid number returns early, with no toast.
            if (mobile != null && !mobile.trim().equals("")) {
                if (ValidateUtil.isMobile(editTextMobile.getText().toString().trim())) {
                    sendVerify(mobile);
                    return;
                } else {
                    msg = "手机号码不符合规范!";
                }
            } else {
                msg = "手机号码不能为空";
            }

            // 提示错误信息
            showCenterToast(msg);
        } else if (v == tv_back_title) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 点击获取验证码
        btnGetVericode.setOnClickListener(this);
        controller = new RequestController(this);

        tv_bar_title.setText("忘记密码");
        tv_back_title.setOnClickListener(this);

    }

    @Override
    public void onResponseFail(String tag, int statusCode, String msg) {
        super.onResponseFail(tag, statusCode, msg);
        dismissLoadingDialog();
    }

    @Override
    public void onResponseSuccess(int statusCode, String json) {
        super.onResponseSuccess(statusCode, json);
        dismissLoadingDialog();
        // 进入输入验证码界面
        Intent intent = new Intent(this, ForgetVerifyCodeActivity.class);
        intent.putExtra("MOBILE", mobile);
        startActivity(intent);
        finish();
    }
}
