/*
 * Shows the splash screen, checks for an app update, then plays a loading animation and opens
 * either the main screen or the login screen. onCreate sends the version request. A successful
 * reply goes to UpdateManager together with this activity's handler, and UpdateManager answers
 * through handler messages. A failed request shows a toast and continues straight to the
 * animation. When the animation ends, the stored login flag picks the next screen and the splash
 * closes. The back key is swallowed throughout.
 */
package com.cyneren.wfx.view.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.UpdateManager;
import com.cyneren.wfx.http.controller.VersionRequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.MainActivity;
import com.cyneren.wfx.view.login.LoginActivity;

/**
 * 启动动画
 */
public class SplashActivity extends BaseActivity {
    private static String TAG = SplashActivity.class.getSimpleName();
    private ImageView loading_item;
    /**
     * UpdateManager receives this handler in onResponseSuccess, so its messages decide what
     * happens next. Message 1 starts the enter animation. Message 2 closes the splash with a slide
     * transition. Any other code only hides the loading dialog. Returning true marks every message
     * as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    checkAndSkipNextStep();
                }
                break;
                case 2:
                    MLog.i(TAG, "强制更新时候，点击退出APP");
                    overridePendingTransition(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    finish();
                    break;
                default: {
                    hideLoadingDialog();
                }
                break;
            }
            return true;
        }
    });


    private VersionRequestController versionRequestController;

    @Override
    protected int getContentViewRes() {
        // onCreate sets the layout itself with setContentView rather than relying on this value.
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loading_item = (ImageView) findViewById(R.id.loading_item);

        versionRequestController = new VersionRequestController(this);

        // The reply comes back through onResponseSuccess or onResponseFail, and either path leads
        // to checkAndSkipNextStep or to the handler.
        versionRequestController.getVersionInfo(this);
        // The progress area stays hidden until startEnterAnimation makes it visible, so nothing
        // spins while the update check is pending.
        findViewById(R.id.rl_enter_process).setVisibility(View.INVISIBLE);
    }

    /**
     * 进入下一步：开始进入动画
     */
    public void checkAndSkipNextStep() {
        startEnterAnimation();
    }


    public void startEnterAnimation() {
        findViewById(R.id.rl_enter_process).setVisibility(View.VISIBLE);
        Animation rotateAnim = AnimationUtils.loadAnimation(this,
                R.anim.splash_loading);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation is queued on the handler with no delay instead of running inside the
                // animation callback itself.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The stored login state chooses the target. finish() then takes the
                        // splash out of the back stack in both cases.
                        if (PreferenceUtil.getInstance(SplashActivity.this).isLogin()) {
                            startActivity(new Intent(SplashActivity.this,
                                    MainActivity.class));
                        } else {
                            startActivity(new Intent(SplashActivity.this,
                                    LoginActivity.class));
                        }
                        finish();
                    }
                }, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        loading_item.startAnimation(rotateAnim);
    }

    /**
     * 屏蔽物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave during the splash or the update check. Every
        // other key keeps its default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResponseSuccess(int connectionId, String msg) {
        super.onResponseSuccess(connectionId, msg);
        switch (connectionId) {
            // Only connection id 2120 is acted on. Its raw response text is passed to
            // UpdateManager, which reports back through the handler.
            case 2120: {
                UpdateManager updateManager = new UpdateManager(this, msg, handler);
                updateManager.checkUpdate();
            }
            break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String errorMsg) {
        super.onResponseFail(errorCode, connectionId, errorMsg);
        // A failed version request does not block startup: the error is shown and the enter
        // animation starts anyway.
        showToast(errorMsg);
        checkAndSkipNextStep();
    }

}
