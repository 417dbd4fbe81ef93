/*
 * Holds the per-chat state that TeamChatController reads: target and team ids, names, conversation
 * type, the member record and the ban and role flags. getInstance builds it from the chat user
 * info and team member, and also records the current target and team ids in DataSource. The fluent
 * setters return the same object for chaining; the controller later flips the ban flags through
 * them as events arrive.
 */
package com.cyneren.wfx.module.message.im;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatExendedBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.comm.DataSource;

import io.rong.imlib.model.Conversation;

public class TeamChatInfoBean extends BaseData {
    private String mTargetId;
    private String team_id;
    private String team_type;
    private String team_name;
    private String currentAvatar;
    private boolean isOwner = false;
    private boolean isManger = false;
    /**
     * Both ban flags start true; getInstance always sets the team flag but sets the personal flag
     * only when a member is given, so with no member the user stays personally banned.
     */
    private boolean isBanned = true;
    private boolean isTeamBanned = true;
    /**
     * Not set by getInstance; it must be set before the controller is built, or no extra input
     * buttons are registered.
     */
    private ChatExendedBean chatExendedBean;
    private Conversation.ConversationType mConversationType;
    private TeamMember teamMember;
    private String group_desc;

    /**
     * Fills the bean from the arguments and derives the role flags from the member.
     */
    public static TeamChatInfoBean getInstance(ChatUserInfo userInfo, String team_type,
                                               String team_id, TeamMember teamMember,
                                               String group_desc, boolean isTeamBanned,
                                               Conversation.ConversationType conversationType,
                                               String team_name) {
        TeamChatInfoBean teamChatInfoBean = new TeamChatInfoBean();
        teamChatInfoBean.setCurrentAvatar(userInfo.getPortraitUri());
        teamChatInfoBean.setmTargetId(userInfo.getId());
        // Side effect: updates the shared current target id, and below the current team id, each
        // time a bean is built.
        DataSource.setCurrentTarget_id(userInfo.getId());
        teamChatInfoBean.setmConversationType(conversationType);
        teamChatInfoBean.setTeam_id(team_id);
        DataSource.setCurrentTeam_id(team_id);
        teamChatInfoBean.setTeam_type(team_type);
        teamChatInfoBean.setTeamMember(teamMember);
        teamChatInfoBean.setGroup_desc(group_desc);
        teamChatInfoBean.setTeamBanned(isTeamBanned);
        teamChatInfoBean.setTeam_name(team_name);
        // Replaces the type set above, so a bean built here always holds GROUP whatever type was
        // passed in.
        teamChatInfoBean.setmConversationType(Conversation.ConversationType.GROUP);
        if (teamMember != null) {
            teamChatInfoBean.setBanned(teamMember.getIs_banned() == 1);
            // Owners are counted as managers, so they pass both ban checks in the controller.
            teamChatInfoBean.setManger(teamMember.isManager() || teamMember.getIs_owner() == 1);
            teamChatInfoBean.setOwner(teamMember.getIs_owner() == 1);
        }
        return teamChatInfoBean;
    }

    public ChatExendedBean getChatExendedBean() {
        return chatExendedBean;
    }

    public String getCurrentAvatar() {
        return currentAvatar;
    }

    public String getGroup_desc() {
        return group_desc;
    }

    public TeamMember getTeamMember() {
        return teamMember;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTeam_type() {
        return team_type;
    }

    public Conversation.ConversationType getmConversationType() {
        return mConversationType;
    }

    public String getmTargetId() {
        return mTargetId;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public boolean isManger() {
        return isManger;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public boolean isTeamBanned() {
        return isTeamBanned;
    }

    /**
     * Changes only the personal ban, which the controller sets from PersonalBannedEvent.
     */
    public TeamChatInfoBean setBanned(boolean banned) {
        isBanned = banned;
        return TeamChatInfoBean.this;
    }

    public TeamChatInfoBean setChatExendedBean(ChatExendedBean chatExendedBean) {
        this.chatExendedBean = chatExendedBean;
        return TeamChatInfoBean.this;
    }

    public TeamChatInfoBean setCurrentAvatar(String currentAvatar) {
        this.currentAvatar = currentAvatar;
        return TeamChatInfoBean.this;
    }

    public TeamChatInfoBean setGroup_desc(String group_desc) {
        this.group_desc = group_desc;
        return TeamChatInfoBean.this;
    }

    public TeamChatInfoBean setManger(boolean manger) {
        isManger = manger;
        return TeamChatInfoBean.this;
    }

    public TeamChatInfoBean setOwner(boolean owner) {
        isOwner = owner;
        return TeamChatInfoBean.this;
    }

    /**
     * Changed by the controller from gag and command events; read first by isBanned.
     */
    public TeamChatInfoBean setTeamBanned(boolean teamBanned) {
        isTeamBanned = teamBanned;
        return TeamChatInfoBean.this;
    }

    public TeamChatInfoBean setTeamMember(TeamMember teamMember) {
        this.teamMember = teamMember;
        return TeamChatInfoBean.this;
    }

    public TeamChatInfoBean setTeam_id(String team_id) {
        this.team_id = team_id;
        return TeamChatInfoBean.this;
    }

    public TeamChatInfoBean setTeam_name(String team_name) {
        this.team_name = team_name;
        return TeamChatInfoBean.this;
    }

    public TeamChatInfoBean setTeam_type(String team_type) {
        this.team_type = team_type;
        return TeamChatInfoBean.this;
    }

    public TeamChatInfoBean setmConversationType(Conversation.ConversationType mConversationType) {
        this.mConversationType = mConversationType;
        return TeamChatInfoBean.this;
    }

    public TeamChatInfoBean setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
        return TeamChatInfoBean.this;
    }
}
