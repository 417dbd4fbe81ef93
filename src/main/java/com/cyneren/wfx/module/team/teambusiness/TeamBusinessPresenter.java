/*
 * Drives a team detail screen: it works out which team to show, loads that team's info and the
 * current user's relation to it, turns the relation into a status code and a bottom-button look,
 * and acts on that button's click. sendRequestUpdateTeamInfo starts the chain. When no team ID is
 * known, it first looks the team up by group ID in the local contacts store; if the team is not
 * found, it refreshes the group cache and retries when a CacheGroupEvent arrives. The team info
 * response triggers one member-relation request, and that request's result (code 3160) sets
 * meInTeamStatus and ApplyWindowInfo before the view builds its tabs and enables or disables its
 * buttons. The view supplies IDs and flags and receives every result.
 */
package com.cyneren.wfx.module.team.teambusiness;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import rx.functions.Action1;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CounterCalculator;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.CacheGroupEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.http.modle.TeamInfoRequestModule;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

/**
 * Registers with the default EventBus when constructed and unregisters only in onDestroy, so
 * onDestroy must run to stop event delivery.
 */
public class TeamBusinessPresenter implements ITeamBusinessPresenter, ResponseCallback, ComponentLifeStateListener {

    //组团
    private static String[] defaultTeamAdditional = new String[]{
            "managers", "group", "owner", "extended", "team_announcement"
    };
    /**
     * A single instance is reused; resetTeamButtonInfo overwrites its fields rather than replacing
     * the object, so anyone holding it sees the update.
     */
    private ApplyWindowInfo applyWindowInfo = new ApplyWindowInfo();// 申请加入数据
    private TeamInfo teamInfo;
    private MemberTeamRelation meTeamRelation;
    private BaseActivity context;
    /**
     * Status codes: 102 is not a member (the default after 3160), 103 is applying, 104 can accept
     * a manager's invite, 105 means the team is full, 108 means the team is deleted, and 101 or
     * 107 mean owner or other member. 100 and 106 are set briefly before restMemberRelationStatus
     * replaces them.
     */
    private int meInTeamStatus = 0;
    private TeamBusinessView teamBusinessView;
    private String teamId;
    /**
     * Stays null unless resetInviteRole matches the source ID to the owner or a manager;
     * checkRequestAgreeId sends nothing while it is null.
     */
    private TeamMember inviter;
    private CounterCalculator counterCalculator;
    /**
     * Passed to the CounterCalculator as its count when the presenter is built.
     */
    private final int MAX_REQUEST = 2;
    private static final int COUNTER_IDENTIFY = 1000;
    /**
     * autoUpdateCalculateCounter advances the counter only while this is true; the 3160 success
     * clears it.
     */
    private boolean firstRequest = false;

    /**
     * The counter callback field is already set here, because instance field initializers run
     * before the constructor body.
     */
    public TeamBusinessPresenter(BaseActivity context, TeamBusinessView teamBusinessView) {
        this.context = context;
        this.teamBusinessView = teamBusinessView;
        counterCalculator = new CounterCalculator(MAX_REQUEST);
        counterCalculator.setCountChangeCallBack(countChangeCallBack, COUNTER_IDENTIFY);
        EventBus.getDefault().register(this);

        if (context instanceof ComponentActivity) {
            context.componentLifeStateListener = this;
        }
    }

    /**
     * Called on both success and failure paths, so the counter moves forward even when a request
     * fails.
     */
    private void autoUpdateCalculateCounter() {
        if (!isFirstRequest()) return;
        counterCalculator.autoUpdate();
    }

    CounterCalculator.ICountChangeCallBack countChangeCallBack = new CounterCalculator.ICountChangeCallBack() {
        @Override
        public void finishCount(int identify) {

        }
    };

    /**
     * Created lazily in three places with the current team ID, shop ID and extra fields; it is
     * cancelled in onDestroy if present.
     */
    private TeamInfoRequestModule teamInfoRequestModule;
    /**
     * Both controllers are null until sendRequestUpdateTeamInfo runs, so joinTeam, agreeApplyTeam
     * and the member-relation request need that call first.
     */
    private TeamRequestController teamRequestController;
    private MemberInfoRequestController memberInfoRequestController;
    /**
     * Set before a team info request and cleared once its response has fired the member-relation
     * request, so a later team info refresh does not request the relation again.
     */
    volatile boolean haveRequestTeamInfo = false;

