package com.cyneren.wfx.module.team.teambusiness;

import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMember;

import java.util.List;

/**
 * The team home (screen or tab) as TeamBusinessPresenter sees it: the ids it was opened with,
 * the team info to show and the join / apply state.
 */
public interface TeamBusinessView {

    String getTeamId();

    void setTeamId(String teamId);

    String getGroupId();

    void setGroupId(String groupId);

    String getShopId();

    String getAgreeId();

    void setAgreeId(String agreeId);

    String getSourceId();

    boolean isInvite();

    boolean isFromManager();

    void setIsFromManger(boolean isFromManager);

    void refreshTeamTitle(String title);

    void refreshTeamInfoUI(TeamInfo teamInfo, List<TeamMember> managers);

    void initTabsInfo(TeamInfo teamInfo, TeamBusinessPresenter.ApplyWindowInfo applyWindowInfo);

    void showApplyDialog();

    void joinTeamSuccess();

    void disableButtons();

    void enableButtons();

    void refreshBanner(String url);

    boolean isInvaiteUNknow();

    void removeConversation();

    void showNotExist();
}
