/*
 * Second registration step: shows the number passed under "MOBILE" and sends it, together with the
 * code the user enters, to verfyCodiForRegister. A 60-second countdown, started on entry and
 * restarted on each resend, keeps the resend button disabled and shows the seconds left. When the
 * countdown ends, the button is enabled again. A success with connection id 1003 counts as a
 * resend; any other success opens RegeditPasswordActivity with the number and closes this screen.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.BaseActivity;

public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener
{

	private Button btnGetVerifyCode;
	private Button btnNextStop;
	private myCountDown countDown;
	private String phoneNumber;
	private EditText editTextCode;
	private TextView textViewMessage;
	protected void onCreate(android.os.Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.str_title_ver_code);
		phoneNumber = getIntent().getStringExtra("MOBILE");
		btnGetVerifyCode= (Button) findViewById(R.id.btnGetVerifyCode);
		// Runs for 60 000 ms and ticks every 1000 ms; the label is set to 60 seconds so the button
		// shows a count before the first tick.
		countDown = new myCountDown(60*1000, 1*1000);
		btnGetVerifyCode.setText("60秒");
		btnNextStop= (Button) findViewById(R.id.btnNextStop);
		// The button stays disabled until the countdown's onFinish enables it.
		btnGetVerifyCode.setEnabled(false);
		
		editTextCode = (EditText) findViewById(R.id.editText_code);
		textViewMessage = (TextView) findViewById(R.id.textViewMessage);
		// The number is inserted into the HTML in black, between two grey phrases saying the code
		// was sent and asking the user to wait.
		textViewMessage.setText(Html.fromHtml("<font color='#b1b1b1'>已发送验证码到</font>"+"<font color='#000000'>"+phoneNumber+"</font>"+"<font color='#b1b1b1'>，请稍后</font>"));
		
		btnGetVerifyCode.setOnClickListener(this);
		btnNextStop.setOnClickListener(this);
		countDown.start();
		
	}

	@Override
	protected int getContentViewRes()
	{
		return R.layout.activity_verify_code;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnGetVerifyCode) 
		{
			// The button is disabled and a new 60-second countdown starts at once, without waiting
			// for the resend response.
			new RequestController(this).GetVerifyCodeForRegister(phoneNumber);
			btnGetVerifyCode.setEnabled(false);
			countDown = new myCountDown(60*1000, 1*1000);
			btnGetVerifyCode.setText("60秒");
			countDown.start();
		}
		else if (v == btnNextStop) 
		{
			sendReq();
			
		}
		
	}
	
	private void sendReq() 
	{
		String verifyCode = editTextCode.getText().toString();
		// Only emptiness after trimming is checked; the code is sent as typed.
		if (verifyCode == null || verifyCode.trim().equals("")) 
		{
			showCenterToast("验证码还未填写");
		} 
		else 
		{
			RequestController requestController = new RequestController(this);
			requestController.verfyCodiForRegister(phoneNumber, verifyCode);
		}
	}
	
	//验证成功
	public void onResponseSuccess(int connectionId, String response) 
	{
		super.onResponseSuccess(connectionId, response);
		// 1003 is the resend from the get-code button; any other success is the code accepted.
		if (connectionId == 1003) {
			showToast("发送验证码成功");
			return;
		}
		Intent intent = new Intent(this, RegeditPasswordActivity.class);
		intent.putExtra("MOBILE", phoneNumber);
		startActivity(intent);
		
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		finish();
	}
	//验证失败
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		hideLoadingDialog();
		// "17001" means a wrong code; any other error code shows a generic verification-failed
		// toast.
		if (errorCode.equals("17001")) {
			showToast("验证码错误");
		}else {
			showToast("验证失败");
		}
		
	}

	class myCountDown extends AdvancedCountdownTimer
	{

		public myCountDown(long futureTime, long interval) {
			super(futureTime, interval);
		}

		//在获取验证的倒数计时
		@Override
		public void onTick(long millisUntilFinished, int percent) 
		{
			// Integer division drops the remainder, so 59 400 ms left shows as "59秒".
			btnGetVerifyCode.setText((millisUntilFinished)/1000 + "秒");
		}
		
		
		@Override
		public void onFinish() 
		{
			// The label goes back to "get code" and the button accepts a resend.
			btnGetVerifyCode.setText("获取验证码");
			btnGetVerifyCode.setEnabled(true);
		}

		
	}
	
	

}