    /**
     * 检测是否需要触发同意申请
     */
    private void checkRequestAgreeId() {

        // Sends the contact invite only for an invite link that has no agree ID yet and whose
        // inviter was resolved by resetInviteRole, which runs just before this call.
        if (TextUtils.isEmpty(getAgreeId()) && isInvite() && inviter != null) {
            teamRequestController.sendContactInvite(getTeamId(), inviter.getPassport_id(), inviter.getB_id(), ShopConfig.getInstance().getPassportId(), ShopConfig.getInstance().getShopId());
        }
    }

    @Override
    public void onDestroy(String nessesary) {
        // Cancelling the pending team info request keeps its callback from touching a destroyed
        // view.
        EventBus.getDefault().unregister(this);

        if (teamInfoRequestModule != null) {
            teamInfoRequestModule.cancelRequest();
        }
    }

    @Override
    public void onStart(String nessesary) {
    }

    @Override
    public void onResponseFail(String response, int request, String error) {
        Toaster.showTextToast(JalvadorApplication.getInstance(), error);
        // Case 3120 has no break, so a failed 3120 clears the team-info flag and then also
        // advances the counter, as a 3160 failure does.
        switch (request) {
            case 3120:
                setHaveRequestTeamInfo(false);
            case 3160:
                autoUpdateCalculateCounter();
        }
    }

    @Override
    public void onResponseSuccess(int request, String response) {
        LoadingDialogManager.getInstance().dismiss();
        switch (request) {
            case 3160:
                // Statuses from tm alone: is_owner 1 gives 101, else is_manager 1 gives 100, else
                // 106; with no tm the status is 102.
                meTeamRelation = JSON.parseObject(response, MemberTeamRelation.class);
                TeamMember tm = meTeamRelation.tm;
                meInTeamStatus = 102;
                if (tm != null) {
                    meInTeamStatus = tm.is_owner == 1 ? 101 : tm.is_manager == 1 ? 100 : 106;
                    ShopConfig.getInstance().setPassportFlag(getTeamId());
                }
                // Needs both meTeamRelation and teamInfo; teamInfo is set because the relation
                // request is only sent from the team info response.
                restMemberRelationStatus();
                setFirstRequest(false);
                getTeamBusinessView().initTabsInfo(teamInfo, getApplyWindowInfo());
                // The view is told its tabs first, and the button state is then read from the
                // ApplyWindowInfo that was just rebuilt.
                if (!applyWindowInfo.isCanInteractive()) {
                    teamBusinessView.disableButtons();
                } else {
                    teamBusinessView.enableButtons();
                }
                autoUpdateCalculateCounter();
                break;
            case 3117:
            // Join or agree succeeded, so the passport flag set for this team in the 3160 branch
            // is cleared.
            case 3118:
                ShopConfig.getInstance().clearPassportFlag(getTeamId());
                getTeamBusinessView().joinTeamSuccess();
                break;
            case 3219:
                // The raw response body is passed to the view as the agree ID.
                teamBusinessView.setAgreeId(response);
                break;
        }
    }

    @Override
    public void joinTeam() {
        teamRequestController.requestMemberJoinTeam(getTeamId(), getSourceId());
    }

    @Override
    public void startApplyToJoinTeam() {
        UiHelper.startApplyToJoinTeamPage(context, teamId);
    }

    @Override
    public void startApplyToJoinTeamByKey() {
        UiHelper.startApplyToJonTeamByKeyPage(context, getTeamId());
    }

    public boolean isFirstRequest() {
        return firstRequest;
    }

    public void setFirstRequest(boolean firstRequest) {
        this.firstRequest = firstRequest;
    }

