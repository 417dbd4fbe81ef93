/*
 * Runs the phone-and-password and WeChat login screen. The activity owns the views, checks input
 * and handles navigation, while every login request goes through mPresenter, which reports back
 * through the LoginContract.View callbacks implemented here. preInit builds the presenter and then
 * the WeChat API, and initView and the click handlers use both, so preInit must have run first.
 * Login, register and WeChat login are all gated on the agreement checkbox. Until it is ticked,
 * the privacy popup and its mask are shown instead, and accepting records consent in ShopConfig
 * and calls initSDKall. A successful mobile login leads to a team-creation web page, profile
 * completion or the main screen.
 */
package com.cyneren.wfx.module.mine.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.SwitchoverEnvironmentActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetPasswordFirst;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;
import com.cyneren.wfx.module.view.widget.LeeToolsClearEditText;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity implements LoginContract.View {
    @ViewInject(R.id.btnLogin)
    private TextView btnLogin;

    @ViewInject(R.id.editText_mobile)
    private LeeToolsClearEditText editText_mobile;

    @ViewInject(R.id.editText_password)
    private LeeToolsClearEditText editText_password;

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.btn_forgetPwd)
    private TextView btn_forgetPwd;

    /**
     * Assigned in preInit and used without null checks by initView, onResume, onDestroy, onClick
     * and the WeChat handler, so it must be set before any of them run.
     */
    private LoginContract.LoginPrestener mPresenter;

    private TextView btn_register;

    /**
     * Created and registered in initWxApi; the presenter reads it back through getWXAPI.
     */
    private IWXAPI wxApi;
    /**
     * mask and pop_privacy are always shown or hidden together and form the privacy popup;
     * wei_chat_login is the WeChat entry area, hidden when WeChat login is disabled.
     */
    private ViewGroup  wei_chat_login,mask,pop_privacy;
    private TextView tv_wechat_login,privacy_text;
    private Button btn_priv_confirm,btn_priv_cancel;
    private TextView tv_pri_agreement,tv_pri_agreement1;//隐私协议
    private TextView tv_reg_agreement,tv_reg_agreement1;//用户注册协议
    private CheckBox cbAgreement;
    private   ImageView iv_logon;

    /**
     * Creates the WeChat API with the app id from JalvaDorConstant, with signature checking on,
     * and registers that same id. It then passes the launching intent to handleIntent, so that a
     * WeChat response carried by that intent is forwarded to mPresenter.onWxApiResp. Because the
     * handler can fire during this call, mPresenter must already exist, which is why preInit
     * builds it first.
     */
    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, JalvaDorConstant.getWeixinAppId(false), true);
        wxApi.registerApp(JalvaDorConstant.getWeixinAppId(false));
        wxApi.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp o) {
                mPresenter.onWxApiResp(o);
            }
        });
    }
   /**
    * Made visible only in debug mode; clicking it opens SwitchoverEnvironmentActivity.
    */
   private TextView btn_switch_environment;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_mobile_login;
    }

    @Override
    protected void initView() {
        super.initView();
        // These views have no @ViewInject, so they are looked up by hand. Every id must exist in
        // activity_mobile_login, or the setOnClickListener and setVisibility calls below throw.
        btn_register = (TextView) findViewById(R.id.btn_register);
        wei_chat_login = (ViewGroup) findViewById(R.id.wei_chat_login);
        mask  = (ViewGroup) findViewById(R.id.mask);
        pop_privacy  = (ViewGroup) findViewById(R.id.pop_privacy);
        tv_wechat_login = (TextView) findViewById(R.id.tv_wechat_login);
        privacy_text  = (TextView) findViewById(R.id.privacy_text);
        btn_priv_confirm  = (Button) findViewById(R.id.btn_priv_confirm);
        btn_priv_cancel = (Button) findViewById(R.id.btn_priv_cancel);
        tv_reg_agreement = (TextView) findViewById(R.id.tv_reg_agreement);
        tv_pri_agreement = (TextView) findViewById(R.id.tv_pri_agreement);
        tv_reg_agreement1 = (TextView) findViewById(R.id.tv_reg_agreement1);
        tv_pri_agreement1 = (TextView) findViewById(R.id.tv_pri_agreement1);
        cbAgreement  = (CheckBox) findViewById(R.id.cb_agreement);
        btn_switch_environment = (TextView) findViewById(R.id.btn_switch_environment);
        iv_logon = (ImageView) findViewById(R.id.logo);
        
        // Every click on this screen goes to onClick, which switches on the view id.
        btnLogin.setOnClickListener(this);

        tv_reg_agreement.setOnClickListener(this);
        tv_pri_agreement.setOnClickListener(this);

        tv_reg_agreement1.setOnClickListener(this);
        tv_pri_agreement1.setOnClickListener(this);

        tv_back_title.setOnClickListener(this);
        btn_forgetPwd.setOnClickListener(this);

        tv_bar_title.setText("登录");
        // Prefills the phone number that MobileLoginPresenter stores with setLoginPhone after a
        // successful login.
        editText_mobile.setText(ShopConfig.getInstance().getLoginPhone());

        // The button is only made visible here. Its listener is set either way, but outside debug
        // mode the layout's own visibility applies.
        if (JalvaDorConstant.debugMode) {
        	btn_switch_environment.setVisibility(View.VISIBLE);
        }
        btn_switch_environment.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_wechat_login.setOnClickListener(this);
        btn_priv_cancel.setOnClickListener(this);
        btn_priv_confirm.setOnClickListener(this);
        //不支持微信登录时隐藏微信登录入口和logo
        if (!JalvaDorConstant.isWeChatLoginEnabled()) {
        	// Without WeChat login, both the WeChat entry and the logo are hidden; the logo keeps
        	// its space because it is INVISIBLE rather than GONE.
        	wei_chat_login.setVisibility(View.GONE);
        	iv_logon.setVisibility(View.INVISIBLE);
		}
        //企业版使用企业logo
        if (isUseLogoImage()) {
        	// Runs after the WeChat check, so an enterprise build shows its own logo even when the
        	// step above made iv_logon INVISIBLE. Enterprise builds also hide the register button.
        	btn_register.setVisibility(View.GONE);
        	iv_logon.setVisibility(View.VISIBLE);
        	iv_logon.setImageResource(R.mipmap.ent_login_logo);
		}
        //隐私弹框内容
        privacy_text.setText("请在使用前查阅软件许可协议和隐私政策，更充分了解以下信息/权限申请情况。\r\n"
                +"\r\n"
                +"为实现微信的帐号登录，微信、QQ、微博的分享、融云用于团队内部的服务沟通、Udesk用于客户服务、极光推送服务消息，我们会接入该等合作伙伴的SDK，该等SDK会收集您的设备信息、手机号"
                +"\r\n"
                +"\r\n"
                +"当您使用易购中的售后图片上传、更换头像、生成并保存海报、下载图片时，我们会要求开启摄像头拍摄视频与照片权限及读取保存手机存储权限，为快速录入您的地址，我们会要求定位权限，为了更方便的与供应商联系，我们会要求拨打电话权限，为了帮助您快捷服务顾客，我们会要求读取联系人权限，为提升团队内的沟通效率，我们会要求录音权限。"
                +"\r\n"
                +"\r\n"
                +"请您放心，我们不会默认或强制开启该权限，仅在您主动确认开启的情况下，我们才有可能通过该权限收集您的信息。您有权拒绝开启，拒绝授权不影响您使用基础功能。"
                +"\r\n");
        // 用户未同意隐私政策协议时进入弹窗页面
        if(!ShopConfig.getInstance().hasApplyPermissions()){
            // Opens the popup straight away until consent has been stored.
            // setHasApplyPermissions(true) in onClick is what stops this from happening on later
            // launches.
            mask.setVisibility(View.VISIBLE);
            pop_privacy.setVisibility(View.VISIBLE);
        }
        //再次登录时参数赋值
        Intent intent = getIntent();
        // If the launching intent carries both mobile and password, the fields are filled and the
        // login starts at once. If either extra is missing or empty, for example a mobile with an
        // empty password, mPresenter.start() runs instead.
        String password = intent.getStringExtra("password");
        String mobile = intent.getStringExtra("mobile");
        if (!TextUtils.isEmpty(password)&&!TextUtils.isEmpty(mobile)) {
        	editText_mobile.setText(mobile);
        	editText_password.setText(password);
        	mPresenter.loginByMobile(mobile, password);
		}else{
        	mPresenter.start();
        }

    }
    /**
     * True only when the build's enterprise type is enterprise.
     */
    private boolean isUseLogoImage(){
    	if (JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.enterprise) {
    		return true;
		}
    	return false;
    }
    @Override
    public void setPresenter(LoginContract.LoginPrestener presenter) {

    }
    @Override
    public boolean checkInfo() {
        // Checks run in order (empty phone, then empty password, then phone format) and stop at
        // the first failure with a single toast. With both fields empty, only the phone message
        // appears. Nothing in this class calls this method; it belongs to LoginContract.View.
        if (TextUtils.isEmpty(editText_mobile.getText().toString())) {
            Toaster.showTextToast(this, "请填写手机号码");
            return false;
        }
        if (TextUtils.isEmpty(editText_password.getText().toString())) {
            Toaster.showTextToast(this, "请填写密码");
            return false;
        }
        if (!ValidateUtil.isMobile(editText_mobile.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public IWXAPI getWXAPI() {
        return wxApi;
    }

    @Override
    public void loginFailed() {

    }

    @Override
    public void loginMobileSuccess(boolean needCompleteProfile) {
        // Checked before needCompleteProfile. When the flag is 1, the team-creation web page opens
        // with is_new_reg set, and its result under request code 10000 is handled in
        // onActivityResult.
        if (ShopConfig.getInstance().getNoRegisterComplete() == 1) {
            Intent intent = UiHelper.getWebViewActIntent(this, Constants.getCreateTeamUrl(), false);
            // 用于表示是在注册的时候
            intent.putExtra("is_new_reg", true);
            startActivityForResult(intent, 10000);
            return;
        }
        Intent intent = UiHelper.getMainIntent(MobileLoginActivity.this);
        // Profile completion takes priority over the main screen. In that case the main intent
        // built above is never started.
        if (needCompleteProfile) {
            UiHelper.startProfileCompleteActivity(this);
            finish();
            return;
        }
        // CLEAR_TOP reuses an existing main-screen instance and removes the activities above it
        // instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Tells whoever started this screen for a result that the login succeeded.
        this.setResult(RESULT_OK);
        finish();
        handlerBackAnimation();
        // Also finishes the first activity recorded in DataSource.getLastActivities(). The size
        // check comes first so an empty list does not throw, and a null first entry is skipped.
        if (DataSource.getLastActivities().size() > 0 && DataSource.getLastActivities().get(0) != null) {
            DataSource.getLastActivities().get(0).finish();
        }
    }

    @Override
    public void loginWXSuccess() {
        // Same navigation as the mobile path, without the team-creation and profile checks, the
        // result code or the extra activity cleanup.
        Intent intent = UiHelper.getMainIntent(MobileLoginActivity.this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        handlerBackAnimation();
    }

    @Override
    public void startPreReresh(boolean isAutoStartImService, int delayMillis) {
        UiHelper.startPreRefresh(false, delayMillis);
    }

    @Override
    public void startUpdateTime() {
        UiHelper.startUpdateTime();
    }

    @Override
    public void startImService() {
        UiHelper.startImService();
    }

    @Override
    public void toBindPhoneActivity(String openId, String unionId, String nickname) {
        // This screen finishes after opening the binding screen, so going back from binding does
        // not return to login.
        UiHelper.startBindPhoneActivity(this, openId, unionId, nickname);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the team-creation page (request 10000, started in
        // loginMobileSuccess) triggers the app analysis request; any other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            // 注册成功,重新请求接口
            NetworkRepository.getAppAnalysis(new BaseHttpCallBack<String>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    MobileLoginActivity.this.dismissLoadingDialog();
                }

                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    // The loading dialog shown here is dismissed in onAfter above.
                    MobileLoginActivity.this.showLoadingDialog("");
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    JSONObject responseJson;
                    try {
                        responseJson = new JSONObject(response);
                        // getInt throws JSONException when is_team_leader is missing or not a
                        // number. The catch below then only logs it, and the user stays on this
                        // screen.
                        int isTeamLeader = responseJson.getInt("is_team_leader");
                        // 状态为0则为没有团队
                        if (isTeamLeader != 0) {
                            // Any non-zero value counts as having a team and is stored as 1; for
                            // example, 2 also stores 1. With 0, nothing happens and the login
                            // screen stays open.
                            ShopConfig.getInstance().setTeamLeader(1);
                            Intent intent = UiHelper.getMainIntent(MobileLoginActivity.this);
                            intent.putExtra("from","register");
                            MobileLoginActivity.this.startActivity(intent);
                            MobileLoginActivity.this.finishActivity();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        StringBuffer sb ;
        switch (v.getId()) {
            case R.id.btnLogin:
                // Storing consent before the request means the popup in initView stays closed on
                // later launches, even if this login then fails.
                if(cbAgreement.isChecked()){
                    ShopConfig.getInstance().setHasApplyPermissions(true);
                    JalvadorApplication.instance.initSDKall();
                    mPresenter.loginByMobile(editText_mobile.getText().toString(), editText_password.getText().toString());
                }else{
                    // Without the tick, no login happens; the user only sees the privacy popup
                    // again.
                    mask.setVisibility(View.VISIBLE);
                    pop_privacy.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_switch_environment:
            	intent = new Intent(this, SwitchoverEnvironmentActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_back_title:
                finish();
                break;
            case R.id.btn_register:
                // Same consent gate as login, before opening RegisterActivity.
                if(cbAgreement.isChecked()){
                    ShopConfig.getInstance().setHasApplyPermissions(true);
                    JalvadorApplication.instance.initSDKall();
                    intentToActivity(new Intent(this, RegisterActivity.class), false, true);
                }else{
                    mask.setVisibility(View.VISIBLE);
                    pop_privacy.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_forgetPwd:
                intent = new Intent(this, ForgetPasswordFirst.class);
                startActivity(intent);
                break;
            case R.id.tv_wechat_login:
                // Same consent gate. WeChat's answer later reaches the presenter through
                // onWxApiResp.
                if(cbAgreement.isChecked()){
                    ShopConfig.getInstance().setHasApplyPermissions(true);
                    JalvadorApplication.instance.initSDKall();
                    mPresenter.loginByWeChat();
                }else{
                    mask.setVisibility(View.VISIBLE);
                    pop_privacy.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_priv_cancel:
                //隐私取消
                mask.setVisibility(View.GONE);
                pop_privacy.setVisibility(View.GONE);
                break;
            case R.id.btn_priv_confirm:
                //隐私确认
                cbAgreement.setChecked(true);
                mask.setVisibility(View.GONE);
                pop_privacy.setVisibility(View.GONE);
                ShopConfig.getInstance().setHasApplyPermissions(true);
                JalvadorApplication.instance.initSDKall();
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe();
                break;
            case R.id.tv_reg_agreement://用户协议
                 // The page address is built from the web domain currently held in ShopConfig plus
                 // a fixed path, so the domain must be set before these links are tapped.
                 sb = new StringBuffer();
                sb.append("https://");
                sb.append(ShopConfig.getInstance().getWebDomain());
                sb.append("/statics/agreement/registerAgreement.html");
                UiHelper.startYLBaseWebViewActivity(this, sb.toString());
                break;
            case R.id.tv_pri_agreement://隐私协议
                 sb = new StringBuffer();
                sb.append("https://");
                sb.append(ShopConfig.getInstance().getWebDomain());
                sb.append("/statics/agreement/privacyAgreement.html");
                UiHelper.startYLBaseWebViewActivity(this, sb.toString());
                break;
            case R.id.tv_reg_agreement1://用户协议
                 // tv_reg_agreement1 and tv_pri_agreement1 open exactly the same two pages as the
                 // first pair.
                 sb = new StringBuffer();
                sb.append("https://");
                sb.append(ShopConfig.getInstance().getWebDomain());
                sb.append("/statics/agreement/registerAgreement.html");
                UiHelper.startYLBaseWebViewActivity(this, sb.toString());
                break;
            case R.id.tv_pri_agreement1://隐私协议
                 sb = new StringBuffer();
                sb.append("https://");
                sb.append(ShopConfig.getInstance().getWebDomain());
                sb.append("/statics/agreement/privacyAgreement.html");
                UiHelper.startYLBaseWebViewActivity(this, sb.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before super.onDestroy, while the activity is still intact.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onActivityResume();
    }

    @Override
    protected void preInit() {
        super.preInit();
        // The presenter is built before initWxApi because the WeChat handler set up there calls
        // mPresenter.
        mPresenter = new LoginActivityPresenter(this);
        initWxApi();
        ShopConfig.getInstance().setEscHome(true);
    }
}
