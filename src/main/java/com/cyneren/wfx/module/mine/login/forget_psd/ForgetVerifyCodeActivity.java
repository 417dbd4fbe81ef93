/*
 * Lets the user enter the SMS code sent to the number passed in as "MOBILE", resend it on a timer
 * and submit it. onCreate starts a 60-second countdown at once, since the previous screen has
 * already requested a code. The resend button stays disabled until the inner VerifyCodeCountDown
 * finishes. onClick either resends and restarts the timer or posts the code with sendReq. Both
 * requests report back through onResponseSuccess, which tells them apart by status code. A passed
 * check opens ResetPassword with the number and the typed code, then closes this screen.
 */
package com.cyneren.wfx.module.mine.login.forget_psd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

// 校验手机验证码
public class ForgetVerifyCodeActivity extends BaseActivity {
    /**
     * Read from the "MOBILE" extra and used for the hint text, for resending and for submitting.
     */
    private String phoneNumber;
    private VerifyCodeCountDown countDown;
    private Button btnNextStop;
    @ViewInject(R.id.editText_mobile)
    private Button btnGetVerifyCode;
    private EditText editTextCode;
    private TextView textViewMessage;
    private RequestController controller;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;

    // 发起请求
    private void sendReq() {
        // 检测验证码是否为空
        String verfyCode = editTextCode.getText().toString();
        // Blank input only shows a toast and sends nothing.
        if (verfyCode != null && !verfyCode.trim().equals("")) {
            // 发起请求
            controller.post_passport_verify_code(phoneNumber, verfyCode);
        } else {
            showToast("验证码还未填写");
        }
    }

    private void sendVerify(String phone) {
        controller.passport_verify_code(phone);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_verify_code;
    }

    @Override
    public void onClick(View v) {
        if (v == btnGetVerifyCode) {
            sendVerify(phoneNumber);
            btnGetVerifyCode.setEnabled(false);
            // A fresh timer restarts the 60-second wait. The button is disabled first so it cannot
            // be pressed again before onFinish re-enables it.
            countDown = new VerifyCodeCountDown(60 * 1000, 1000);
            btnGetVerifyCode.setText("60秒");
            countDown.start();
        } else if (v == btnNextStop) {
            // 提交验证码
            sendReq();
        } else if (v == tv_back_title) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取电话号码
        phoneNumber = getIntent().getStringExtra("MOBILE");
        // 创建倒计时
        countDown = new VerifyCodeCountDown(60 * 1000, 1000);
        btnNextStop = (Button) findViewById(R.id.btnNextStop);
        // 获取验证码
        btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
        btnGetVerifyCode.setEnabled(false);
        btnGetVerifyCode.setText("60秒");
        // 输入的验证码
        editTextCode = (EditText) findViewById(R.id.editText_code);
        // 设置手机号码提示
        textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        // The number is spliced into HTML font tags so it shows in black between grey text.
        textViewMessage.setText(Html.fromHtml("<font color='#b1b1b1'>已发送验证码到</font>" + "<font color='#000000'>" + phoneNumber + "</font>" + "<font color='#b1b1b1'>，请稍后</font>"));
        // 获取验证码按钮
        btnGetVerifyCode.setOnClickListener(this);
        // 下一步
        btnNextStop.setOnClickListener(this);
        countDown.start();

        controller = new RequestController(this);

        tv_bar_title.setText("输入验证码");
        tv_back_title.setOnClickListener(this);
    }

    @Override
    public void onResponseFail(String tag, int statusCode, String msg) {
        super.onResponseFail(tag, statusCode, msg);
        dismissLoadingDialog();
        Toaster.showTextToast(this, msg);
    }

    @Override
    public void onResponseSuccess(int statusCode, String json) {
        super.onResponseSuccess(statusCode, json);
        dismissLoadingDialog();
        // Status 1007 only shows a toast and stays on this screen. Any other success status is
        // taken as a passed check and moves on.
        if (statusCode == 1007) {
            Toaster.showTextToast(this, "验证码发送成功");
        } else {
            Intent intent = new Intent(this, ResetPassword.class);
            intent.putExtra("MOBILE", phoneNumber);
            // The code is read again from the field when the response arrives. It is carried to
            // ResetPassword as "verifyCode" for the final request.
            intent.putExtra("verifyCode", editTextCode.getText().toString());
            startActivity(intent);
            finish();
        }
    }

    /**
     * 倒计时
     */
    class VerifyCodeCountDown extends AdvancedCountdownTimer {

        /**
         * Drives the resend button's label from the timer. Each tick rewrites the seconds left,
         * and the finish restores the label and enables the button.
         */
        public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            btnGetVerifyCode.setText("获取验证码");
            btnGetVerifyCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Integer division drops the remainder, so 45500 ms left shows "45秒".
            btnGetVerifyCode.setText(millisUntilFinished / 1000 + "秒");
        }

    }

}
