/*
 * Help center with two rows. One opens a web view with the help address stored in PreferenceUtil.
 * The other scans the running processes for one named com.tencent.mobileqq and, only if it finds
 * one, opens a chat through an mqqwpa URL; otherwise a toast asks the user to open QQ first. Both
 * rows are looked up and wired in initView.
 */
package com.cyneren.wfx.view.mine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.mine.MyWebViewCommActivity;

import java.util.List;

public class MySettingHelpActivity extends BaseActivity {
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
        tv_bar_right_title.setText("");

        layout_how_withdraw = (RelativeLayout) findViewById(R.id.layout_how_withdraw);
        layout_how_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWebViewCommActivity.class);
                intent.putExtra("title", "帮助");
                // The address is read from preferences on each click.
                String url = PreferenceUtil.getInstance(activity).getHELPURL();
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        // This row is a LinearLayout, unlike the others, and the cast must match the layout's view
        // type.
        layout_connect_qq = (LinearLayout) findViewById(R.id.layout_connect_qq);
        layout_connect_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳 到QQ
                boolean flag = false;
                String app_process = "com.tencent.mobileqq";
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Lists the processes visible to this app; the loop below matches them by exact
                // process name.
                List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
                // 获取正在运行的程序
                for (ActivityManager.RunningAppProcessInfo process : pids) {// 遍历获得各应用程序信息
                    // The first match opens the chat and stops the loop, and flag records that a
                    // match was found.
                    if (process.processName.equals(app_process)){// 对比应用信息
                        flag = true;
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                        // ACTION_VIEW hands the mqqwpa URL to the app registered for that scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url)));
                        break;
                    }
                }
                // With no matching process, nothing is launched and only the toast appears.
                if(!flag){
                    showCenterToast("请先打开qq");
                }
            }
        });

    }

    /**
     * Outer instance used by the anonymous listeners to build intents and read preferences.
     */
    MySettingHelpActivity activity = this;
    RelativeLayout layout_how_withdraw;
    LinearLayout layout_connect_qq;


}
