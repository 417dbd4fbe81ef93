package com.cyneren.wfx.module.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.http.controller.TeamInfoController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyInfoBaseActivity;

/**
 * The team leader's team settings (opened from the team info screen with the team id and its
 * TeamInfo): the team name and the join key, each edited on its modify screen, and dissolving the
 * team. A changed setting returns RESULT_OK (the caller reloads), a dissolved team returns 101.
 */
public class TeamSettingActivity extends BaseActivity {
    private static final int REQUEST_TEAM_NAME = 1;
    private static final int REQUEST_ENTER_KEY = 2;
    /** Result telling the team info screen that the team is gone. */
    private static final int RESULT_TEAM_DISMISSED = 101;

    @ViewInject(R.id.tv_team_name)
    private TextView tv_team_name;
    @ViewInject(R.id.tv_team_key)
    private TextView tv_team_key;

    private String teamId;
    private TeamInfo teamInfo;
    private TeamInfoController mController;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("团队设置");
        teamId = getIntent().getStringExtra(UiHelper.TEAM_ID_TAG);
        teamInfo = (TeamInfo) getIntent().getSerializableExtra("teaminfo");
        mController = new TeamInfoController(this, this);
        if (teamInfo != null && teamInfo.team != null) {
            tv_team_name.setText(teamInfo.team.team_name);
            tv_team_key.setText(teamInfo.team.invitecode);
        }
        findViewById(R.id.rl_team_name).setOnClickListener(this);
        findViewById(R.id.rl_team_key).setOnClickListener(this);
        findViewById(R.id.btn_dismiss_team).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_team_name:
                UiHelper.startInfoModifyActivity(this, ModifyInfoBaseActivity.TEAM_NAME, teamId, REQUEST_TEAM_NAME, true,
                        tv_team_name.getText().toString());
                break;
            case R.id.rl_team_key:
                UiHelper.startModifyEnterKeyActivity(this, "入团口令", tv_team_key.getText().toString(), true, teamId, REQUEST_ENTER_KEY);
                break;
            case R.id.btn_dismiss_team:
                new AlertDialog.Builder(this)
                        .setMessage("确定解散该团队吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mController.requestDismissTeam(teamId, ShopConfig.getInstance().getShopId());
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String content = data.getStringExtra(ModifyInfoBaseActivity.CONTENT_TAG);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (requestCode == REQUEST_TEAM_NAME) {
            tv_team_name.setText(content);
        } else if (requestCode == REQUEST_ENTER_KEY) {
            tv_team_key.setText(content);
        }
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        dismissLoadingDialog();
        if (connectionId == 7400) {
            Toaster.showTextToast(this, "团队已解散");
            sendBroadcastToRefreshTeamList();
            setResult(RESULT_TEAM_DISMISSED);
            finish();
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        dismissLoadingDialog();
    }
}
