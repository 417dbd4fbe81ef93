/*
 * Lets a user who has no account yet choose a nickname before signing in. The screen shows the
 * incoming nickname and avatar, and confirming calls sendShop with the open id, the union id from
 * PreferenceUtil, the edited nickname and the avatar URL. The responses then chain. On 1007 OAuth
 * is rerun and the nickname is saved. On 1000 the OAuth data id is used to log in. On 1001 the
 * session is stored and the user is routed to BindPhoneActivity or MainActivity. RESULT_OK is set
 * each time so LoginActivity, which started this screen for result 2007, closes as well.
 */
package com.cyneren.wfx.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

public class CreateShopActivity extends BaseActivity{
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;
	@ViewInject(R.id.tv_bar_right_title)
	private TextView tv_bar_right_title;
	/**
	 * Editable, pre-filled with the incoming nickname.
	 */
	@ViewInject(R.id.user_name)
	private EditText username_tv;
	@ViewInject(R.id.logo)
	private CircleImageView user_img;	
	private RequestController controller;
	/**
	 * unionid comes from the Intent extra and is used only for the OAuth rerun; sendShop reads the
	 * union id from preferences instead.
	 */
	private String nick_name,img_url,open_id,unionid;
	private HttpInfo info;
	@Override
	protected int getContentViewRes() {
		return R.layout.login_create_shop;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_bar_title.setText("昵称设置");
		tv_bar_right_title.setText("确定");
		controller = new RequestController(this);
		nick_name = this.getIntent().getStringExtra("nick_name");
		open_id = this.getIntent().getStringExtra("open_id");
		img_url = this.getIntent().getStringExtra("headimgurl");
		unionid = this.getIntent().getStringExtra("unionid");
		username_tv.setText(nick_name);
		Glide.with(this).load(img_url).asBitmap().placeholder(R.drawable.default_avatar).into(user_img);
	}
	
	@OnClick({R.id.btn_getcode,R.id.tv_bar_right_title})
	private void onViewClick(View v){
		// Only the title-bar text has a case; a btn_getcode click matches nothing and does
		// nothing.
		switch(v.getId()){
		
			case R.id.tv_bar_right_title:
				if(checkInfo()){
					// Read again at submit time so that the user's edits are what gets sent.
					nick_name =  username_tv.getText().toString();
					controller.sendShop(open_id,PreferenceUtil.getInstance(this).getUnionid(),nick_name,img_url);
				}
				break;
		
		}
	}
	/**
	 * Validates the nickname field, not a phone: it fails only when the text is empty.
	 */
	private boolean checkPhone(){
		boolean is_true= false;
		if(TextUtils.isEmpty(username_tv.getText().toString())){
			Toast.makeText(CreateShopActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
			return is_true;
		}
		is_true = true;
		return is_true;
	}
	
	private boolean checkInfo(){
		boolean is_true = false;
		if(checkPhone()){
			is_true = true;
		}
		return is_true;
	}
	
	
	@Override
	public void onResponseFail(String errorCode, int conectionId, String msg) {
		super.onResponseFail(errorCode, conectionId, msg);
		// A failure on 1007 gets a fixed message about special characters and emoji; other
		// failures show the server's message.
		if(conectionId==1007){
			
			ToastUtil.showMessage(this, "昵称不能含有特殊字符与表情");
		}else{
			ToastUtil.showMessage(this, msg);
		}
		
		disMissLoadingDiaLog();
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		disMissLoadingDiaLog();
		switch(connectionId){
			case 1000:
				OAuth oauth = JSON.parseObject(response, OAuth.class);
				// The id inside the OAuth data becomes the key for the login request, whose result
				// returns as 1001.
				controller.sendLoginRequest(oauth.getData().getId());
				break;
			case 1001:
				info = JSON.parseObject(response, HttpInfo.class);
	            // Without a passport nothing happens, and the user stays on this screen.
	            if(null != info && null != info.passport){
	            	PreferenceUtil.getInstance(this).setOpenid(open_id);
	            	// info.shop_wfx is dereferenced whenever a passport is present.
	            	PreferenceUtil.getInstance(this).setShopId(info.shop_wfx.shop_id);
	            	PreferenceUtil.getInstance(this).setPassportId(info.passport.passport_id);
	            	PreferenceUtil.getInstance(this).setAuth(info.shop_wfx.authenticated+"");
	            	PreferenceUtil.getInstance(this).setBind(info.passport.has_bind);
	            
	            	// has_bind == 2 sends the user to bind a phone; any other value goes straight
	            	// to the main screen.
	            	if(info.passport.has_bind ==2){
	            		Intent intent = new Intent(this,BindPhoneActivity.class);
	            		// The nickname saved in the 1007 step takes priority over the one received
	            		// in the Intent.
	            		if(!TextUtils.isEmpty(PreferenceUtil.getInstance(this).getNickName())){
	            			nick_name = PreferenceUtil.getInstance(this).getNickName();
	            		}
	            		intent.putExtra("nick_name", nick_name);
						intent.putExtra("headimgurl", img_url);
						intent.putExtra("open_id", open_id);
						startActivity(intent);
						// Setting RESULT_OK before finish makes LoginActivity's onActivityResult
						// finish the login screen too.
						setResult(RESULT_OK);
						finish();
	            	}else{
		            	Intent intent = new Intent( this, com.cyneren.wfx.view.MainActivity.class );
		        		startActivity( intent );
		        		setResult(RESULT_OK);
		        		finish();
	            	}
				
	            }
				break;
			//昵称设置
			case 1007:
				//重新认证
				controller.sendOauthRequest(open_id, unionid, true);
				// Saved so that the 1001 handler can forward the chosen name to BindPhoneActivity.
				PreferenceUtil.getInstance(this).setNickName(username_tv.getText().toString());
				break;
		}
	}
}
