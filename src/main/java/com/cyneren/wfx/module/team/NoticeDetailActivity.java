/*
 * Shows a team notice passed in the intent, with a checkbox whose on or off state is stored
 * through ShopConfig under the team id and the notice text.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 群公告详细界面
 */
public class NoticeDetailActivity extends BaseActivity {

    private TextView tv_team_notice;
    private ViewGroup cb_announcement;
    private ImageView iv_announcement_icon;
    /**
     * Mirrors the stored flag; false until it is read in onCreate.
     */
    private boolean isChecked = false;
    private String notice;
    private String team_id;

    @Override
    protected int getContentViewRes() {
        return R.layout.team_notice_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        notice = intent.getStringExtra("key_notice_content");
        team_id = intent.getStringExtra("key_team_id");
        // With no notice text nothing is bound and no listener is set, leaving the bare layout.
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        tv_team_notice = (TextView) findViewById(R.id.tv_team_notice);
        cb_announcement = (ViewGroup) findViewById(R.id.cb_announcement);
        iv_announcement_icon = (ImageView) findViewById(R.id.iv_announcement_icon);
        tv_team_notice.setText(notice);
        // The box starts as saved for this team and notice.
        isChecked = ShopConfig.getInstance().getShopScopedFlag(team_id, notice);
        iv_announcement_icon.setImageResource(isChecked ? R.drawable.announcement_checkbox_select : R.drawable.announcement_checkbox);

        tv_team_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the notice text acts like the Back key.
                NoticeDetailActivity.this.onBackPressed();
            }
        });

        cb_announcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips, redraws and stores at once, so reopening the same notice for the same
                // team shows the same state.
                isChecked = !isChecked;
                iv_announcement_icon.setImageResource(isChecked ? R.drawable.announcement_checkbox_select : R.drawable.announcement_checkbox);
                ShopConfig.getInstance().setShopScopedSwitch(team_id, notice, isChecked);
            }
        });
    }

}
