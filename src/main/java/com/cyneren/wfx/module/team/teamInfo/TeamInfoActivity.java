package com.cyneren.wfx.module.team.teamInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMemberAvatar;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import java.util.List;

/**
 * The team info screen (群信息): the team's header, member avatars, description and join
 * requests, the leader's management entries, the chat switches (pin, do not disturb) and the
 * join / exit buttons. What the user may see and do comes from TeamInfoPresenter. Extras: the
 * team id (UiHelper.TEAM_ID_TAG), "key_team_background"; optionally "key_agree_id",
 * "key_source_id", "key_is_invite", "key_is_from_manager" for an invitation.
 */
public class TeamInfoActivity extends BaseActivity implements TeamInfoContract.View {
    /** Avatars shown in the member row. */
    private static final int MAX_AVATARS = 5;

    @ViewInject(R.id.iv_team_background)
    private SimpleDraweeView iv_team_background;
    @ViewInject(R.id.iv_team_avatar)
    private SimpleDraweeView iv_team_avatar;
    @ViewInject(R.id.tv_team_name)
    private TextView tv_team_name;
    @ViewInject(R.id.iv_share)
    private View iv_share;
    @ViewInject(R.id.rl_team_member)
    private View rl_team_member;
    @ViewInject(R.id.ll_member_avatars)
    private LinearLayout ll_member_avatars;
    @ViewInject(R.id.tv_member_num)
    private TextView tv_member_num;
    @ViewInject(R.id.rl_invite_member)
    private View rl_invite_member;
    @ViewInject(R.id.rl_team_desc)
    private View rl_team_desc;
    @ViewInject(R.id.tv_team_desc)
    private TextView tv_team_desc;
    @ViewInject(R.id.rl_join_verify)
    private View rl_join_verify;
    @ViewInject(R.id.tv_join_verify_num)
    private TextView tv_join_verify_num;
    @ViewInject(R.id.rl_team_supplier)
    private View rl_team_supplier;
    @ViewInject(R.id.rl_team_product_manage)
    private View rl_team_product_manage;
    @ViewInject(R.id.rl_team_benefit)
    private View rl_team_benefit;
    @ViewInject(R.id.tv_team_trans_details)
    private View tv_team_trans_details;
    @ViewInject(R.id.rl_team_achievement)
    private View rl_team_achievement;
    @ViewInject(R.id.ll_chat_setting)
    private View ll_chat_setting;
    @ViewInject(R.id.cb_msg_top)
    private CheckBox cb_msg_top;
    @ViewInject(R.id.cb_not_get_message)
    private CheckBox cb_not_get_message;
    @ViewInject(R.id.rl_report)
    private View rl_report;
    @ViewInject(R.id.btn_exit_team)
    private TextView btn_exit_team;
    @ViewInject(R.id.btn_bottom)
    private TextView btn_bottom;

    private TeamInfoContract.TeamInfoPresenter mPresenter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_info;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("团队信息");
        tv_bar_right_title.setText("设置");
        tv_bar_right_title.setVisibility(View.GONE);
        Intent intent = getIntent();
        ViewCompat.setTransitionName(iv_team_background, "team_banner");
        String background = intent.getStringExtra("key_team_background");
        if (!TextUtils.isEmpty(background)) {
            iv_team_background.setImageURI(Utils.parseStr2Uri(background));
        }
        tv_bar_right_title.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        rl_team_member.setOnClickListener(this);
        rl_invite_member.setOnClickListener(this);
        rl_team_desc.setOnClickListener(this);
        rl_join_verify.setOnClickListener(this);
        rl_team_supplier.setOnClickListener(this);
        rl_team_product_manage.setOnClickListener(this);
        rl_team_benefit.setOnClickListener(this);
        tv_team_trans_details.setOnClickListener(this);
        rl_team_achievement.setOnClickListener(this);
        rl_report.setOnClickListener(this);
        btn_exit_team.setOnClickListener(this);
        btn_bottom.setOnClickListener(this);
        cb_msg_top.setOnClickListener(this);
        initStatusViews();
        hideBottomView();
        hideExitView();

