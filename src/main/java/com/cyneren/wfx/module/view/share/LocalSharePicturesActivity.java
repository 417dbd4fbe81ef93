/*
 * Screen with three controls: one launches an external app by its package name, one goes back as
 * the back key would, and the close icon finishes with result code 1000 for the caller. Layout and
 * view lookup follow the BaseActivity hooks getContentViewRes and initView.
 */
package com.cyneren.wfx.module.view.share;

import android.app.Activity;
import android.view.View;

import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

public class LocalSharePicturesActivity extends BaseActivity {
    private View tv_share_weixin;
    private View tv_other_share;
    private View iv_close;

    @Override
    protected int getContentViewRes() {
        return R.layout.local_share_picture;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_share_weixin = findViewById(R.id.tv_share_weixin);
        tv_other_share = findViewById(R.id.tv_other_share);
        iv_close = findViewById(R.id.iv_close);
        // Leaves the screen through onBackPressed, so no 1000 result is set on this path.
        tv_other_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or starting the launch intent is caught, shown as a
                // toast and logged instead of crashing the screen.
                try {
                    Activity activity = LocalSharePicturesActivity.this;
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
                } catch (Exception e) {
                    showToast(R.string.wechat_client_inavailable);
                    Logger.logStackTrace(e);
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1000);
                finish();
            }
        });
    }
}
