/*
 * Shows no layout and finishes inside onCreate after starting exactly one other screen, so it only
 * routes a notification tap.
 */
package com.cyneren.wfx.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

/**
 * Opened by a tap on a local message notification (extras "action_type", "action_params"): a
 * logged-in user goes straight to what the message points at (or the main screen), anyone else
 * to the start screen, which carries the action on after logging in.
 */
public class RongPushReceiveActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String actionType = getIntent().getStringExtra("action_type");
        String params = getIntent().getStringExtra("action_params");
        if (ShopConfig.getInstance().isLoggedIn()) {
            // Either extra alone is enough to hand off to WebViewProcessHelper. Only when both are
            // null or empty does the main screen open.
            if (!TextUtils.isEmpty(actionType) || !TextUtils.isEmpty(params)) {
                WebViewProcessHelper.processUrl(this, actionType, params);
            } else {
                startActivity(UiHelper.getMainIntent(this));
            }
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            // All of the notification's extras are copied, so the action is still there after
            // login on the start screen.
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        // Finishing in every branch keeps this screen out of the back stack.
        finish();
    }
}
