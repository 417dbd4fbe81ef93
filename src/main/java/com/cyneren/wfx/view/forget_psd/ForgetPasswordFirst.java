/*
 * Collects a phone number, checks it, and asks the server to send a verification code for the
 * password reset. A click on the code button reads the input box and rejects blank text and text
 * that ValidateUtil.isMobile refuses. It then calls the controller, and the reply arrives in
 * onResponseSuccess or onResponseFail. On success, the number saved in the mobile field is passed
 * on as the "MOBILE" extra to ForgetVerifyCodeActivity and this screen closes, so that field must
 * be set before the request goes out.
 */
package com.cyneren.wfx.view.forget_psd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.view.BaseActivity;

/**
 * @ClassName ForgetPasswordFirst
 * @Description 忘记密码第一个页面
 */
public class ForgetPasswordFirst extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.editText_mobile)
    private EditText   editTextMobile;   // 电话号码
    /**
     * Set on each click of the code button and read later by onResponseSuccess to forward the
     * number.
     */
    private String  mobile = "";    //电话号码
    // 获取验证码按钮
    @ViewInject(R.id.btnGetMobileCode)
    private Button btnGetVericode;
    private RequestController controller;
    @ViewInject(R.id.tv_bar_title)
    private TextView  tv_bar_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnGetVericode.setOnClickListener(this);
        controller=new RequestController(this);
        tv_bar_title.setText("忘记密码");
        tv_back_title.setOnClickListener(this);    //退出

    }
    @Override
    public void onClick(View v) {
        // Views are told apart by identity; tv_back_title is not declared here and comes from the
        // base class.
        if (v ==btnGetVericode) {
            // 获取输入框字符串
            mobile = this.editTextMobile.getText().toString();
            // 判断手机号码域是否为空
            if (mobile != null && !mobile.trim().equals("")) {
                if(!ValidateUtil.isMobile(editTextMobile.getText().toString().trim())){
                    showCenterToast("手机号码不符合规范!");
                    return;
                }
                //发请求
               sendVerify(mobile);
            } else {
                showCenterToast("手机号码不能为空");
            }
        }else if(v==tv_back_title){//返回键
            finish();
        }
    }



    @Override
    protected  int getContentViewRes(){
        return R.layout.activity_forget_psd_first;
    }

    /**
     * 发送验证码
     *
     * @param mobile
     */
    private void sendVerify(String mobile) {
        controller.passport_verify_code(mobile);
    }



    //请求失败
    @Override
    public void onResponseFail(String tag, int id, String errorMsg) {
        super.onResponseFail(tag, id, errorMsg);
        disMissLoadingDiaLog();
        // A fixed message is shown in place of errorMsg for every failed reply.
        ToastUtil.showMessage(this, "手机尚未注册");
    }

    @Override
    public void onResponseSuccess(int id, String json) {
        super.onResponseSuccess(id, json);
        disMissLoadingDiaLog();
        Intent intent = new Intent(ForgetPasswordFirst.this, ForgetVerifyCodeActivity.class);
        intent.putExtra("MOBILE", mobile);
        startActivity(intent);
        this.finish();//销毁自己
    }
}
