/*
 * Runs the app's startup screen and decides where the user goes next. onCreate resolves the
 * version-info host if none is stored, then requestVersionInfo1 fetches version data, which feeds
 * an update manager and sets up the start image. The handler is given to the update managers, and
 * message 1 on it resumes startup through checkAndSkipNextStep. That step may start domain-parsing
 * and zone-update services, whose EventBus events lead back here, then refreshToken re-logs in.
 * Entry ends in startEnterAnimation, which realEnterApp follows to login, main or a deep-link
 * target unless a clicked start-image ad defers it until onResume.
 */
package com.cyneren.wfx.module.view.splash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import rx.functions.Action1;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.DeviceUtil;
import com.jalvador.comm.Logger;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Toaster;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.StartParseZoneEvent;
import com.cyneren.wfx.comm.event.UpdateZoneEvent;
import com.cyneren.wfx.comm.update.UpdateManager;
import com.cyneren.wfx.comm.update.UpdateManagerEnt;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.http.controller.DomainRequestController;
import com.cyneren.wfx.http.controller.VersionRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginPresenter;
import com.cyneren.wfx.module.mine.login.WeChatLoginPresenter;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;
import com.cyneren.wfx.module.view.splash.guide.GuideActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import com.cyneren.wfx.comm.event.ParseDomainEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

/**
 * Acts as the LoginContract.View for both login presenters, so their loginMobileSuccess,
 * loginWXSuccess and loginFailed callbacks continue the startup chain.
 */
public class SplashActivity extends BaseActivity implements LoginContract.View {

    /**
     * Extra key on the main-screen intent; toMainActivity puts the converted deep-link URL under
     * it when one is given.
     */
    public static final String KEY_START_URL = "key_start_url";
    private VersionRequestController versionRequestController;
    private SimpleDraweeView startImage;
    /**
     * Static, so the flag is kept across instances of this activity; it is set by a start-image
     * click, makes startEnterAnimation defer, and is cleared in onResume.
     */
    private static boolean isAdClicked = false;
    /**
     * Records that entry was requested while the ad page was open, so onResume can replay
     * startEnterAnimation once the user is back.
     */
    private boolean isEnterDue;
    private DomainRequestController domainRequestController;
    private MobileLoginPresenter mobileLoginPresenter;
    private WeChatLoginPresenter weChatLoginPresenter;