        new TeamInfoPresenter(this, intent.getStringExtra(UiHelper.TEAM_ID_TAG), intent.getStringExtra("key_agree_id"),
                intent.getStringExtra("key_source_id"), intent.getBooleanExtra("key_is_invite", false),
                intent.getBooleanExtra("key_is_from_manager", false), this);
        mPresenter.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                mPresenter.onStartTeamSetting();
                break;
            case R.id.iv_share:
                mPresenter.onShareClick();
                break;
            case R.id.rl_team_member:
                mPresenter.onMemberLayoutClick();
                break;
            case R.id.rl_invite_member:
                mPresenter.onInviteMemberClick();
                break;
            case R.id.rl_team_desc:
                mPresenter.onTeamDescLayoutClick();
                break;
            case R.id.rl_join_verify:
                mPresenter.onVerifyClick();
                break;
            case R.id.rl_team_supplier:
                mPresenter.onTeamSupplierClick();
                break;
            case R.id.rl_team_product_manage:
                mPresenter.onTeamProductManageClick();
                break;
            case R.id.rl_team_benefit:
                mPresenter.onTeamLeaderBenefitsClick();
                break;
            case R.id.tv_team_trans_details:
                mPresenter.onTeamTransDetailsClick();
                break;
            case R.id.rl_team_achievement:
                mPresenter.onTeamAchievementClick();
                break;
            case R.id.cb_msg_top:
                mPresenter.onSetMessageTop(cb_msg_top.isChecked());
                break;
            case R.id.rl_report:
                mPresenter.onReportClick();
                break;
            case R.id.btn_exit_team:
                new AlertDialog.Builder(this)
                        .setMessage("确定退出该团队吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.onExitTeamClick();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.btn_bottom:
                mPresenter.onApplyToJoinClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void setPresenter(TeamInfoContract.TeamInfoPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setTeamInfoView(TeamInfo teamInfo) {
        if (teamInfo == null || teamInfo.team == null) {
            return;
        }
        tv_team_name.setText(teamInfo.team.team_name);
        iv_team_avatar.setImageURI(Utils.parseStr2Uri(teamInfo.team.team_avatar));
        if (!TextUtils.isEmpty(teamInfo.team.team_background)) {
            iv_team_background.setImageURI(Utils.parseStr2Uri(teamInfo.team.team_background));
        }
        setDescText(teamInfo.team.team_description);
        tv_member_num.setText(teamInfo.team.members_num + "人");
    }

    @Override
    public void setAvatarView(List<TeamMemberAvatar> members, boolean isNotInTeam, int membersNum) {
        ll_member_avatars.removeAllViews();
        int size = Utils.dp2px(this, 36);
        int margin = Utils.dp2px(this, 6);
        for (int i = 0; members != null && i < members.size() && i < MAX_AVATARS; i++) {
            SimpleDraweeView avatar = new SimpleDraweeView(this);
            avatar.setImageURI(Utils.parseStr2Uri(members.get(i).avatar));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = margin;
            ll_member_avatars.addView(avatar, lp);
        }
        tv_member_num.setText(membersNum + "人");
        rl_invite_member.setVisibility(isNotInTeam ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setDescText(String content) {
        tv_team_desc.setText(TextUtils.isEmpty(content) ? "暂无介绍" : content);
    }

    @Override
    public void setBottomViewText(int textRes) {
        btn_bottom.setText(textRes);
    }

    @Override
    public void setJoinTeamVerifyNum(String num) {
        tv_join_verify_num.setText(num);
    }

    /**
     * Back to the outsider's view: no management entries until the relation is known.
     */
    @Override
    public void initStatusViews() {
        tv_bar_right_title.setVisibility(View.GONE);
        rl_join_verify.setVisibility(View.GONE);
        rl_team_supplier.setVisibility(View.GONE);
        rl_team_product_manage.setVisibility(View.GONE);
        rl_team_benefit.setVisibility(View.GONE);
        tv_team_trans_details.setVisibility(View.GONE);
        rl_team_achievement.setVisibility(View.GONE);
        rl_invite_member.setVisibility(View.GONE);
        ll_chat_setting.setVisibility(View.GONE);
    }

    @Override
    public void showTeamLeaderView() {
        tv_bar_right_title.setVisibility(View.VISIBLE);
        rl_join_verify.setVisibility(View.VISIBLE);
        rl_team_achievement.setVisibility(View.VISIBLE);
        rl_invite_member.setVisibility(View.VISIBLE);
        ll_chat_setting.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTeamManagerView() {
        rl_join_verify.setVisibility(View.VISIBLE);
        rl_invite_member.setVisibility(View.VISIBLE);
        ll_chat_setting.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNormalMemberView() {
        rl_invite_member.setVisibility(View.VISIBLE);
        ll_chat_setting.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotInTeamView() {
        rl_invite_member.setVisibility(View.GONE);
        ll_chat_setting.setVisibility(View.GONE);
    }

    @Override
    public void enableTeamMemberLayout(boolean enable) {
        rl_team_member.setEnabled(enable);
    }

    @Override
    public void showBottomView() {
        btn_bottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomView() {
        btn_bottom.setVisibility(View.GONE);
    }

    @Override
    public void showExitView() {
        btn_exit_team.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideExitView() {
        btn_exit_team.setVisibility(View.GONE);
    }

    @Override
    public void showJoinTeamVerifyNumTv() {
        tv_join_verify_num.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideJoinTeamVerifyNumTv() {
        tv_join_verify_num.setVisibility(View.GONE);
    }

    @Override
    public void showTeamSupplier() {
        rl_team_supplier.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTeamSupplier() {
        rl_team_supplier.setVisibility(View.GONE);
    }

    @Override
    public void showTeamProductManage() {
        rl_team_product_manage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTeamProductManage() {
        rl_team_product_manage.setVisibility(View.GONE);
    }

    @Override
    public void showBenefitBtn() {
        rl_team_benefit.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBenefitBtn() {
        rl_team_benefit.setVisibility(View.GONE);
    }

    @Override
    public void showTeamTransDetailsTv() {
        tv_team_trans_details.setVisibility(View.VISIBLE);
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        iv_share.setEnabled(enabled);
    }

    @Override
    public void setMessageBtnChecked(boolean checked) {
        cb_msg_top.setChecked(checked);
    }

    @Override
    public void setMessageBtnEnable(boolean enable) {
        cb_msg_top.setEnabled(enable);
    }

    @Override
    public void setNotGetMessageBtnChecked(boolean checked) {
        cb_not_get_message.setChecked(checked);
    }

    @Override
    public void setNotGetMessageBtnEnable(boolean enable) {
        cb_not_get_message.setEnabled(enable);
    }

    @Override
    public void setNotGetMessageCheckedChangeListener() {
        cb_not_get_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.onIsNotGetMessageBtnCheckChanged(buttonView, isChecked);
            }
        });
    }

    /**
     * The team takes join keys: join with a key or send an application.
     */
    @Override
    public void showApplyDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"输入入团口令", "申请加入"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            mPresenter.startApplyToJoinTeamByKey();
                        } else {
                            mPresenter.startApplytoJoinTeam();
                        }
                    }
                })
                .show();
    }

    @Override
    public void showToastByView(String msg) {
        Toaster.showTextToast(this, msg);
    }
}
