/*
 * Second step of the reset: shows where the code went, runs a 60-second lock on the resend button,
 * and submits the typed code with the phone number. The number arrives as the "MOBILE" extra and
 * is reused for resends, the submit and the next screen. Both request kinds report back to the
 * same callbacks, so onResponseSuccess tells them apart by id. An id of 1007 means a resend; any
 * other id means a passed check, which opens ResetPassword with the number and the code.
 */
package com.cyneren.wfx.view.forget_psd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.view.BaseActivity;

public class ForgetVerifyCodeActivity extends BaseActivity implements View.OnClickListener {

	private EditText editTextCode; // 输入验证码
	@ViewInject(R.id.editText_mobile)
	private Button btnGetVerifyCode; // 获取验证码
	private TextView textViewMessage;
	private myCountDown countDown;
	private Button btnNextStop;

	private String phoneNumber;// 电话号码
	@ViewInject(R.id.tv_bar_title)
	private TextView  tv_bar_title;
	private RequestController controller;//网络请求相关

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("MOBILE");// 获得电话号码
		// 60000 ms in 1000 ms steps: the button stays disabled, starting at "60秒", until onFinish
		// re-enables it.
		countDown = new myCountDown(60000, 1000);// 验证码发送倒计时
		// 实例化视图
		btnNextStop = (Button) findViewById(R.id.btnNextStop); // 下一步
		// Assigned here by findViewById, replacing whatever the annotation above left in the
		// field.
		btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode); // 获取验证码
		btnGetVerifyCode.setEnabled(false);// 设置获取验证码按钮不可以使用
		btnGetVerifyCode.setText("60秒"); // 设置按钮显示文字
		editTextCode = (EditText) findViewById(R.id.editText_code); // 手机验证码输入框
		textViewMessage = (TextView) findViewById(R.id.textViewMessage); // 显示电话号码的文字
		// 设置电话号码文字
		textViewMessage.setText(Html.fromHtml("<font color='#b1b1b1'>已发送验证码到</font><font color='#000000'>"
				+ phoneNumber + "</font><font color='#b1b1b1'>，请稍后</font>"));
		btnGetVerifyCode.setOnClickListener(this);
		btnNextStop.setOnClickListener(this);
		countDown.start();

		controller=new RequestController(this);
		tv_bar_title.setText("忘记密码");
		tv_back_title.setOnClickListener(this);    //退出

	}

	@Override
	public void onClick(View v) {
		if (v == btnGetVerifyCode) {
			// 再次获取验证码
			// 发送验证码给服务器
			sendVerify(phoneNumber);

			btnGetVerifyCode.setEnabled(false);
			// The button only becomes clickable in the old timer's onFinish, so that timer has
			// ended before this new one replaces it.
			countDown = new myCountDown(60000, 1000);// 验证码发送倒计时
			btnGetVerifyCode.setText("60秒");
			countDown.start();
		}else if (v == btnNextStop) {// 下一步
			sendReq();
		  }else if(v==tv_back_title){//返回键
		    finish();
		}
	}

	@Override
	protected  int getContentViewRes(){
		return R.layout.activity_verify_code;
	}
	//准备开始下一步
	private void sendReq() {
		String password = editTextCode.getText().toString();
		// Blank or whitespace-only input stops here with a toast; otherwise the raw text is posted
		// with phoneNumber.
		if (password == null || (password != null && password.trim().equals(""))) {
			showToast("验证码还未填写");
			return;
		}

			controller.post_passport_verify_code(phoneNumber, password);

	}

	/**
	 * 发送验证码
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
		ToastUtil.showMessage(this,errorMsg);
	}

	@Override
	public void onResponseSuccess(int id, String json) {
		super.onResponseSuccess(id, json);
		disMissLoadingDiaLog();
		if(id==1007){//发送验证码
			ToastUtil.showMessage(this, "验证码发送成功");
		}else {//验证成功进入下一个页面
			Intent intent = new Intent(ForgetVerifyCodeActivity.this, ResetPassword.class);
			intent.putExtra("MOBILE", phoneNumber);
			// The code is read again from the box when the reply arrives, not kept from the
			// submit.
			intent.putExtra("verifyCode", editTextCode.getText().toString());
			startActivity(intent);
			this.finish();//销毁自己
		}
	}



	//倒计时对象
	class myCountDown extends AdvancedCountdownTimer {

		public myCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {

			// Integer division drops the fraction, e.g. 59400 ms left shows "59秒".
			btnGetVerifyCode.setText((millisUntilFinished / 1000) + "秒");
		}

		@Override
		public void onFinish() {

			btnGetVerifyCode.setText("获取验证码");
			btnGetVerifyCode.setEnabled(true);

		}

	}
}