    @Override
    public void agreeApplyTeam() {
        teamRequestController.requestAgreeInvite(ShopConfig.getInstance().getShopId(), getAgreeId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CacheGroupEvent event) {
        // Matches the group_cache_type value 1000 that requestUpdateChatGroups puts in its bundle.
        // refreshGroups is cleared first so a second miss does not trigger another cache refresh.
        if (event.identification == 1000) {
            refreshGroups = false;
            findTeamInfoByGroupId(getGroupId());
        }
    }

    private boolean getIsApplying() {
        // Requires meTeamRelation to be non-null; only an apply_status of exactly "apply" counts
        // as applying.
        MemberVerify sMemberVerify = meTeamRelation.tml;
        return sMemberVerify != null && sMemberVerify.apply_status.equals("apply");
    }

    /**
     * Writes the current meInTeamStatus and relation as well, so it must run after the status is
     * final.
     */
    private void resetTeamButtonInfo(int bg, int contentId, int textColor) {
        applyWindowInfo = getApplyWindowInfo();
        applyWindowInfo.setBgResId(bg);
        applyWindowInfo.setContentId(contentId);
        applyWindowInfo.setTextColor(textColor);
        applyWindowInfo.setMemberRelation(getMeInTeamStatus());
        applyWindowInfo.setMemberTeamRelation(meTeamRelation);
    }

    /**
     * Example: with no tm, a team not deleted, is_full 0, no invite and apply_status "apply", the
     * result is text applying, status 103 and a white background, so isCanInteractive returns
     * false.
     */
    private void restMemberRelationStatus() {
        boolean isApplying = getIsApplying();
        boolean teamRelationIsIn = meTeamRelation.tm != null;

        TeamInfo teamInfo = getTeamInfo();
        int contentId = R.string.iwantIn;
        int textColor = R.color.black;
        int bg = R.drawable.bottom_orange_radius_fixed;

        // Checks run in order of precedence for non-members: deleted, then full, then invite, then
        // applying.
        if (!teamRelationIsIn) {
            if ("deleted".equals(teamInfo.team.status)) {
                contentId = R.string.teamDeleted;
                meInTeamStatus = 108;
                bg = R.color.white;
            } else {
                if (teamInfo.is_full != 1) {
                    if (isInvite()) {
                        textColor = R.color.white;
                        if (isFromManager()) {
                            contentId = R.string.agree;
                            meInTeamStatus = 104;//同意申请
                        }
                    } else if (isApplying) {
                        contentId = R.string.applying;
                        meInTeamStatus = 103;
                        bg = R.color.white;
                    } else {
                        textColor = R.color.white;
                    }
                } else {
                    contentId = R.string.teamIsFull;
                    meInTeamStatus = 105;
                    bg = R.color.white;
                }
            }
        } else {
            bg = R.drawable.bottom_radius_orange;
            // Members are recoded here, so a manager's 100 from onResponseSuccess becomes 107.
            meInTeamStatus = meTeamRelation.tm.is_owner == 1 ? 101 : 107;
        }
        resetTeamButtonInfo(bg, contentId, textColor);
    }

    /**
     * @return The application window related datas
     */
    public ApplyWindowInfo getApplyWindowInfo() {
        return applyWindowInfo;
    }

    @Override
    public void onApplyToJoinClick() {

        // Only statuses 102 and 104 react to the click; every other status does nothing.
        switch (meInTeamStatus) {
            case 102:
                // Order matters: a manager's invite is accepted before the team's apply_type is
                // checked. An "open" team is joined directly; otherwise the user gets the
                // invite-code dialog if invite codes are allowed, or the apply page if not.
                if (isInvite() && isFromManager()) {
                    agreeApplyTeam();
                } else if (teamInfo.team.apply_type.equals("open")) {
                    joinTeam();
                } else {
                    if (teamInfo.team.invitecode_allowed == 1) {
                        teamBusinessView.showApplyDialog();
                    } else {
                        UiHelper.startApplyToJoinTeamPage(context, getTeamId());
                    }
                }
                ChatInfoCacheWarp.updateTeamInfo(JalvadorApplication.getInstance(), teamInfo);
                break;
            case 104:
                MemberTeamRelation.Invite invite = meTeamRelation.invite;
                // An invite whose status is anything but "wait" is treated as expired and is not
                // accepted; a null invite is accepted.
                if (invite != null && !invite.status.equals("wait")) {
                    Toaster.showTextToast(JalvadorApplication.getInstance(), "该邀请已过期");
                } else {
                    ChatInfoCacheWarp.updateTeamInfo(JalvadorApplication.getInstance(), teamInfo);
                    agreeApplyTeam();
                }
                break;
        }
    }

    public String getSourceId() {
        return getTeamBusinessView().getSourceId();
    }

    @Override
    public String getTeamId() {
        // Reads the ID from the view lazily and caches it; setTeamId later updates both places.
        if (TextUtils.isEmpty(teamId)) {
            teamId = teamBusinessView.getTeamId();
        }
        return teamId;
    }

    public void setTeamInfo(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
    }

    public boolean isInvite() {
        return getTeamBusinessView().isInvite();
    }

    public boolean isFromManager() {
        return getTeamBusinessView().isFromManager();
    }

    private String getGroupId() {
        return getTeamBusinessView().getGroupId();
    }

    private String getAgreeId() {
        return getTeamBusinessView().getAgreeId();
    }

    private String getShopId() {
        return getTeamBusinessView().getShopId();
    }

    public int getMeInTeamStatus() {
        return meInTeamStatus;
    }

    public TeamBusinessView getTeamBusinessView() {
        return teamBusinessView;
    }

    public void setHaveRequestTeamInfo(boolean haveRequestTeamInfo) {
        this.haveRequestTeamInfo = haveRequestTeamInfo;
    }

    public TeamInfo getTeamInfo() {
        return teamInfo;
    }

    /**
     * 通过群组ID获取 teamId 等所需的信息
     */
    volatile boolean refreshGroups = false;

    /**
     * 查找相关团组信息
     *
     * @param groupId
     */
    private void findTeamInfoByGroupId(String groupId) {
        // Runs asynchronously, and the callback may start the team info request or a cache
        // refresh.
        ContactsDao.getInstance().asyncFindTeamByGroupId(groupId).subscribe(buildFindGroupCallback());
    }

    private Action1 buildFindGroupCallback() {
        return new Action1() {
            @Override
            public void call(Object obj) {
                TeamBean bean = (TeamBean) obj;
                TeamBusinessView view = getTeamBusinessView();
                // Three outcomes: no team found on a retry does nothing, a found team loads its
                // info, and no team found on the first lookup refreshes the group cache.
                if (bean == null && !refreshGroups) {
                    refreshGroups = false;
                } else {
                    if (bean != null) {
                        refreshGroups = false;
                        setGroupId(bean.getId());
                        setTeamId(bean.getTeam_id());
                        view.refreshTeamTitle(bean.getGroup_name());
                        // setTeamId has just run, so a module created here uses the team ID that
                        // was found.
                        if (teamInfoRequestModule == null) {
                            teamInfoRequestModule = new TeamInfoRequestModule(defaultTeamAdditional, getTeamId(), getShopId());
                        }
                        requestTeamInfo(getTeamId());
                    } else if (refreshGroups) {
                        requestUpdateChatGroups();
                    }
                }
            }
        };
    }

    private void setTeamId(String teamId) {
        this.teamId = teamId;
        getTeamBusinessView().setTeamId(teamId);
    }

    /**
     * 更新缓存中所ChatInfo
     */
    private void requestUpdateChatGroups() {
        // Cleared before the refresh, so the CacheGroupEvent retry cannot loop back here.
        refreshGroups = false;
        Bundle b = new Bundle();
        b.putInt("group_cache_type", 1000);
        new GroupInfoCacheLogic().execute(b);
    }

    private void setGroupId(String groupId) {
        teamBusinessView.setGroupId(groupId);
    }

    /**
     * 请求团组信息
     *
     * @param teamId
     */
    private void requestTeamInfo(String teamId) {
        if (teamInfoRequestModule == null) {
            teamInfoRequestModule = new TeamInfoRequestModule(defaultTeamAdditional, getTeamId(), getShopId());
        }
        // The controller is given the team ID here; later requests such as agree or join rely on
        // this.
        teamRequestController.setTeamId(teamId);
        setHaveRequestTeamInfo(true);
        teamInfoRequestModule.requestTeamInfo(new BaseHttpCallBack<TeamInfo>() {
            @Override
            public void onResponse(TeamInfo response) {
                super.onResponse(response);
                teamInfo = response;
                // resetInviteRole must precede checkRequestAgreeId, because the latter depends on
                // the inviter and the from-manager flag it sets.
                ShopConfig.getInstance().setMemberNum(teamInfo.team.members_num);
                resetInviteRole(teamInfo);
                checkRequestAgreeId();
                setGroupId(teamInfo.group.id);

                // Only the first response after setHaveRequestTeamInfo(true) triggers the
                // member-relation request.
                if (haveRequestTeamInfo) {
                    requestMemberRelation(getTeamId());
                    haveRequestTeamInfo = false;
                }
                teamBusinessView.refreshTeamInfoUI(teamInfo, combineManagers(teamInfo));
            }

            @Override
            public void onError(Call request, Exception e) {
                super.onError(request, e);
            }
        });
    }

    /**
     * 重新设置邀请人信息
     *
     * @param sTeamInfo
     */
    private void resetInviteRole(TeamInfo sTeamInfo) {
        List<TeamMember> managers = sTeamInfo.managers;
        String sourceId = getSourceId();
        // Runs only when a source ID exists and no agree ID exists. A manager match found after an
        // owner match replaces the inviter; with no managers, an owner match still stands.
        if (!TextUtils.isEmpty(sourceId) && TextUtils.isEmpty(getAgreeId())) {
            if (sourceId.equals(sTeamInfo.team.owner_passport_id)) {
                inviter = sTeamInfo.owner;
                teamBusinessView.setIsFromManger(true);
            }
            if (!Utils.isListNotEmpty(managers)) return;
            for (TeamMember tr : managers) {
                if (tr.getPassport_id().equals(sourceId)) {
                    teamBusinessView.setIsFromManger(true);
                    inviter = tr;
                    break;
                }
            }
        }
    }

    /**
     * 合并并返回群内的管理者（含群主），并检测自己是否为管理者
     *
     * @param sTeamInfo
     */
    private List<TeamMember> combineManagers(TeamInfo sTeamInfo) {

        // Works on a copy with the owner appended last, so sTeamInfo.managers is left unchanged.
        List<TeamMember> managers = null;
        if (Utils.isListNotEmpty(sTeamInfo.managers)) {
            managers = new ArrayList<>(sTeamInfo.managers);
        } else {
            managers = new ArrayList<>();
        }
        if (sTeamInfo.owner != null) {
            managers.add(sTeamInfo.owner);
        }
        String shopId = getShopId();
        for (TeamMember tr : managers) {
            // Sets the flag when an entry has this shop's ID and reports manager-or-owner; nothing
            // resets it to false for this presenter.
            if (tr.getB_id().equals(shopId) && tr.isManagerOrOwner()) {
                isManagerOrOwner = true;
            }
        }
        return managers;
    }

    private void requestMemberRelation(String teamId) {
        // Uses the variant that shows no loading dialog; the 3160 response handler still dismisses
        // the dialog.
        memberInfoRequestController.requestMemberTeamRelationNotShowDialog(teamId, getShopId(), getAgreeId());
    }

    private boolean isManagerOrOwner = false;

    @Override
    public boolean isManagerOrOwner() {
        return isManagerOrOwner;
    }

    @Override
    public void sendRequestUpdateTeamInfo(Context context) {
        // Rebuilds both controllers on every call, with this presenter as their response callback.
        teamRequestController = new TeamRequestController(this, context);
        memberInfoRequestController = new MemberInfoRequestController(context, this);
        if (TextUtils.isEmpty(getTeamId())) {
            refreshGroups = true;
            findTeamInfoByGroupId(getGroupId());
        } else {
            teamInfoRequestModule = new TeamInfoRequestModule(defaultTeamAdditional, getTeamId(), getShopId());
            requestTeamInfo(getTeamId());
        }
    }

    /**
     * Holds the bottom button's background, text resource, text colour, status code and relation,
     * as set together by resetTeamButtonInfo.
     */
    public static class ApplyWindowInfo {
        int bgResId;
        int contentId;
        int textColor;
        int memberRelation;
        MemberTeamRelation memberTeamRelation;

        public int getBgResId() {
            return bgResId;
        }

        public void setBgResId(int bgResId) {
            this.bgResId = bgResId;
        }

        public int getContentId() {
            return contentId;
        }

        public void setContentId(int contentId) {
            this.contentId = contentId;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setMemberRelation(int relation) {
            this.memberRelation = relation;
        }

        public void setMemberTeamRelation(MemberTeamRelation memberTeamRelation) {
            this.memberTeamRelation = memberTeamRelation;
        }

        public MemberTeamRelation getMemberTeamRelation() {
            return memberTeamRelation;
        }

        public boolean isCanInteractive() {

            if (memberTeamRelation.tm == null && contentId == R.string.iwantIn) {
                return false;
            }

            if (memberTeamRelation.tm == null && contentId == R.string.agree) {
                return false;
            }

            return bgResId != R.color.white;
        }

        /**
         * @return true if not in team
         */
        public boolean isNotInTeam() {
            // 100, 101, 106 and 107 are the member codes, so every other status, including 0
            // before any response, counts as not in the team.
            boolean isInTeam = memberRelation == 100 || memberRelation == 101 || memberRelation == 106 || memberRelation == 107;
            return !isInTeam;

        }
    }
}
