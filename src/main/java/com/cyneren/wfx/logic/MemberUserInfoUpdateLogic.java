/*
 * Keeps a group member's display nickname current in the IM SDK after a profile notification.
 * updatedMemberUserInfo records the group id, then either updates the locally cached member when
 * the team is known, or requests the member from the server, whose reply arrives in
 * onResponseSuccess. Both paths end in refreshGroupUserInfo, which pushes the chosen nickname to
 * the IM group user cache. The group_id field links a request to its reply, so a reused instance
 * answers with the latest group id.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ProfileNotificationBean;
import com.cyneren.wfx.cache.TempTeamMemberInfoCacheWarp;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;

public class MemberUserInfoUpdateLogic implements ResponseCallback {

    private String group_id;

    @Override
    public void onResponseSuccess(int requestID, String result) {

        // 3230: member info request
        if(requestID == 3230){
            // Empty results, or results that parse to null, are dropped. On this path nothing is
            // cached locally; only the IM SDK cache is refreshed.
            if(TextUtils.isEmpty(result)){
                return;
            }
            com.cyneren.wfx.bean.TeamMember.TeamMember memberBean =  JSON.parseObject(result,TeamMember.class);
            if(memberBean == null){
                return;
            }


            refreshGroupUserInfo(memberBean);
        }

    }

    private void refreshGroupUserInfo(TeamMember memberBean){
        // The nickname falls back from team nickname to member nickname to the owner's nickname,
        // which is taken as it stands. It stays empty when there is no owner info.
        String team_nickname = "";
        if(!TextUtils.isEmpty(memberBean.getTeam_nickname())){
            team_nickname = memberBean.getTeam_nickname();
        }else if(!TextUtils.isEmpty(memberBean.nickname)){
            team_nickname = memberBean.nickname;
        }else if (memberBean.getOwner_userinfo() != null){
            team_nickname = memberBean.getOwner_userinfo().getNickname();
        }

        GroupUserInfo groupUserInfo = new GroupUserInfo(group_id, memberBean.b_id, team_nickname);
        RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
    }

    /**
     * Failures are ignored, so the IM cache keeps its previous nickname.
     */
    @Override
    public void onResponseFail(String requestName, int errorCode, String errorMsg) {

    }


    public void updatedMemberUserInfo(ProfileNotificationBean profileNotificationBean){
        if(profileNotificationBean == null){
            return;
        }

        JalvadorApplication application = JalvadorApplication.getInstance();
        ContactsDao tableHandler = ContactsDao.getInstance();
        // This is set before any request, so the asynchronous reply builds its GroupUserInfo with
        // this group.
        this.group_id = profileNotificationBean.getGroup_id();
        TeamBean teamBean = tableHandler.findTeamByGroupId(profileNotificationBean.getGroup_id());
        if(teamBean == null){
            String team_id = profileNotificationBean.getTeam_id();
            // Without a local team and without a team id there is nothing to request, and nothing
            // is updated.
            if(TextUtils.isEmpty(team_id)){
                return;
            }
            MemberInfoRequestController controller = new MemberInfoRequestController(JalvadorApplication.getInstance(), this);
            controller.requestMemberInfo(profileNotificationBean.getSourceUserId(),team_id,false);
            return;
        }
        TeamMember teamMember = TempTeamMemberInfoCacheWarp.findTeamMember(application,teamBean.getTeam_id(),profileNotificationBean.getSourceUserId(),true);
        if(teamMember != null){
            teamMember.setTeam_nickname(profileNotificationBean.getTeam_nickName());
        }else{
            // A member not yet cached gets a new entry under its team and user id, holding the
            // nickname and the update time.
            teamMember = new TeamMember();
            teamMember.setB_id(profileNotificationBean.getSourceUserId());
            teamMember.setTeam_id(teamBean.getTeam_id());
            teamMember.setTeam_nickname(profileNotificationBean.getTeam_nickName());
            teamMember.setUpdated_at(profileNotificationBean.getUpdated_at());
        }
        TempTeamMemberInfoCacheWarp.addTeamMemberToMember(application,teamMember);
        refreshGroupUserInfo(teamMember);
    }

}
