/*
 * Lets an owner or manager act on one team member: kick them out, make or unmake a manager, and
 * ban or unban talking. The member, the viewer's member id, the viewer's relation and the team id
 * arrive as extras. Each tap sends one request, and its reply in onResponseSuccess or
 * onResponseFail settles the toggles. Successful manager and ban changes update mMember and hand
 * it back with RESULT_OK, while a successful kick returns RESULT_KICKEDOUT_TEAM and closes the
 * page.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

public class MemberMoreInfoActivity extends BaseActivity {
    /**
     * MemberInfoActivity forwards this code to its own caller and finishes as well.
     */
    public final static int RESULT_KICKEDOUT_TEAM = 300; //被踢出团队的返回码
    public final static String MEMBER_TAG = "member";
    public final static String MY_MEMBER_ID_TAG = "memberid";
    public final static String ME_TEAM_RELATION = "meteamrelation";
    private Button kickOutTeamBtn;
    private ToggleButton setBannedToTalkToggleButton;
    private ToggleButton setToManagertoggleButton;
    private TextView timeOfEnterTeamTv;
    private TeamMember mMember;
    private MemberInfoRequestController mController;
    private String teamid;
    private String myMemberId;
    private MemberTeamRelation meRelation;
    private View setManagerLayout;
    private View banLayout;
    /**
     * One result Intent reused by every successful change, so the last setResultIntent call
     * carries the current member.
     */
    private Intent resultIntent;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member_more_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        resultIntent = new Intent();
        teamid = getIntent().getStringExtra("key_team_id");
        mMember = (TeamMember) getIntent().getSerializableExtra(MEMBER_TAG);
        myMemberId = getIntent().getStringExtra(MY_MEMBER_ID_TAG);
        // meRelation is dereferenced below and in onClick, so the caller must pass it.
        meRelation = (MemberTeamRelation) getIntent().getSerializableExtra(ME_TEAM_RELATION);
        mController = new MemberInfoRequestController(this);
        kickOutTeamBtn = (Button) findViewById(R.id.kickOutTeamBtn);
        setBannedToTalkToggleButton = (ToggleButton) findViewById(R.id.setBannedToTalkToggleButton);
        setToManagertoggleButton = (ToggleButton) findViewById(R.id.setToManagertoggleButton);
        timeOfEnterTeamTv = (TextView) findViewById(R.id.timeOfEnterTeamTv);
        banLayout = findViewById(R.id.banLayout);
        setManagerLayout = findViewById(R.id.setManagerLayout);
        setTitleRes(R.string.more);
        setToManagertoggleButton.setOnClickListener(this);
        setBannedToTalkToggleButton.setOnClickListener(this);
        kickOutTeamBtn.setOnClickListener(this);
        timeOfEnterTeamTv.setText(DateUtil.year_month_day(mMember.created_at));
        // Only the value 1 counts as banned.
        if (mMember.is_banned == 1) {
            setBannedToTalkToggleButton.setChecked(true);
        }
        // A manager or owner can't be banned here, so the ban row is hidden for them.
        if (mMember.isManagerOrOwner()) {
            setToManagertoggleButton.setChecked(true);
            banLayout.setVisibility(View.GONE);
        }
        if (!meRelation.isOwner()) {
            setManagerLayout.setVisibility(View.GONE);//只有群主可以设置管理员
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.kickOutTeamBtn://踢出团队
                // Nothing changes locally until the 3111 reply decides the outcome.
                mController.requestKickMember(mMember.id, teamid, myMemberId);
                break;
            case R.id.setToManagertoggleButton://设置为管理员
                // The toggle has already flipped when onClick runs, so isChecked is the requested
                // state, and a refused tap flips it back. Only the owner may change an existing
                // manager.
                if (mMember.isManager() && !meRelation.isOwner()) {
                    Toaster.showTextToast(this, "您没有权限!");
                    setToManagertoggleButton.setChecked(!setToManagertoggleButton.isChecked());
                    return;
                }
                if (setToManagertoggleButton.isChecked()) {
                    mController.requestSetIsManager(mMember.id, 1, myMemberId);
                } else {
                    mController.requestSetIsManager(mMember.id, 0, myMemberId);
                }
                break;
            case R.id.setBannedToTalkToggleButton://禁止讨论
                // Managers and owners are refused; the row is normally hidden for them by init and
                // the 3180 reply.
                if (mMember.isManagerOrOwner()) {
                    Toaster.showTextToast(this, "您没有权限!");
                    setBannedToTalkToggleButton.setChecked(!setBannedToTalkToggleButton.isChecked());
                    return;
                }
                if (setBannedToTalkToggleButton.isChecked()) {
                    mController.requestSetIsBannedTalk(mMember.id, 1, teamid, myMemberId);
                } else {
                    mController.requestSetIsBannedTalk(mMember.id, 0, teamid, myMemberId);
                }
                break;
        }
    }


    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        dismissLoadingDialog();
        switch (requestCode) {
            case 3111://删除成员
                Toaster.showTextToast(this, "踢出成功!");
                setResult(RESULT_KICKEDOUT_TEAM);
                finish();
                break;
            case 3180://设置管理员
                // The toggle's state is taken as the new manager flag once the server accepts it.
                mMember.is_manager = setToManagertoggleButton.isChecked() ? 1 : 0;
                setResultIntent();
                // Losing manager status shows the ban row again; gaining it clears the ban
                // locally, unchecks it and hides the row.
                if (!mMember.isManagerOrOwner()) {
                    banLayout.setVisibility(View.VISIBLE);
                } else {
                    mMember.is_banned = 0;
                    setBannedToTalkToggleButton.setChecked(false);
                    banLayout.setVisibility(View.GONE);
                }
                break;
            case 3190://禁止讨论
                mMember.is_banned = setBannedToTalkToggleButton.isChecked() ? 1 : 0;
                setResultIntent();
                break;
        }
    }

    /**
     * Overwrites the member extra and sets RESULT_OK on each call, so leaving later still returns
     * the latest state.
     */
    private void setResultIntent() {
        resultIntent.putExtra(MEMBER_TAG, mMember);
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public void onResponseFail(String code, int requestCode, String result) {
        super.onResponseFail(code, requestCode, result);
        dismissLoadingDialog();
        switch (requestCode) {
            case 3111://删除成员
                Toaster.showTextToast(this, "踢出失败!");
                // The page closes, but the caller keeps the member: only a kick that succeeded
                // returns RESULT_KICKEDOUT_TEAM.
                finish();
                break;
            case 3180://设置管理员
                // The change was not applied, so the toggle the tap flipped is turned back.
                setToManagertoggleButton.setChecked(!setToManagertoggleButton.isChecked());
                break;
            case 3190://禁止讨论
                setBannedToTalkToggleButton.setChecked(!setBannedToTalkToggleButton.isChecked());
                break;
        }
    }
}
