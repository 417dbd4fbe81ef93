/*
 * Drives a team-detail screen: it loads a team, works out where the current shop stands in it, and
 * tells the view which buttons, texts and switches to show. start() requests the team info and a
 * share link. A team-info success (tag 3120) stores mTeamInfo, reads the IM group's mute and pin
 * state and then requests the member-team relation. The relation success (tag 3160) sets
 * meInTeamStatus, which setTeamStatus refines and controllBtnsByTeamType reads, and then requests
 * member avatars (tag 3140). Click handlers branch on mTeamInfo, meTeamRelation and
 * meInTeamStatus, so they behave as intended only after those responses have arrived. Results from
 * child screens come back through onActivityResult, which either reloads through start() or passes
 * a result code up to the caller.
 */
package com.cyneren.wfx.module.team.teamInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.jalvador.http.NetworkHttpClient;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.bean.TeamMember.TeamMemberAvatar;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.http.controller.TeamInfoController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.InviteAgentActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Registered as the HTTP response callback of all three controllers, so every request result comes
 * back through onResponseSuccess or onResponseFail, keyed by the tag.
 */
public class TeamInfoPresenter implements TeamInfoContract.TeamInfoPresenter, ResponseCallback, ComponentLifeStateListener {
    /**
     * The constructor's Context cast to Activity; it is used to launch screens, set the result and
     * finish.
     */
    private final Activity activity;
    private final TeamInfoContract.View mView;
    /**
     * Only when both isInvite and isFromManager are true does a non-member get status 104, which
     * shows an agree button.
     */
    private final boolean isInvite;
    private final boolean isFromManager;
    private TeamRequestController teamRequestController;
    private MemberInfoRequestController memberInfoRequestController;
    private TeamInfoController teamInfoController;
    /**
     * Null until a 3120 success; most handlers dereference it without a check.
     */
    private TeamInfo mTeamInfo;
    /**
     * Parsed from the 3160 response: tm is set only for members, tml holds a join application and
     * invite holds a pending invitation.
     */
    private MemberTeamRelation meTeamRelation;
    /**
     * Raw body of the 7004 response; while it is empty, onShareClick refuses to share.
     */
    private String shareUrl;
    /**
     * Holds only the most recently created dialog, which onDestroy releases.
     */
    private ShareDialog shareDialog;
    //我在团队中的状态：100管理员 101团长 102非成员 103申请中 104待同意邀请 105团队已满 106普通成员 107非团长成员 108团队已删除
    private int meInTeamStatus;
    /**
     * Only ever set to true, in the 3160 branch, and then passed to setAvatarView.
     */
    private boolean isNotInTeam;
    private final String teamId;
    /**
     * Invitation id, sent both when accepting an invite and when requesting the relation.
     */
    private final String agreeId;
    /**
     * The member record id from meTeamRelation.tm; it stays null for non-members and before the
     * relation loads.
     */
    private String memberId;
    /**
     * Passed along only when joining an open team.
     */
    private final String sourceId;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public TeamInfoPresenter(Context context, String teamId, String agreeId, String sourceId, boolean isInvite, boolean isFromManager, TeamInfoContract.View view) {
        this.mView = view;
        this.activity = (Activity) context;
        this.teamId = teamId;
        this.agreeId = agreeId;
        this.isFromManager = isFromManager;
        this.isInvite = isInvite;
        this.mView.setPresenter(this);
        this.sourceId = sourceId;

        // The team id is set on this controller once here, so later avatar and team-info requests
        // send no id of their own.
        teamRequestController = new TeamRequestController(this, context);
        teamRequestController.setTeamId(teamId);
        teamRequestController.setContext(activity);
        teamInfoController = new TeamInfoController(this, context);
        memberInfoRequestController = new MemberInfoRequestController(activity, this);

        // Registering as the listener is what lets this presenter receive onDestroy and cancel its
        // requests.
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).componentLifeStateListener = this;
        }

        //设置是否接受消息禁用
        mView.setNotGetMessageBtnEnable(false);
    }

    /**
     * Only acts for a team owner (101). An independent team shows supplier, product management,
     * benefit and transaction-detail entries. Any other team type hides supplier and product
     * management and shows benefits only for DIFFERENCE or PERCENTAGE splits. With no split,
     * benefit visibility is left unchanged.
     */
    private void controllBtnsByTeamType() {
        //仅团长使用
        if (this.meInTeamStatus != 101)
            return;

        if ("independent".equals(mTeamInfo.team.type)) {
            mView.showTeamSupplier();
            mView.showTeamProductManage();
            mView.showBenefitBtn();
            mView.showTeamTransDetailsTv();
        } else {
            mView.hideTeamSupplier();
            mView.hideTeamProductManage();
            TeamInfo.Split split = mTeamInfo.split;
            if (split != null) {
                if (TeamInfo.Split.DIFFERENCE.equals(split.split_type) || TeamInfo.Split.PERCENTAGE.equals(mTeamInfo.split.split_type))
                    mView.showBenefitBtn();
                else mView.hideBenefitBtn();
            }
        }
    }

    /**
     * True only when an application record exists and its status is exactly "apply". It needs
     * meTeamRelation to be loaded.
     */
    private boolean getIsApplying() {
        MemberVerify tml = this.meTeamRelation.tml;
        return tml != null ? tml.apply_status.equals("apply") : false;
    }

    /**
     * Reads the group conversation's notification setting. The mute switch stays disabled, as set
     * in the constructor, until this succeeds. A status other than DO_NOT_DISTURB or NOTIFY
     * enables the switch but leaves its checked state alone.
     */
    private void getNotificationLastStatus() {
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mTeamInfo.group.id, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                mView.setNotGetMessageBtnEnable(true);
                //为真时,不接收消息;为否时，正常接收消息
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    setBtnMessageStatus(true);
                } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                    setBtnMessageStatus(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Title and message embed the team name, and shareUrl fills both the full and the short link
     * fields.
     */
    private ShareInfo getShareInfo() {
        String title = "邀请你加入" + mTeamInfo.team.team_name;
        String message = "加入" + mTeamInfo.team.team_name + ",发现更多精彩内容";
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setMessage(message);
        shareInfo.setImgPath(mTeamInfo.team.team_avatar);
        shareInfo.setShare_infourls(shareUrl);
        shareInfo.setShort_url(shareUrl);
        return shareInfo;
    }

    /**
     * The checked state is set before the change listener is attached. If the listener reports
     * every change, this keeps the restored value from being written back as a user action.
     */
    private void setBtnMessageStatus(boolean status) {
        mView.setNotGetMessageBtnChecked(status);
        mView.setNotGetMessageCheckedChangeListener();
    }

    /**
     * Disables the switch while the call is in flight. A failure only shows a toast, so the switch
     * stays disabled after an error.
     */
    private void setNotificationStatus(Conversation.ConversationNotificationStatus value) {
        mView.setNotGetMessageBtnEnable(false);
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, mTeamInfo.group.id, value, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                mView.setNotGetMessageBtnEnable(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mView.showToastByView("设置失败");
            }
        });
    }

    /**
     * Result 101 is the same code this presenter handles from the settings screen in
     * onActivityResult, where it sets the result and finishes.
     */
    private void setResultExit() {
        activity.setResult(101);
    }

    private void setTeamStatus() {
        boolean isApplying = getIsApplying();
        boolean isTeamMember = meTeamRelation.tm != null;

        if (!isTeamMember) {
            mView.hideExitView();
            mView.showBottomView();
            int content = R.string.iwantIn;
            if ("deleted".equals(mTeamInfo.team.status)) {
                content = R.string.teamDeleted;
                meInTeamStatus = 108;
            } else if (mTeamInfo.is_full == 1) {
                content = R.string.teamIsFull;
                meInTeamStatus = 105;
            } else if (isApplying) {
                content = R.string.applying;
                meInTeamStatus = 103;
            } else if (isInvite && isFromManager) {
                content = R.string.agree;
                meInTeamStatus = 104;
            }
            mView.setBottomViewText(content);
        } else {
            mView.showExitView();
            mView.hideBottomView();

            // Owners cannot leave, so the exit view shown just above is hidden again for them.
            if (meTeamRelation.tm.is_owner == 1) {
                mView.hideExitView();
                meInTeamStatus = 101;
            } else {
                meInTeamStatus = 107;
            }
        }
    }

    /**
     * Accepts the invitation identified by agreeId on behalf of the current shop.
     */
    @Override
    public void agreeApplyTeam() {
        teamRequestController.requestAgreeInvite(ShopConfig.getInstance().getShopId(), agreeId);
    }

    /**
     * Despite the name, this asks to quit the team for the current shop rather than delete it.
     */
    @Override
    public void deleteTeam() {
        teamRequestController.quitTeam(teamId, ShopConfig.getInstance().getShopId());
    }

    /**
     * Uses the id from the loaded team rather than the teamId field, so mTeamInfo must be present.
     */
    @Override
    public void joinTeam() {
        //成员加入团队
        teamRequestController.requestMemberJoinTeam(mTeamInfo.team.id, sourceId);
    }

    /**
     * Request codes match the screens launched here: 12 is description editing, 100 is team
     * settings and 103 is member management. On OK, 100 and 15 reload and pass a result upward.
     * Result 101 from settings is forwarded and closes this screen. Result 300 from member
     * management reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12) {
                // Code 12 expects an Intent carrying "content"; a null data on OK would throw
                // here.
                String content = data.getStringExtra("content");
                mView.setDescText(content);
                mTeamInfo.team.team_description = content;
            } else if (requestCode == 100) {
                start();
                activity.setResult(100);
            } else if (requestCode == 15) {
                start();
                activity.setResult(Activity.RESULT_OK);
            }
        } else if (resultCode == 101) {
            if (requestCode == 100) {
                activity.setResult(resultCode);
                activity.finish();
            }
        } else if (resultCode == 300) {
            if (requestCode == 103) {
                start();
            }
        }

    }

    /**
     * Applying (103) ignores the tap, and full or deleted teams (105, 108) fall through with no
     * action. For a non-member, an "open" team is joined directly; otherwise the invite-code
     * dialog or the application page opens. An invitee whose invite is missing or still "wait"
     * accepts it; any other invite status shows an expiry toast.
     */
    @Override
    public void onApplyToJoinClick() {

        if (meInTeamStatus == 103) {
            return;
        }

        if (meInTeamStatus == 102) {
            if (mTeamInfo.team.apply_type.equals("open")) {
                joinTeam();
            } else {
                if (mTeamInfo.team.invitecode_allowed == 1) {
                    mView.showApplyDialog();
                } else {
                    startApplytoJoinTeam();
                }
            }
            ChatInfoCacheWarp.updateTeamInfo(activity, mTeamInfo);
        } else if (meInTeamStatus == 104) {
            MemberTeamRelation.Invite invite = meTeamRelation.invite;
            if (invite != null && !invite.status.equals("wait")) {
                mView.showToastByView("该邀请已过期");
                return;
            }
            ChatInfoCacheWarp.updateTeamInfo(activity, mTeamInfo);
            agreeApplyTeam();
        }
    }

    @Override
    public void onDestroy() {
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }

        // Cancels pending HTTP requests registered under this class's fully qualified name as
        // their tag.
        NetworkHttpClient.cancelByTag(this.getClass().getName());
    }

    @Override
    public void onDestroy(String tag) {

    }

    /**
     * After setTeamStatus, every non-owner member holds 107, so this covers managers too.
     */
    @Override
    public void onExitTeamClick() {
        if (meInTeamStatus == 107) {//团队中的非团长成员
            deleteTeam();
        }
    }

    /**
     * Non-owner shops and owners of non-upgraded teams open the add-members screen. The owner of a
     * team with team_leader_upgrade set opens the agent-invite screen instead, the same split
     * onShareClick makes. meTeamRelation.tm must be non-null here.
     */
    @Override
    public void onInviteMemberClick() {
        if (meTeamRelation != null && mTeamInfo != null) {

            boolean isTeamOwner = meTeamRelation.tm.is_owner == 1;

            if (!mTeamInfo.team.owner_b_id.equals(ShopConfig.getInstance().getShopId())) {
                UiHelper.goAddMembersActivity(activity, mTeamInfo.team.team_name, mTeamInfo.team.team_avatar, isTeamOwner, teamId);
            } else {
                if (mTeamInfo.team.team_leader_upgrade == 0) {
                    UiHelper.goAddMembersActivity(activity, mTeamInfo.team.team_name, mTeamInfo.team.team_avatar, isTeamOwner, teamId);
                } else {
                    Intent intent = new Intent(activity, InviteAgentActivity.class);
                    intent.putExtra("team_owner_name", mTeamInfo.owner.team_nickname);
                    intent.putExtra("team_owner_avatar", mTeamInfo.owner.avatar);
                    intent.putExtra("team_name", mTeamInfo.team.team_name);
                    intent.putExtra("team_avatar", mTeamInfo.team.team_avatar);
                    intent.putExtra("team_id", mTeamInfo.team.id);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * With no IM client instance the switch change is ignored. Checked means mute
     * (DO_NOT_DISTURB); unchecked means NOTIFY.
     */
    @Override
    public void onIsNotGetMessageBtnCheckChanged(CompoundButton compoundButton, boolean value) {
        if (RongIMClient.getInstance() == null) {
            return;
        }
        //是否接受消息开关状态发生变化
        setNotificationStatus(value ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY);
    }

    /**
     * Request code 103 pairs with the result-300 reload in onActivityResult.
     */
    @Override
    public void onMemberLayoutClick() {
        if (mTeamInfo != null) {
            UiHelper.startMemberManagerActivityForResult(activity, mTeamInfo.team.team_avatar, teamId,
                    mTeamInfo.team.team_name, mTeamInfo.group.id, mTeamInfo.team.team_leader_upgrade, mTeamInfo.team.owner_b_id, 103);
        }
    }

    @Override
    public void onReportClick() {
        UiHelper.goReport(activity, "group_chat", mTeamInfo.group.id);
    }

    /**
     * A failed relation load (3160) still resets the status views. A failed team load (3120) also
     * disables sharing and the pin switch. A failed share-link load (7004) only toasts.
     */
    @Override
    public void onResponseFail(String func, int tag, String msg) {
        switch (tag) {
            case 3160:
                mView.initStatusViews();
                break;
            case 3120:
                mView.initStatusViews();
                mView.setShareEnabled(false);
                mView.setMessageBtnEnable(false);
                break;
            case 7004:
                mView.showToastByView("请求分享链接出错");
                break;
            default:
                break;
        }
    }

    /**
     * Success handling drives the load chain: 3120 leads to a 3160 request, which leads to a 3140
     * request. Tags 7001 and 7400 both end the screen as an exit from the team.
     */
    @Override
    public void onResponseSuccess(int tag, String response) {
        switch (tag) {
            case 3117:
            case 3118:
                startTeamBusiness();
                break;
            case 3120:
                mTeamInfo = teamRequestController.parseTeamInfo(response);
                mView.setTeamInfoView(mTeamInfo);
                mView.setShareEnabled(true);
                mView.setMessageBtnEnable(true);

                // The pending-application badge is hidden at 0. Otherwise it shows the count as
                // text, for example 3 becomes "3".
                int applied_num = mTeamInfo.applied_num;
                if (applied_num == 0) {
                    mView.hideJoinTeamVerifyNumTv();
                } else {
                    mView.showJoinTeamVerifyNumTv();
                    mView.setJoinTeamVerifyNum(applied_num + "");
                }

                getNotificationLastStatus();
                requestMemberTeamRelation();

                // A missing conversation is treated as not pinned.
                RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, mTeamInfo.group.id, new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        //为真时,置顶；为否时，不置顶
                        boolean value = conversation != null ? conversation.isTop() : false;
                        mView.setMessageBtnChecked(value);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                break;
            case 3160:
                meTeamRelation = JSON.parseObject(response, MemberTeamRelation.class);
                mView.initStatusViews();

                // The role chosen here picks the view variant. setTeamStatus then rewrites the
                // status, for example a manager's 100 becomes 107.
                int status;
                if (meTeamRelation.tm != null) { //团队成员
                    mView.enableTeamMemberLayout(true);
                    memberId = meTeamRelation.tm.id;
                    if (meTeamRelation.tm.is_owner == 1) {
                        mView.showTeamLeaderView();
                        status = 101;
                    } else if (meTeamRelation.tm.is_manager == 1) {
                        mView.showTeamManagerView();
                        status = 100;
                    } else {
                        mView.showNormalMemberView();
                        status = 106;
                    }
                } else { //非团队成员
                    mView.showNotInTeamView();
                    mView.enableTeamMemberLayout(false);
                    status = 102;
                    isNotInTeam = true;
                }

                meInTeamStatus = status;
                // setTeamStatus must run first, since controllBtnsByTeamType acts only when the
                // final status is 101.
                setTeamStatus();
                controllBtnsByTeamType();

                requestMemberAvatar();
                break;
            case 3140:
                // Member avatars come from the "tm" array of the response object.
                JSONArray tmArr = JSON.parseObject(response).getJSONArray("tm");
                List<TeamMemberAvatar> teamMemberList = JSON.parseArray(tmArr.toString(), TeamMemberAvatar.class);
                mView.setAvatarView(teamMemberList, isNotInTeam, mTeamInfo.team.members_num);
                break;
            case 7001:
            case 7400:
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).sendBroadcastToRefreshTeamList();
                }
                mView.showToastByView("已退出!");
                UiHelper.startHomeInfoRefreshService();
                // Result 101 tells the caller the user has left the team.
                setResultExit();
                activity.finish();
                break;
            //团队分享
            case 7004:
                // The whole response body is used as the link without further parsing.
                shareUrl = response;
                break;
            default:
                break;
        }
    }

    /**
     * The switch is locked during the call. On error it is re-enabled and unchecked, whatever
     * value was requested.
     */
    @Override
    public void onSetMessageTop(boolean value) {
        mView.setMessageBtnEnable(false);
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, mTeamInfo.group.id, value, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                mView.setMessageBtnEnable(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mView.setMessageBtnEnable(true);
                mView.setMessageBtnChecked(false);
            }
        });

    }

    @Override
    public void onShareClick() {
        // The link is checked before the team, so a missing link toasts even when team info has
        // not loaded.
        if (TextUtils.isEmpty(shareUrl)) {
            mView.showToastByView("请求分享链接出错");
            return;
        }
        if (mTeamInfo == null) {
            return;
        }
        if (mTeamInfo.team == null) {
            return;
        }

        // An owner of an upgraded team invites agents through a separate screen. Every other case
        // opens a fresh share dialog built from getShareInfo, replacing the previous one in the
        // field.
        if (mTeamInfo.team.owner_b_id.equals(ShopConfig.getInstance().getShopId())) {
            if (mTeamInfo.team.team_leader_upgrade == 1) {
                //团长邀请代理
                Intent intent = new Intent(activity, InviteAgentActivity.class);
                intent.putExtra("team_owner_name", mTeamInfo.owner.team_nickname);
                intent.putExtra("team_owner_avatar", mTeamInfo.owner.avatar);
                intent.putExtra("team_name", mTeamInfo.team.team_name);
                intent.putExtra("team_avatar", mTeamInfo.team.team_avatar);
                intent.putExtra("team_id", mTeamInfo.team.id);
                activity.startActivity(intent);
            } else {
                //团长邀请成员
                shareDialog = new ShareDialog(activity);
                BaseSharePresenter presenter = new BaseSharePresenter(shareDialog, new BaseShareModelRepository(getShareInfo()));
                shareDialog.setPresenter(presenter);
                shareDialog.show();
            }
        } else {
            //非团长成员显示分享
            shareDialog = new ShareDialog(activity);
            BaseSharePresenter presenter = new BaseSharePresenter(shareDialog, new BaseShareModelRepository(getShareInfo()));
            shareDialog.setPresenter(presenter);
            shareDialog.show();
        }

    }

    @Override
    public void onStart(String tag) {

    }

    @Override
    public void onStartTeamSetting() {
        // Only owners can open settings; request code 100 pairs with the reload or exit handling
        // in onActivityResult.
        if (meInTeamStatus == 101) {
            UiHelper.startTeamSettingActivity(activity, teamId, mTeamInfo, 100);
        }
    }

    @Override
    public void onTeamAchievementClick() {
        String url = Constants.getTeamAchievementUrl(teamId);
        UiHelper.startYLBaseWebViewActivity(activity, url, false);
    }

    @Override
    public void onTeamDescLayoutClick() {
        if (meTeamRelation != null && mTeamInfo != null) {

            // Non-owners cannot open an empty description, while owners can open it to write one.
            // Editing rights come from meTeamRelation.isOwner(), and request code 12 returns the
            // new text.
            if (TextUtils.isEmpty(mTeamInfo.team.team_description) && meInTeamStatus != 101) {
                return;
            }
            UiHelper.startInfoModifyActivity(activity, "团队介绍", teamId, 12,
                    meTeamRelation.isOwner(), mTeamInfo.team.team_description);
        }
    }

    @Override
    public void onTeamLeaderBenefitsClick() {

        String url = Constants.getTeamIncomeUrl(teamId);
        UiHelper.startYLBaseWebViewActivity(activity, url, false);
    }

    @Override
    public void onTeamProductManageClick() {
        UiHelper.startTeamProductManageActivity(activity, teamId);
    }

    @Override
    public void onTeamSupplierClick() {
        UiHelper.startSupplierListActivity(activity, teamId);
    }

    @Override
    public void onTeamTransDetailsClick() {
        String url = Constants.getTeamTransDetailsUrl(teamId);
        UiHelper.startYLBaseWebViewActivity(activity, url, false);
    }

    @Override
    public void onVerifyClick() {
        // memberId is null until the relation has loaded and stays null for non-members.
        UiHelper.startVerifyActivity(activity, teamId, memberId, 102);
    }

    @Override
    public void requestMemberAvatar() {
        //获取团队的成员头像列表
        teamRequestController.requestMemberAvatarList();
    }

    @Override
    public void requestMemberTeamRelation() {
        // agreeId is sent along so the response can include the invitation state used for status
        // 104.
        memberInfoRequestController.requestMemberTeamRelationNotShowDialog(teamId, ShopConfig.getInstance().getShopId(), agreeId);
    }

    @Override
    public void requestTeamInfo() {
        teamRequestController.requestTeamInfo(TeamRequestController.defaultTeamAdditional, false);
    }

    /**
     * An empty team id stops with a toast and no request. The team-info and share-link requests
     * are sent independently, so their responses may arrive in either order.
     */
    @Override
    public void start() {
        if (TextUtils.isEmpty(teamId)) {
            Toaster.showTextToast(activity, "team_id不存在,请重试");
            return;
        }

        //显示团队信息
        teamRequestController.requestTeamInfo(TeamRequestController.defaultTeamAdditional);

        teamInfoController.requestInviteUrl(teamId, ShopConfig.getInstance().getPassportId(), false);

    }

    @Override
    public void startApplyToJoinTeamByKey() {
        // Depends on mTeamInfo being loaded, like startApplytoJoinTeam below.
        UiHelper.startApplyToJonTeamByKeyPage(activity, mTeamInfo.team.id);
    }

    @Override
    public void startApplytoJoinTeam() {
        UiHelper.startApplyToJoinTeamPage(activity, mTeamInfo.team.id);
    }

    /**
     * Called after a 3117 or 3118 success. It opens the team business page and closes this screen,
     * so no result is set here.
     */
    public void startTeamBusiness() {
        UiHelper.startTeamBusinessPage(activity, mTeamInfo.team.team_name, mTeamInfo.team.team_avatar, teamId);
        activity.finish();
    }

}
