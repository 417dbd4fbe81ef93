/*
 * First registration screen: reads a mobile number, requires it to be non-empty and to pass
 * ValidateUtil.isMobile, then requests a registration verification code for it. On success it
 * opens VerifyCodeActivity with the number under "MOBILE" and finishes itself. On failure, error
 * code "19002" is reported as a number that is already registered, and any other code as a failed
 * send.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvador.comm.MLog;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

public class RegisterActivity extends BaseActivity implements View.OnClickListener 
{
	private Button btnGetVericode;
	private EditText editTextMobile;
	private RequestController requestController;
	
	protected void onCreate(android.os.Bundle savedInstanceState)
	 {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.str_title_register);
		editTextMobile= (EditText) findViewById(R.id.editText_mobile);
		btnGetVericode= (Button) findViewById(R.id.btnGetMobileCode);
		btnGetVericode.setOnClickListener(this);
		requestController = new RequestController(this);
		
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_register;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnGetVericode) 
		{
			// Validation uses the trimmed text, but sendVerify gets the text as typed, including
			// any surrounding spaces.
			String mobile =editTextMobile.getText().toString();
			if (mobile ==null || mobile.trim().equals("")) 
			{
				showCenterToast("手机号码不能为空");
			}else 
			{
				if (!ValidateUtil.isMobile(editTextMobile.getText().toString().trim())){
					showCenterToast("手机号码不符合规范!");
				}else {
				sendVerify(mobile);
				}
			}

		}
	}
	
	private void sendVerify(String mobile) 
	{
		requestController.GetVerifyCodeForRegister(mobile);
	}

	public void onResponseSuccess(int connectionId, String response) 
	{
		super.onResponseSuccess(connectionId, response);
		hideLoadingDialog();
		MLog.e("test",response);
		ToastUtil.showMessage(this, "发送验证码成功");
		Intent intent = new Intent(this, VerifyCodeActivity.class);
		// The number is read from the field again, not taken from the request, so the next screen
		// gets whatever the field holds when the response arrives.
		intent.putExtra("MOBILE", editTextMobile.getText().toString());
		intentToActivity(intent, true, true);;
		finish();

	}
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		hideLoadingDialog();
		// "19002" is the only code given its own message, "number already registered".
		if (errorCode.equals("19002")) {
			showToast("手机号码已注册");
		}else {
			showToast("发送验证码失败");
		}
	}

	/**
	 * Back navigation adds a fade transition before the screen closes.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}
}