    /**
     * Bounds re-resolution after a version-request timeout: the first timeout raises it from 0 to
     * 1 and re-resolves, and a timeout at 1 goes on to enter the app.
     */
    private int retryParseDomainCount = 0;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_splash;
    }

    /**
     * Created in a field initializer with no Looper argument, so it uses the looper of the thread
     * building the activity and runs callbacks there. Message 1 continues startup, 2 finishes the
     * screen, 3 starts the parse-zone reminder loop, and any other code hides the loading dialog.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    SplashActivity.this.checkAndSkipNextStep();
                    break;
                case 2:
                    SplashActivity.this.finish();
                    break;
                case 3:
                    // Only schedules the reminder; the StartParseZoneEvent placed in msg.obj by
                    // the event handler is not read here.
                    SplashActivity.this.handleDeployedNotifyParseZoneRunnable();
                    break;
                default:
                    hideLoadingDialog();
                    break;
            }
            return true;
        }
    });

    /**
     * Each run shows a toast and reposts itself after 8000 ms, so the reminder repeats until the
     * UpdateZoneEvent handler or onDetachedFromWindow removes it.
     */
    Runnable obserParseZoneRunnable = new Runnable() {
        @Override
        public void run() {
            Toaster.showTextToast(JalvadorApplication.getInstance(), "地区信息下载成功，正在努力解析中..");
            SplashActivity.this.handleDeployedNotifyParseZoneRunnable();
        }
    };
    /**
     * Same self-reposting loop on a 9000 ms period; the StartParseZoneEvent handler removes it
     * when parsing begins.
     */
    Runnable obserDownloadZoneRunnable = new Runnable() {
        @Override
        public void run() {
            Toaster.showTextToast(JalvadorApplication.getInstance(), "正在努力地更新地区信息中，请稍作等候..");
            SplashActivity.this.handleDeployedNotifyGetZoneInfoRunnable();
        }
    };


    private void handleDeployedNotifyGetZoneInfoRunnable() {
        handler.postDelayed(obserDownloadZoneRunnable, 9000);
    }

    private void handleDeployedNotifyParseZoneRunnable() {
        handler.postDelayed(obserParseZoneRunnable, 8000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics debug mode follows the Logger's debug flag.
        MobclickAgent.setDebugMode(Logger.debugMode);
        ShopConfig.getInstance().setEscHome(true);

        ImmersiveModeUtil.setStatusBarTransparent(this);

        domainRequestController = new DomainRequestController(this, this);
        versionRequestController = new VersionRequestController(this);
        mobileLoginPresenter = new MobileLoginPresenter(this);
        weChatLoginPresenter = new WeChatLoginPresenter(this);
        Logger.debug("STARTINIT", "START");
        ShopConfig appSettings = ShopConfig.getInstance();
        // Logs out when the stored update flag does not equal this device's id, so saved
        // credentials are not reused on a device that never stored the flag.
        if (!DeviceUtil.getDeviceId(this).equals(appSettings.getKeyUpdateFlag())) {
            appSettings.logout();
        }
        mCopyrightTextView = findViewById(R.id.copyright);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.CHINA);
        String curYear = sdf.format(new Date());
        mCopyrightTextView.setText(String.format(getResources().getString(R.string.about_copyright), curYear));
        startImage = findViewById(R.id.startImage);
        // With no stored version URL, the host is resolved first; the scheme is stripped because
        // the resolver takes a bare host. Both branches reach requestVersionInfo1, since
        // requestDomain calls it on success and on error.
        if (TextUtils.isEmpty(DataSource.getIp_version_url())) {
            requestDomain(ServerUrl.getDomainVersionUrl().replace("https://", ""));
            appSettings.logout();
        } else {
            requestVersionInfo1();
        }
    }


    /**
     * Reached through handler message 1. An empty domain starts the parse service, whose
     * ParseDomainEvent returns to checkZoneUpdate; otherwise the zone check runs at once.
     */
    public void checkAndSkipNextStep() {
        if (TextUtils.isEmpty(DataSource.getDomain())) {
            UiHelper.startParseDomainService();
        } else {
            checkZoneUpdate();
        }
    }

    private void checkZoneUpdate() {
        long lastUpdateTime = ShopConfig.getInstance().getLastUpdateTime();
        //地区信息从未更新过时强制下载和解析
        if (lastUpdateTime == 0) {
            handleDeployedNotifyGetZoneInfoRunnable();
            UiHelper.startUpdateZoneService();
        } else {
            refreshToken();
        }
    }


    @Override
    protected void onDestroy() {
        mobileLoginPresenter.onDestroy();
        weChatLoginPresenter.onDestroy();
        Logger.error(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending message and runnable, including both self-reposting reminders, so
        // none fire after the window is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Empty: this screen shows no presenter-driven loading UI.
     */
    @Override
    public void setPresenter(LoginContract.LoginPrestener presenter) {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    /**
     * 刷新token
     */
    private void refreshToken() {
        ShopConfig appSettings = ShopConfig.getInstance();
        String loginPhone = appSettings.getLoginPhone();
        if (!TextUtils.isEmpty(loginPhone) && !TextUtils.isEmpty(appSettings.getPassword())) {
            mobileLoginPresenter.setPwd(appSettings.getPassword())
                    .setName(loginPhone)
                    .startLogin();
        } else if (!TextUtils.isEmpty(appSettings.getUnionId()) && !TextUtils.isEmpty(appSettings.getOpenid())) {
            weChatLoginPresenter.reLogin(appSettings.getOpenid(), appSettings.getUnionId());
        } else {
            appSettings.logout();
            startEnterAnimation();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartParseZoneEvent zoneEvent) {
        // Download is done, so its reminder stops; message 3 starts the parse reminder, first
        // shown after 8000 ms.
        handler.removeCallbacks(obserDownloadZoneRunnable);
        Message message = new Message();
        message.obj = zoneEvent;
        message.what = 3;
        handler.sendMessage(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateZoneEvent zoneEvent) {
        handler.removeCallbacks(obserParseZoneRunnable);
        // A failed update only shows a toast; refreshToken still runs, so startup never waits on
        // zone data.
        if (!zoneEvent.isUpdateSuccess) {
            showToast("配置更新失败");
        }
        refreshToken();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParseDomainEvent parseDomainEvent) {
        // A failed parse is likewise reported and ignored, continuing to the zone check.
        if (!parseDomainEvent.isSuccess) {
            showToast("亲，服务器地址解析出现了一点小小的问题了呢");
        }
        checkZoneUpdate();
    }

    @Override
    public boolean checkInfo() {
        return true;
    }

    private void requestDomain(String ip) {
        NetworkRepository.requestParseDomain(ip, new CallBack<String>() {

            @Override
            public void onError(Call call, Exception e) {
                requestVersionInfo1();
            }

            @Override
            public void onResponse(String response) {
                // The raw response body, as returned by parseNetworkResponse, becomes the stored
                // version URL for requestVersionInfo1.
                DataSource.setIp_version_url(response);
                requestVersionInfo1();
            }

            @Override
            public String parseNetworkResponse(LocalResponse response) {
                return response.responseStr;
            }
        });
    }

    private void requestVersionInfo() {
        // Asks for storage permission behind an explanation dialog and continues to
        // requestVersionInfo1 only when granted; cancelling or denying stops the chain here.
        if (!Utils.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            new AlertDialog.Builder(this)
                    .setMessage("星帆商城需要申请存储权限以便您能正常使用视频、图片下载等服务。拒绝不影响使用其他服务")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RxPermissions.getInstance(SplashActivity.this)
                                    .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            if (granted) {
                                                SplashActivity.this.requestVersionInfo1();
                                            }
                                        }
                                    });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            requestVersionInfo1();
        }
    }


    private void requestVersionInfo1() {
        ShopConfig settings = ShopConfig.getInstance();
        // Marks the "startedApp" key in ShopConfig before the request.
        settings.checkAndMarkOnce("startedApp");
        Logger.debug("STARTINIT", "getVersionInfo");
        NetworkRepository.getVersionInfo(Utils.getVersionName(this), new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Any failure logs out first, so the later entry lands on the login screen.
                ShopConfig.getInstance().logout();
                // Example: a first timeout with a stored URL clears it, sets the count to 1 and
                // re-resolves; requestDomain then calls this method again. A second timeout with
                // the count at 1 enters the app. Other errors, or an empty stored URL, enter at
                // once.
                if (e.getMessage() != null && e.getMessage().contains("timeout") && !TextUtils.isEmpty(DataSource.getIp_version_url())) {
                    DataSource.setIp_version_url("");
                    if (retryParseDomainCount == 1) {
                        startEnterAnimation();
                    } else {
                        retryParseDomainCount++;
                        showToast("似乎出了些问题, 正在重新连接中");
                        requestDomain(ServerUrl.getDomainVersionUrl().replace("https://", ""));
                    }
                } else {
                    startEnterAnimation();
                }
            }

            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                Logger.debug("STARTINIT", result);
                // The update manager is chosen by JalvaDorConstant.isYlEnterprise(); both receive
                // the handler, which is how startup continues after the update check.
                if (JalvaDorConstant.isYlEnterprise()) {
                    new UpdateManager(SplashActivity.this, result, handler).checkUpdate();
                } else {
                    new UpdateManagerEnt(SplashActivity.this, result, handler).checkUpdate();
                }
                if (startImage != null) {
                    // The start image and its ad link are read from ShopConfig after the version
                    // response, not from the response string here.
                    String start_img_url = ShopConfig.getInstance().getKeyStartImg();
                    startImage.setImageURI(start_img_url);
                    final String adUrl = ShopConfig.getInstance().getKeyStartImgUrl();
                    if (adUrl != null && !"".equals(adUrl)) {
                        startImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Set before opening the ad so a startEnterAnimation call arriving
                                // meanwhile is deferred rather than leaving for another screen.
                                isAdClicked = true;
                                // The current passport id is appended as a query parameter on the
                                // ad URL.
                                Intent webViewActIntent = UiHelper.getWebViewActIntent(SplashActivity.this, adUrl + "?passport_id=" + ShopConfig.getInstance().getPassportId(), false);
                                webViewActIntent.putExtra("isShowTitleBar", false);
                                UiHelper.startYLBaseWebViewActivity(SplashActivity.this, webViewActIntent);
                            }
                        });
                    }
                }

            }
        });
    }

    private TextView mCopyrightTextView;


    /**
     * Called by every end of the startup chain: login callbacks, failures and the no-credentials
     * path.
     */
    public void startEnterAnimation() {
        if (isAdClicked) {
            isEnterDue = true;
            return;
        }
        realEnterApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAdClicked) {
            // Cleared before the replay so the nested startEnterAnimation call passes through to
            // realEnterApp.
            isAdClicked = false;
            if (isEnterDue) {
                startEnterAnimation();
            }
        }
    }


    private boolean isLogin() {
        if (ShopConfig.getInstance().isLoggedIn()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty id never matches.
     */
    private boolean isSameUser(String id) {
        ShopConfig sp = ShopConfig.getInstance();
        return !TextUtils.isEmpty(id) && id.equals(sp.getPassportId());
    }


    private void realEnterApp() {
        Intent intent = getIntent();
        String action = intent.getScheme();
        Uri uri = intent.getData();
        String targetStr = "";
        if ("ylweifenxiao".equals(action) && uri != null) {
            String str = uri.toString();
            if (str.startsWith("ylweifenxiao")) {
                targetStr = str.replace("ylweifenxiao://", "ylwfx:");
                DataSource.setJumpFromOrigin(true, targetStr);
            }
            if (!isLogin()) {
                toLoginActivity();
                return;
            }
            // 要访问的参数
            String targetId = BaseWebViewProcess.getParamByKey("passport_id", str);
            // A link with no passport_id opens the main screen with the converted link.
            if (TextUtils.isEmpty(targetId) && str.startsWith("ylweifenxiao")) {
                toMainActivity(targetStr);
                return;
            }
            // A passport_id that differs from the logged-in one asks whether to switch: "是" goes
            // to login, "否" opens the main screen without the link.
            if (!isSameUser(targetId)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("您申请加入团队的账号与当前登录账号不一致,是否切换账号?");
                builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toLoginActivity();
                    }
                });
                builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ShopConfig.getInstance().setHasApplyPermissions(true);
                        JalvadorApplication.instance.initSDKall();
                        toMainActivity(null);
                    }
                });
                builder.create().show();
                // Returns without finishing; each dialog choice finishes the activity through
                // toLoginActivity or toMainActivity.
                return;
            }
            // Same user: the link is converted again from str and passed to the main screen.
            if (str.startsWith("ylweifenxiao")) {
                toMainActivity(str.replace("ylweifenxiao://", "ylwfx:"));
                return;
            }
        }

        // No deep link, or none matching the scheme: login state alone picks the destination.
        if (isLogin()) {
            ShopConfig.getInstance().setHasApplyPermissions(true);
            JalvadorApplication.instance.initSDKall();
            toMainActivity(null);
        } else {
            toLoginActivity();
        }
        finish();
    }


    /**
     * 引导页
     */
    private boolean toGuideActivity() {
        ShopConfig appSettings = ShopConfig.getInstance();
        if (appSettings.isNotFirstV9() || !JalvaDorConstant.isYlEnterprise()) {
            return false;
        } else {
            appSettings.setNotFirstV9(true);
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return true;
        }
    }


    /**
     * 登陆页
     */
    private void toLoginActivity() {
        Intent intent = new Intent(this, MobileLoginActivity.class);
        // CLEAR_TOP with NEW_TASK so the login screen starts in a new task and clears any copy
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 首页
     */
    private void toMainActivity(String strUrl) {
        // An incomplete registration opens the create-team page with request code 10000, answered
        // in onActivityResult; the method still goes on to the checks below.
        if (ShopConfig.getInstance().getNoRegisterComplete() == 1) {
            Intent i = UiHelper.getWebViewActIntent(this, Constants.getCreateTeamUrl() , false);
            i.putExtra("is_new_reg", true);
            startActivityForResult(i, 10000);
        }

        // isValid of 1 with a non-empty tips URL opens that page instead of the main screen.
        if (ShopConfig.getInstance().getIsValid() == 1
                && ShopConfig.getInstance().getIsValidTipsUrl() != null &&
                !"".equals(ShopConfig.getInstance().getIsValidTipsUrl())) {
            UiHelper.startYLBaseWebViewActivity(this, ShopConfig.getInstance().getIsValidTipsUrl());
        } else {
            Intent mainActIntent = UiHelper.getMainIntent(this);
            // NEW_TASK with CLEAR_TASK makes the main screen the root of a fresh task.
            mainActIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (!TextUtils.isEmpty(strUrl)) {
                mainActIntent.putExtra(KEY_START_URL, strUrl);
            }

            String params = getIntent().getStringExtra("action_params");
            String actionType = getIntent().getStringExtra("action_type");
            // Notification extras route through WebViewProcessHelper after cancelling the
            // notification; in that case the main intent built above is not started.
            if (!TextUtils.isEmpty(params) || !TextUtils.isEmpty(actionType)) {
                cancelNotification();
                WebViewProcessHelper.processUrl(this, actionType, params);
            } else {
                startActivity(mainActIntent);
            }
            overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 10000 is handled. is_team_leader of 1 stores the
        // team-leader flag and opens the main screen with "from" set to "register".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    if (data != null) {
                        if (data.getIntExtra("is_team_leader", 0) == 1) {
                            Intent mainActIntent = UiHelper.getMainIntent(this);
                            mainActIntent.putExtra("from", "register");
                            ShopConfig.getInstance().setTeamLeader(1);
                            startActivity(mainActIntent);
                            finishActivity();
                        }
                    }

            }
        }
    }

    @Override
    public void toBindPhoneActivity(String head_face, String nickname, String weChatOpenId) {
        UiHelper.startBindPhoneActivity(this, head_face, nickname, weChatOpenId);
    }

    @Override
    public void loginWXSuccess() {
        startEnterAnimation();
    }

    @Override
    public void loginMobileSuccess(boolean isTeamLeader) {
        startEnterAnimation();
    }

    @Override
    public IWXAPI getWXAPI() {
        // Returns null; this screen only uses the WeChat presenter's reLogin path.
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void loginFailed() {
        // A failed re-login clears the saved session before entry, so the user lands on the login
        // screen.
        ShopConfig settings = ShopConfig.getInstance();
        settings.logout();
        startEnterAnimation();
    }

    @Override
    protected void applicationBroughtToBackGround() {
        super.applicationBroughtToBackGround();
    }

    @Override
    public void startImService() {
        // Starts the IM service through UiHelper when the presenter asks.
        UiHelper.startImService();
        Logger.error(TAG, "startImService");
    }

    @Override
    public void startUpdateTime() {
        UiHelper.startUpdateTime();
        Logger.error(TAG, "startImService");
    }

    @Override
    public void startPreReresh(boolean isRerefshData, int position) {
        // Passes the refresh flag and position through to UiHelper unchanged.
        UiHelper.startPreRefresh(isRerefshData, position);
        Logger.error(TAG, "startPreReresh");
    }
}
