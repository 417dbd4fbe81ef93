/*
 * Hosts a team conversation screen: getInstance puts a TeamChatInfoBean into the arguments and
 * sets the member list directly on the instance, and initView reads the bean back into fields and
 * shows the welcome view built from a stub. Command events, handled on the main thread, either
 * clear the bean's team-banned flag or, for a kick, clear cached group data and remove the
 * conversation, finishing the activity once removal succeeds. The setBanned and command handlers
 * work on the teamChatInfoBean field, so initView must have run with arguments before they are
 * called.
 */
package com.cyneren.wfx.module.message.im;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.comm.event.ReceiveCommandEvent;
import com.cyneren.wfx.comm.event.RequestTeamMemberEvent;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.PopWelcomeTeam;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamEnterFragment extends BaseFragment {

    private String team_id;
    public List<TeamMember> managers;
    private boolean isOwner;
    private String mTargetId;
    private PopWelcomeTeam popWelcomeTeam;
    private Conversation.ConversationType mConversationType;
    private TeamChatInfoBean teamChatInfoBean;
    private String group_description;

    /**
     * Only the chat bean goes into the bundle, under the key team_chat_info that initView reads;
     * the member list is assigned to the public field instead, so it must be passed here before
     * the view is built.
     */
    public static TeamEnterFragment getInstance(TeamChatInfoBean chatInfoBean, List<TeamMember> teamMembers) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("team_chat_info", chatInfoBean);
        TeamEnterFragment chatFragment = new TeamEnterFragment();
        chatFragment.managers = teamMembers;
        chatFragment.setArguments(bundle);
        return chatFragment;

    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.conversation;
    }


    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        Bundle bundle = getArguments();
        // Without arguments initView stops before any field is set, so team_id and
        // teamChatInfoBean stay null.
        if (bundle == null) {
            return;
        }
        TeamChatInfoBean chatBean = (TeamChatInfoBean) bundle.getSerializable("team_chat_info");
        team_id = chatBean.getTeam_id();
        teamChatInfoBean = chatBean;
        group_description = chatBean.getGroup_desc();
        mConversationType = chatBean.getmConversationType();
        isOwner = chatBean.isOwner();
        mTargetId = chatBean.getmTargetId();
        // startChat reads managers and group_description, so it has to follow the assignments
        // above.
        startChat(team_id);
        if (teamMember == null) {
            return;
        }
        setCurrentChatPageState(teamMember);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only in onDestroyView; this fragment never registers itself, so this depends
        // on registration happening elsewhere for the same instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null member, or any status other than "success", shows the removed-from-team toast and
     * leaves the ban state unchanged. On "success", an is_banned of 1 bans, and any other value
     * unbans. For example, status "success" with is_banned 0 calls setBanned(false).
     */
    private void setCurrentChatPageState(TeamMember teamMember) {
        if (teamMember == null) {
            showToast("你已经被移出该团队");
            return;
        }
        // The member is stored before its status is checked, so a member with a failed status
        // still becomes the current one.
        this.teamMember = teamMember;
        //判断是否禁言
        if ("success".equals(teamMember.getStatus())) {
            if (teamMember.getIs_banned() == 1) {//禁言
                setBanned(true);
            } else {
                setBanned(false);
            }
        } else {
            showToast("你已经被移出该团队");
            return;
        }
    }

    //团队禁言消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReceiveCommandEvent event) {
        // Team-type commands are ignored unless their owner id equals this fragment's team_id;
        // other command types are not filtered. For example, owner id "42" with team_id "42" and a
        // kick command leads to removeGroupConversation.
        CommandBean bean = event.getCommandBean();
        if (bean.isTeamTtype()) {//团队
            if (!team_id.equals(bean.getOwnerId())) {
                return;
            }
        }

        // Unban or admired is checked first, so a command flagged both ways only clears the
        // team-banned flag and never removes the conversation.
        if (bean.isUnbanned() || bean.isAdmired()) {//收到解禁
            teamChatInfoBean.setTeamBanned(false);
        } else if (bean.isKicked()) { //移除
            removeGroupConversation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestTeamMemberEvent event) {
        Message message = new Message();
        message.what = 10022;
        message.obj = event.teamMember;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * The group cache work runs before the IM removal is requested. The activity is finished only
     * in the success callback, so a failed removal leaves the screen open.
     */
    public void removeGroupConversation() {
        Bundle bundle = new Bundle();
        bundle.putInt("group_cache_type", 1007);
        new GroupInfoCacheLogic().execute(bundle);

        RongIM.getInstance().removeConversation(mConversationType, mTargetId, new RongIMClient.ResultCallback<Boolean>() {

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onSuccess(Boolean removed) {
                getActivity().finish();

            }
        });

    }

    /**
     * Writes the bean's banned flag, which is separate from the team-banned flag that the command
     * handler clears. It returns this so calls can be chained.
     */
    public TeamEnterFragment setBanned(boolean isBanned) {
        teamChatInfoBean.setBanned(isBanned);
        return this;
    }

    private TeamMember teamMember;

    /**
     * Looks up the pop_welcome_team stub in the fragment's root view. The teamID parameter, not
     * the team_id field, is what gets passed on, together with the managers list and the group
     * description.
     */
    public void startChat(String teamID) {
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.pop_welcome_team);
        popWelcomeTeam = new PopWelcomeTeam(viewStub);
        popWelcomeTeam.showApplyWindow(teamID, managers, group_description);
    }

}
