/*
 * Entry screen for sign-in by WeChat, by phone or by registration. The WeChat path sends a
 * SendAuth request through the WeChat SDK. onResume then exchanges any code held in DataSource via
 * GetWeChat_access_token. The responses chain 1005 (token, open id, union id) to 1004 (nickname,
 * avatar), then to an OAuth request, to 1000, to a login request, and finally to 1001. That last
 * step stores the session and opens BindPhoneActivity or MainActivity. The fields nick_name,
 * img_url, open_id and unionid carry values between these steps. Error "0040312" routes the user
 * to CreateShopActivity instead.
 */
package com.cyneren.wfx.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.OAuth;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.mine.login.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements IWXAPIEventHandler,View.OnClickListener{
	@ViewInject(R.id.lv_list)
	private final String TAG = getClass().getName();
	@ViewInject(R.id.login_weixin)
	private LinearLayout img_wenxin;
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	/**
	 * Looked up with findViewById in onCreate rather than injected like the other views.
	 */
	private Button btn_register;
	private boolean is_register = false;
	private RequestController controller;
	private IWXAPI api;
	private String nick_name,img_url,open_id,unionid;
	private HttpInfo info;
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// ShareSDK must be initialised before onClick calls ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		btn_register = (Button) findViewById( R.id.btn_register );
		controller = new RequestController(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Passes the launch intent to the SDK; onReq and onResp are empty, so this has no visible
		// effect here.
		api.handleIntent(getIntent(), this);
		img_wenxin.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		// Registers in DataSource's activity list; onDestroy removes the entry again.
		DataSource.getLastActivitys().add(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every return to this screen. The code is cleared after 1005 succeeds or fails,
		// and in onDestroy, so the same code is not exchanged twice.
		String code = DataSource.getWechat_code();
		if( !TextUtils.isEmpty( code ) )
		{
			controller.GetWeChat_access_token(code);
		}
	}

	@Override
	protected int getContentViewRes()
	{
		return R.layout.activity_login;
	}
	
	@Override
	protected void onNewIntent( Intent intent )
	{
		super.onNewIntent( intent );
		// Keeps getIntent pointing at the newest intent for later reads.
		setIntent( intent );
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq baseReq) {
		
	}
	@Override
	public void onResp(BaseResp baseResp) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_weixin:
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			// If the WeChat client is not valid, only a toast is shown and no auth request is
			// sent.
			if(!wechat.isClientValid()){
				showToast(R.string.wechat_client_inavailable);
				return;
			}
			SendAuth.Req req=new SendAuth.Req();
			// Requests the user-info scope; the later 1004 step reads nickname and headimgurl.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_test";
			api.sendReq(req);
			break;
		case R.id.btn_login:
			Intent intent = new Intent(this,MobileLoginActivity.class);
			// Request code 2007 is shared with the CreateShopActivity launch; either screen
			// returning RESULT_OK finishes this one.
			startActivityForResult(intent,2007);
			break;
		case R.id.btn_register:
			intentToActivity( new Intent( this, RegisterActivity.class ), false, true );
			break;
		}
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		disMissLoadingDiaLog();
		switch(connectionId){
			case 1000:
				OAuth oauth = JSON.parseObject(response, OAuth.class);
				controller.sendLoginRequest(oauth.getData().getId());
				break;
			case 1001:
				info = JSON.parseObject(response, HttpInfo.class);
	            if(null != info && null != info.passport){
	            	// Called before the session values are stored. Unlike CreateShopActivity, this
	            	// screen sets no result before finishing.
	            	controller.passport_collect(info.shop_wfx.shop_id, false);
	            	PreferenceUtil.getInstance(this).setOpenid(open_id);
	            	PreferenceUtil.getInstance(this).setShopId(info.shop_wfx.shop_id);
	            	PreferenceUtil.getInstance(this).setPassportId(info.passport.passport_id);
	            	PreferenceUtil.getInstance(this).setAuth(info.shop_wfx.authenticated+"");
	            	PreferenceUtil.getInstance(this).setBind(info.passport.has_bind);
	            	if(info.passport.has_bind ==2){
	            		Intent intent = new Intent(this,BindPhoneActivity.class);
	            		// A nickname saved earlier in preferences overrides the one from WeChat.
	            		if(!TextUtils.isEmpty(PreferenceUtil.getInstance(this).getNickName())){
	            			nick_name = PreferenceUtil.getInstance(this).getNickName();
	            		}
						intent.putExtra("nick_name", nick_name);
						intent.putExtra("headimgurl", img_url);
						intent.putExtra("open_id", open_id);
						startActivity(intent);
						finish();
	            	}else{
		            	Intent intent = new Intent( this, com.cyneren.wfx.view.MainActivity.class );
		        		startActivity( intent );
		        		finish();
	            	}
				
	            }
				break;
			//微信登录
			case 1004:
				try {
					JSONObject obj = new JSONObject(response);
					// getString throws when a key is missing. The catch then skips
					// sendOauthRequest and the chain stops.
					String nickname = obj.getString("nickname");
					nick_name =nickname;
					
					String openid = obj.getString("openid");
					String headimgurl = obj.getString("headimgurl");
					img_url = headimgurl;
					open_id = openid;
					// unionid was set by the earlier 1005 step.
					controller.sendOauthRequest(open_id, unionid, true);
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				break;
			case 1005:
				try {
					JSONObject obj = new JSONObject(response);
					String access_token = obj.getString("access_token");
					
					String openid = obj.getString("openid");
					unionid= obj.getString("unionid");
					// Persisted for BindPhoneActivity and CreateShopActivity, which read it from
					// preferences.
					PreferenceUtil.getInstance(this).setUnionid(unionid);
					open_id = openid;
					controller.GetWeChatInfo(access_token, openid);
					
				
					// Cleared after the info request is issued, so the next onResume does not
					// exchange the code again.
					DataSource.setWechat_code(null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			//重新认证
			case 1007:
				controller.sendOauthRequest(open_id, unionid, true);
				break;
		}
	}

	@Override
	public void onResponseFail(String errorCode, int conectionId, String msg) {
		super.onResponseFail(errorCode, conectionId, msg);
		disMissLoadingDiaLog();
		if(conectionId==1005){
			// Also cleared on a failed exchange, so onResume does not retry with the same code.
			DataSource.setWechat_code(null);
		}
		
		if(errorCode.equals("0040312")){
			// The values gathered so far in the WeChat chain are forwarded so the nickname screen
			// can show them and re-authenticate.
			Intent in = new Intent (this,CreateShopActivity.class);
			in.putExtra("nick_name", nick_name);
			in.putExtra("headimgurl", img_url);
			in.putExtra("open_id", open_id);
			in.putExtra("unionid", unionid);
			startActivityForResult(in, 2007);
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Clears any pending code so a later instance does not exchange it.
		DataSource.setWechat_code(null);
		DataSource.getLastActivitys().remove(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both MobileLoginActivity and CreateShopActivity use 2007; RESULT_OK from either means
		// login finished elsewhere.
		if(requestCode==2007&&resultCode==RESULT_OK){
			//关闭Activity
			finish();
		}
	}
	
	
}
