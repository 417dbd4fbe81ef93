/*
 * Final step of the reset: takes the phone number and code from the "MOBILE" and "verifyCode"
 * extras and checks the new password typed twice. It then sends number, code and password through
 * the controller, and only a checkInfo pass sends a request. A success reply toasts and closes the
 * screen; a failure shows the server's errorMsg and leaves the screen open for another try.
 */
package com.cyneren.wfx.view.forget_psd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.view.BaseActivity;

public class ResetPassword extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_back_title)
	private TextView tv_back_title;
	@ViewInject(R.id.tv_bar_title)
	private TextView  tv_bar_title;
	private EditText editTextPassword; // 输入的密码
	private EditText editTextConfirmPassword; // 输入确认密码
	@ViewInject(R.id.btnFinish)
	private Button btnFinish; // 提交按钮

	private String mobile;// 手机号
	private String verifyCode; // 验证码
	private RequestController controller;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		mobile = intent.getStringExtra("MOBILE");// 获得电话号码
		verifyCode = intent.getStringExtra("verifyCode");// 获得验证码

		// 实例化视图
		editTextPassword = (EditText) findViewById(R.id.editText_newPass);
		editTextConfirmPassword = (EditText) findViewById(R.id.editText_confirmPass);
		// Assigned by findViewById even though the field also carries a ViewInject annotation, so
		// the listener goes on the found view.
		btnFinish = (Button) findViewById(R.id.btnFinish);
		btnFinish.setOnClickListener(this);
		controller=new RequestController(this);
		tv_bar_title.setText("重置密码");
		tv_back_title.setOnClickListener(this);    //退出

	}

	@Override
	public void onClick(View v) {
		if (v == btnFinish) {
			// 提交
			if (checkInfo()) {
				reset(mobile, editTextPassword.getText().toString());
			}

		}else if(v==tv_back_title){//回退键
			finish();
		  }
	}

	@Override
	protected  int getContentViewRes(){

		return R.layout.activity_reset_pass;
	}

	/**
	 * 检查输入框内容
	 * 
	 * @return
	 */
	private boolean checkInfo() {
		// Stays false on every rejecting branch; only the final equality check sets it true.
		boolean b = false;
		// 判断密码输入框是否为空
		if (TextUtils.isEmpty(editTextPassword.getText().toString().trim())) {
			showToast("密码没有填写");
			// 判断确认密码输入框是否为空
		} else if (TextUtils.isEmpty(editTextConfirmPassword.getText()
				.toString().trim())) {
			showToast("确认密码没有填写");
		} else {
			// 判断密码长度
			int length = editTextPassword.getText().toString().trim().length();
			// Checks the trimmed length, 6 to 20 inclusive: "abc12" (5) fails and a 20-character
			// password passes; the characters themselves are not tested.
			if (length < 6 || length > 20) {
				showToast("请输入6-20个由数字、字母、下划线组成的密码");
				return false;
			}
			// 判断确认密码长度
			int confirmLength = editTextConfirmPassword.getText().toString()
					.trim().length();
			// The confirmation gets the same length rule, checked before the two texts are
			// compared.
			if (confirmLength < 6 || confirmLength > 20) {
				showToast("请输入6-20个由数字、字母、下划线组成的密码");
				return false;
			}
			// 判断两次密码是否相同
			if (!editTextPassword.getText().toString().trim()
					.equals(editTextConfirmPassword.getText().toString().trim())) {
				// Reached only when the trimmed texts differ, so "secret1 " and "secret1" count as
				// equal.
				showToast("两次密码不一致");
			} else {

				b = true;
			}
		}

		return b;
	}

	/**
	 * 
	 * @param mobile
	 * @param newPass
	 */
	public void reset(String mobile, String newPass) {
		// verifyCode is the code accepted on the previous screen, sent again with the number and
		// the new password.
		controller.reset_passport_verify_code(mobile, verifyCode, newPass);
	}




	//请求失败
	@Override
	public void onResponseFail(String tag, int id, String errorMsg) {
		super.onResponseFail(tag, id, errorMsg);
		ToastUtil.showMessage(this,errorMsg);
		disMissLoadingDiaLog();
	}

	@Override
	public void onResponseSuccess(int id, String json) {
		super.onResponseSuccess(id, json);
		ToastUtil.showMessage(this, "修改成功");
		disMissLoadingDiaLog();
		finish();

	}


}
