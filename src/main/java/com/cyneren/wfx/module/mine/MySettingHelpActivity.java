/*
 * Shows the help screen with two entries: one opens the shop's help page in the in-app web view,
 * the other opens a chat in an external messaging app, but only when that app's process is found
 * running.
 */
package com.cyneren.wfx.module.mine;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

import java.util.List;

public class MySettingHelpActivity extends BaseActivity {
    LinearLayout layout_connect_qq;
    RelativeLayout layout_how_withdraw;
    MySettingHelpActivity activity = this;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting_help;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("帮助中心");
        // The right-hand title is cleared because this screen has no confirm action.
        tv_bar_right_title.setText("");
        layout_how_withdraw = (RelativeLayout) findViewById(R.id.layout_how_withdraw);
        layout_how_withdraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWebViewCommActivity.class);
                intent.putExtra("title", "帮助");
                // The help URL is read from ShopConfig on each tap, so the page opened always
                // reflects its current value.
                intent.putExtra("url", ShopConfig.getInstance().getHelpUrl());
                MySettingHelpActivity.this.startActivity(intent);
            }
        });
        layout_connect_qq = (LinearLayout) findViewById(R.id.layout_connect_qq);
        layout_connect_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //验证QQ是否正在运行
            	ActivityManager am = (ActivityManager) MySettingHelpActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
    			// Only a running process with that package name counts as present; an installed
    			// but stopped app falls through to the toast below.
    			List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
    			boolean isQqExist = false;
    			for (RunningAppProcessInfo info : list){
    				if(info.processName.equals("com.tencent.mobileqq")){
    					// Opens the chat URI with ACTION_VIEW and stops scanning at the first
    					// match.
    					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
    					isQqExist = true;
    					break;
    				}
    			}
    			
    			// When no matching process was found, the user is asked to open the app first.
    			if(!isQqExist){
    				showCenterToast("请先打开qq");
    			}
            }
        });
    }
}
