/*
 * Signs a third-party account holder up to a phone number. The screen shows the nickname and
 * avatar passed in by the caller. The user can request a verification code for the typed phone,
 * then submit the phone, the code, the open id and the stored union id through RequestController.
 * Results arrive asynchronously in onResponseSuccess and onResponseFail, keyed by connection id.
 * On 1008 the bind flag, passport id and possibly a shop id are written to PreferenceUtil and the
 * user moves on to ChooseBActivity. The inner countdown keeps the code button disabled between
 * requests.
 */
package com.cyneren.wfx.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity{
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;
	@ViewInject(R.id.tv_bar_right_title)
	private TextView tv_bar_right_title;
	@ViewInject(R.id.edit_phone)
	private EditText phone_edit;
	@ViewInject(R.id.edit_code)
	private EditText code_edit;
	@ViewInject(R.id.btn_getcode)
	private Button code_btn;
	@ViewInject(R.id.btn_submit)
	private Button submit_btn;
	@ViewInject(R.id.logo)
	private CircleImageView user_img;
	@ViewInject(R.id.user_name)
	private TextView username_tv;
	/**
	 * Replaced with a fresh timer on every code request, so each tap that passes checkPhone starts
	 * its own 59-second run.
	 */
	private myCountDown countDown;
	private RequestController controller;
	/**
	 * Filled from the nick_name, open_id and headimgurl extras, which LoginActivity and
	 * CreateShopActivity put in before starting this screen.
	 */
	private String nick_name,img_url,open_id;
	@Override
	protected int getContentViewRes() {
		return R.layout.login_bind_phone;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		countDown =  new myCountDown(59000,1000);
		tv_bar_title.setText("绑定手机号");
		tv_bar_right_title.setText("确定");
		controller = new RequestController(this);
		nick_name = this.getIntent().getStringExtra("nick_name");
		open_id = this.getIntent().getStringExtra("open_id");
		img_url = this.getIntent().getStringExtra("headimgurl");
		username_tv.setText(nick_name);
		Glide.with(this).load(img_url).asBitmap().placeholder(R.drawable.default_avatar).into(user_img);
	}
	/**
	 * The title-bar right text ("确定") acts as the submit control; btn_getcode requests a code.
	 */
	@OnClick({R.id.btn_getcode,R.id.tv_bar_right_title})
	private void onViewClick(View v){
		switch(v.getId()){
			case R.id.btn_getcode:
				//获取验证码
				if(checkPhone()){
					// The button is disabled and greyed before the request goes out, so repeated
					// taps cannot fire more code requests until onFinish re-enables it.
					code_btn.setEnabled(false);
					countDown =  new myCountDown(59000,1000);
					// The label starts at 59 to match the 59000 ms timer; the ticks then take over
					// the text.
					code_btn.setText(59+"秒");
					code_btn.setBackgroundColor(getResources().getColor(R.color.color_4d4d4d));
					countDown.start();
					// The union id comes from PreferenceUtil, where LoginActivity saved it after
					// the access-token response.
					controller.GetVerifyCodeRequest(phone_edit.getText().toString(),open_id,PreferenceUtil.getInstance(this).getUnionid(),"bind");
				}
				break;
			case R.id.tv_bar_right_title:
				//绑定第三方登录用户
				if(checkInfo()){
					// Only the code is trimmed; the phone is sent as typed because checkPhone has
					// already validated it.
					controller.sendBindThird(open_id,PreferenceUtil.getInstance(this).getUnionid(),phone_edit.getText().toString(),code_edit.getText().toString().trim(), "");
				}
				break;
		
		}
	}
	
	class myCountDown extends AdvancedCountdownTimer{
		public myCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// Integer division truncates, so 58400 ms left shows "58秒".
			code_btn.setText(millisUntilFinished/1000+"秒");
			
		}

		@Override
		public void onFinish() {
			// Restores the label and the highlight colour, and re-enables the button so a new code
			// can be requested.
			code_btn.setText("验证");
			code_btn.setEnabled(true);
			code_btn.setBackgroundColor(getResources().getColor(R.color.color_ju_hong));
		}
	}
	
	/**
	 * Returns false, with the same toast, both when the field is empty and when
	 * ValidateUtil.isMobile rejects it.
	 */
	private boolean checkPhone(){
		boolean is_true= false;
		if(TextUtils.isEmpty(phone_edit.getText().toString())){
			Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return is_true;
		}
		if( !ValidateUtil.isMobile(phone_edit.getText().toString())){
			Toast.makeText(BindPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return is_true;
		}
		is_true = true;
		return is_true;
	}
	
	/**
	 * The phone is checked first, so its toast takes precedence; the code is only checked for
	 * being non-empty.
	 */
	private boolean checkInfo(){
		boolean is_true = false;
		if(checkPhone()){
			if(TextUtils.isEmpty(code_edit.getText().toString())){
				Toast.makeText(BindPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return is_true;
			}
			
			is_true = true;
		}
		return is_true;
	}
	@Override
	public void onResponseFail(String errorCode, int conectionId, String msg) {
		super.onResponseFail(errorCode, conectionId, msg);
		ToastUtil.showMessage(this, msg);
		disMissLoadingDiaLog();
	}
	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		disMissLoadingDiaLog();
		switch(connectionId){
			case 1008:
				// Set before parsing, so the bind flag is stored even if the JSON below fails to
				// parse.
				PreferenceUtil.getInstance(this).setBind(1);
				try {
					JSONObject obj = new JSONObject(response);
					JSONObject passport = obj.getJSONObject("passport");
					String passport_id = passport.getString("passport_id");
					// shop_arr is optional. When several entries have is_wfx == 2, the last one
					// wins: entries a(2), b(2) leave "b" stored.
					if(obj.has("shop_arr")){
					JSONArray sharry = obj.getJSONArray("shop_arr");
						for(int k = 0; k< sharry.length(); k++){
							String shop_id = sharry.optJSONObject(k).getString("shop_id");
							if(sharry.optJSONObject(k).getInt("is_wfx")==2){
								PreferenceUtil.getInstance(this).setShopId(shop_id);
							}
						}
					}
					PreferenceUtil.getInstance(this).setPassportId(passport_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(BindPhoneActivity.this,ChooseBActivity.class);
				startActivity(intent);
				// Finished so that Back from ChooseBActivity does not return to the bind form.
				finish();
				
				break;
			case 1003:
				ToastUtil.showMessage(this, "验证码发送成功");
				break;
		}
	
	}
}
