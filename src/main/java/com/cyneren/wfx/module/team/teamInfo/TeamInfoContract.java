package com.cyneren.wfx.module.team.teamInfo;

import android.content.Intent;
import android.widget.CompoundButton;

import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMemberAvatar;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

/**
 * Contract of the team info screen: the presenter loads the team, the user's relation to it and
 * the member avatars, and decides which parts the view shows for owner, manager, member or
 * outsider.
 */
public interface TeamInfoContract {

    interface View extends BaseView<TeamInfoPresenter> {

        void setTeamInfoView(TeamInfo teamInfo);

        void setAvatarView(List<TeamMemberAvatar> members, boolean isNotInTeam, int membersNum);

        void setDescText(String content);

        void setBottomViewText(int textRes);

        void setJoinTeamVerifyNum(String num);

        void initStatusViews();

        void showTeamLeaderView();

        void showTeamManagerView();

        void showNormalMemberView();

        void showNotInTeamView();

        void enableTeamMemberLayout(boolean enable);

        void showBottomView();

        void hideBottomView();

        void showExitView();

        void hideExitView();

        void showJoinTeamVerifyNumTv();

        void hideJoinTeamVerifyNumTv();

        void showTeamSupplier();

        void hideTeamSupplier();

        void showTeamProductManage();

        void hideTeamProductManage();

        void showBenefitBtn();

        void hideBenefitBtn();

        void showTeamTransDetailsTv();

        void setShareEnabled(boolean enabled);

        void setMessageBtnChecked(boolean checked);

        void setMessageBtnEnable(boolean enable);

        void setNotGetMessageBtnChecked(boolean checked);

        void setNotGetMessageBtnEnable(boolean enable);

        /**
         * Attaches the "do not disturb" switch's listener (after its first state was set).
         */
        void setNotGetMessageCheckedChangeListener();

        void showApplyDialog();

        void showToastByView(String msg);
    }

    interface TeamInfoPresenter extends BasePresenter {

        void start();

        void requestTeamInfo();

        void requestMemberTeamRelation();

        void requestMemberAvatar();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onShareClick();

        void onStartTeamSetting();

        void onMemberLayoutClick();

        void onInviteMemberClick();

        void onTeamDescLayoutClick();

        void onVerifyClick();

        void onTeamSupplierClick();

        void onTeamProductManageClick();

        void onTeamLeaderBenefitsClick();

        void onTeamTransDetailsClick();

        void onTeamAchievementClick();

        void onReportClick();

        void onSetMessageTop(boolean value);

        void onIsNotGetMessageBtnCheckChanged(CompoundButton compoundButton, boolean value);

        void onExitTeamClick();

        void onApplyToJoinClick();

        void joinTeam();

        void agreeApplyTeam();

        void deleteTeam();

        void startApplytoJoinTeam();

        void startApplyToJoinTeamByKey();
    }
}
