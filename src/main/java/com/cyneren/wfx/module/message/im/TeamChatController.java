/*
 * Runs the team group-chat features for a host activity, built from a TeamChatInfoBean and a view
 * for the announcement toast. The constructor registers the controller on EventBus, and onDestroy
 * must be called to unregister it and release the activity. Plugin clicks arrive as
 * PluginClickEvent, are filtered by target id and dispatched in handlerPluginClick. Most actions
 * are gated by isBanned, which reads the ban flags on the shared bean and shows a toast when
 * blocked. Picked media returns through onActivityResult and camera shots through the CameraCore
 * callbacks, and both are sent with the Rong send managers; command and gag events rewrite the
 * bean's ban flags or remove the conversation.
 */
package com.cyneren.wfx.module.message.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.OwnerUserInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatExendedBean;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.MentionEvent;
import com.cyneren.wfx.comm.event.PersonalBannedEvent;
import com.cyneren.wfx.comm.event.PluginClickEvent;
import com.cyneren.wfx.comm.event.ReceiveCommandEvent;
import com.cyneren.wfx.comm.event.ReceiveGroupGagEvent;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.InviteAgentActivity;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.teambroadcast.TeamAnnouncementToast;

import org.greenrobot.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.manager.SendMediaManager;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamChatController implements TeamAnnouncementToast.TeamBroadcastToastDelegate, CameraCore.CameraResult {

    /**
     * Host screen; cleared in onDestroy, after which only the removeConversation callback checks
     * it for null.
     */
    private Activity mActivity;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private String team_id;
    private String team_name;
    private boolean show_broadcast;
    /**
     * Created only when the bean has a team member, so it stays null otherwise.
     */
    private CameraCore cameraCore;
    private TeamAnnouncementToast teamAnnouncementToast;
    /**
     * Last announcement text shown by popMessage; sendTeamBroadcast passes it on and onResume uses
     * it as the flag key.
     */
    private String announcement;
    private TeamMember teamMember;

    /**
     * Display name used in the intro message to the team leader, resolved in initParameter.
     */
    protected String currentName;
    private View toastView;
    // 在公告广播中点击查看更多后更行公告
    private boolean shouldCheckAnnouncement;
    private String currentAvatar;
    /**
     * Shared bean whose ban flags are read by isBanned and changed by the event handlers and
     * setBanned.
     */
    private TeamChatInfoBean teamChatInfoBean;

    /**
     * Handed to the chat fragment by setChatFragment; position is ignored, and asking shows the
     * ban toast as a side effect when input is blocked.
     */
    BannedDelegate bannedDelegate = new BannedDelegate() {
        @Override
        public boolean isAllowInput(int position) {
            return !isBanned();
        }
    };

    public TeamChatController(Activity activity, TeamChatInfoBean bean, View toastView) {
        // Fields must be set before initParameter, and initChatExtend relies on mTargetId, which
        // initParameter assigns.
        teamChatInfoBean = bean;
        mActivity = activity;
        this.toastView = toastView;
        initParameter(bean);
        initChatExtend(bean.getChatExendedBean());
        EventBus.getDefault().register(this);
    }

    private void initParameter(TeamChatInfoBean bean) {
        teamMember = bean.getTeamMember();
        // Without a member this returns before any other field here is set, so the target id, team
        // id, cameraCore and teamAnnouncementToast all stay null.
        if (teamMember == null)
            return;
        mTargetId = bean.getmTargetId();
        team_id = bean.getTeam_id();
        team_name = bean.getTeam_name();
        mConversationType = bean.getmConversationType();
        currentAvatar = bean.getCurrentAvatar();
        String mtn = teamMember.getTeam_nickname();
        OwnerUserInfo oui = teamMember.getOwner_userinfo();
        // Name fallback: the team nickname, then the owner's nickname, then the shop-wide
        // nickname; e.g. an empty team nickname with an owner nickname "Li" gives "Li".
        if (TextUtils.isEmpty(mtn)) {
            if (oui == null || TextUtils.isEmpty(oui.getNickname())) {
                mtn = ShopConfig.getInstance().getNickName();
            } else {
                mtn = oui.getNickname();
            }
        }
        currentName = mtn;
        cameraCore = new CameraCore(this, mActivity);
        teamAnnouncementToast = new TeamAnnouncementToast(toastView, this);
    }

    /**
     * Dispatches on the plugin id; banned checks toast the reason and skip the action, while
     * invite, leader contact and unknown ids are not gated here.
     */
    protected void handlerPluginClick(ChatActionModel model) {
        String id = model.getId();
        switch (id) {
            case "publishtopic": {
                if (!isBanned()) {
                    sendDynamicMsg();
                }
            }
            break;
            case "invitefriend": {
                startAddMemberPage();
            }
            break;
            case "photo": {
                if (!isBanned()) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity,
                            PictureSelectorActivity.class);
                    // Request code 23 is the one onActivityResult matches to read the picked
                    // media.
                    mActivity.startActivityForResult(intent,
                            23);
                }
            }
            break;
            case "camera": {
                if (!isBanned()) {
                    Uri imgUri = GalleryHelper.getImageURI(mActivity);
                    // The photo path comes back through onSuccess, or through onFail, which does
                    // nothing.
                    cameraCore.getPhotoFromCamera(TeamChatController.this, imgUri);
                }
            }
            break;
            case "publishgoods": {
                if (!isBanned())
                    sendForwardProductMsg();
            }
            break;
            case "publishnotice": {
                if (!isBanned())
                    sendTeamBroadcast();
            }
            break;
            case "connectlead": {
                sendMsgToTeamHeader();
            }
            break;
            // This id is accepted but does nothing.
            case "luckmoney": {
            }
            break;
            default:
                // Unknown ids fall back to a web action only when they carry an action type.
                if (!TextUtils.isEmpty(model.getAction_type()))
                    onOtherPlug(model.getAction_type(), model.getAction_param());
        }
    }

    public void initChatExtend(ChatExendedBean bean) {
        if (bean == null)
            return;
        // Registers the extra input buttons for this target id; with no extended bean nothing is
        // registered.
        SealAppContext.setInputProvider(mTargetId, bean.getButtons());
    }

    /**
     * Checks the team-wide ban before the personal ban, so only one toast shows; e.g. a
     * non-manager under both bans sees only the team notice. Managers pass both checks.
     */
    public boolean isBanned() {
        if (teamChatInfoBean.isTeamBanned() && !teamChatInfoBean.isManger()) {
            Toaster.showResourceToast(mActivity, R.string.team_banned_notice);
            return true;
        } else if (teamChatInfoBean.isBanned() && !teamChatInfoBean.isManger()) {
            Toaster.showResourceToast(mActivity, R.string.manager_banned_notice);
            return true;
        }
        return false;
    }

    public boolean isShow_broadcast() {
        return show_broadcast;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results are handled by CameraCore before the null-data check, so they are passed
        // on even when the intent is null.
        if (requestCode == CameraCore.REQUEST_TAKE_PHOTO_CODE) {
            cameraCore.onResult(requestCode, resultCode, data);
            return;
        }
        if (data == null)
            return;
        if (requestCode == 23) {
            boolean isFull = data.getBooleanExtra("sendOrigin", false);
            String result = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
            // The result is JSON mapping each file path to a media type; the LinkedHashMap keeps
            // the JSON order, so items are sent in that order.
            Map<String, Integer> map =
                    new Gson().fromJson(result, new TypeToken<LinkedHashMap<String, Integer>>() {
                    }.getType());
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                int type = entry.getValue();    // type==1为图片,type==3为视频
                String path = entry.getKey();   // 视频或图片文件路径
                if (type == 1) {
                    // Each image is sent as its own one-item list.
                    ArrayList<Uri> pathList = new ArrayList<>();
                    pathList.add(Uri.parse(path));
                    SendImageManager.getInstance().sendImages(mConversationType, mTargetId, pathList, isFull, false, 30);
                    // The typing status is sent only in private conversations.
                    if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                        RongIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:ImgMsg");
                    }
                } else if (type == 3) {
                    SendMediaManager.getInstance().sendMedia(mConversationType, mTargetId, Collections.singletonList(Uri.parse(path)), isFull, false, 10);
                    if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                        RongIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:SightMsg");
                    }
                }
            }
        }
    }

    @Override
    public void onBroadcastClickListener(String str) {
        // Marks that the announcement may have been read; onResume consumes this.
        shouldCheckAnnouncement = true;
        UiHelper.startTextDetail((BaseActivity) mActivity, team_id, str);
    }

    public void onDestroy() {
        if (teamAnnouncementToast != null)
            teamAnnouncementToast.stopPlay();
        // Clearing the activity lets the remove callback skip finish after the screen is gone.
        mActivity = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MentionEvent event) {
        // Only mentions for this conversation open the member picker.
        if (event.targetId.equals(mTargetId))
            UiHelper.startMentionMemberListActivity(mActivity, "", team_id, "", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonalBannedEvent event) {
        if (!event.getTargetId().equals(mTargetId)) return;
        // Sets the personal ban; there is no event here that clears it.
        setBanned(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PluginClickEvent event) {
        try {
            // Any exception from handling the click is logged instead of thrown.
            if (event.target_id.equals(mTargetId))
                handlerPluginClick(event.chatActionModel);
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReceiveCommandEvent event) {
        CommandBean commandBean = event.getCommandBean();
        // Team commands for another team are ignored; other command types apply to this chat
        // whatever their owner id.
        if (commandBean.isTeamTtype() && !team_id.equals(commandBean.getOwnerId()))
            return;
        // Unban or admired lifts the team-wide ban; a kick removes the conversation and finishes
        // the screen.
        if (commandBean.isUnbanned() || commandBean.isAdmired()) {
            teamChatInfoBean.setTeamBanned(false);
        } else if (commandBean.isKicked()) {
            removeConversation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReceiveGroupGagEvent event) {
        GroupNotificationMessage chatHelpBean = event.groupNotificationMessage;
        if (!event.target_id.equals(mTargetId)) return;
        // Any operation other than "teambanner" clears the team-wide ban.
        teamChatInfoBean.setTeamBanned("teambanner".equals(chatHelpBean.getOperation()));
    }

    @Override
    public void onFail(String errorInfo) {
    }

    @Override
    public void onGetListSuccess(List<String> list) {
    }

    /**
     * Replaces {TEAM_ID} in the parameter with this team's id, e.g. "p?t={TEAM_ID}" with team id
     * "42" becomes "p?t=42"; an empty or null parameter is passed on unchanged.
     */
    public void onOtherPlug(String actionType, String param) {
        String base_url;
        if (!TextUtils.isEmpty(param)) {
            base_url = param.replace("{TEAM_ID}", team_id);
        } else {
            base_url = param;
        }
        WebViewProcessHelper.processUrl(mActivity, actionType, base_url);
    }

    public void onResume() {
        // Runs once after returning from the announcement detail page; the toast is hidden only if
        // that page set the flag for this team and announcement.
        if (shouldCheckAnnouncement) {
            shouldCheckAnnouncement = false;
            boolean alreadyAnnouncement = ShopConfig
                    .getInstance().getShopScopedFlag(team_id, announcement);
            if (alreadyAnnouncement)
                teamAnnouncementToast.hideAnnouncement();
        }
    }

    @Override
    public void onSuccess(String path) {
        List<Uri> pathList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder(path);
        if (!path.startsWith("file://"))
            stringBuilder.insert(0, "file://");
        Uri t = Utils.parseStr2Uri(stringBuilder.toString());
        pathList.add(t);
        SendImageManager.getInstance().sendImages(mConversationType, mTargetId, pathList, false);
    }

    /**
     * An empty announcement, or one already flagged for this team, hides the toast and clears
     * show_broadcast; otherwise the text is stored and played.
     */
    public void popMessage(String info) {
        if (teamAnnouncementToast == null) return;
        boolean alreadyAnnouncement = ShopConfig
                .getInstance().getShopScopedFlag(team_id, info);
        if (TextUtils.isEmpty(info) || alreadyAnnouncement) {
            show_broadcast = false;
            teamAnnouncementToast.hideAnnouncement();
            return;
        }
        if (teamAnnouncementToast != null) {
            show_broadcast = true;
            teamAnnouncementToast.showAnnouncement();
            this.announcement = info;
            teamAnnouncementToast.popMessage(info);
        }
    }

    public void removeConversation() {
        // Runs the group cache logic with cache type 1007 before removing the conversation.
        Bundle bundle = new Bundle();
        bundle.putInt("group_cache_type", 1007);
        new GroupInfoCacheLogic().execute(bundle);

        RongIM.getInstance().removeConversation(mConversationType,
                mTargetId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onSuccess(Boolean removed) {
                        // The screen is finished only after the removal succeeds and while an
                        // activity is attached; errors are ignored.
                        if (mActivity != null)
                            mActivity.finish();
                    }
                });
    }

    public void sendDynamicMsg() {
        if (isBanned()) return;
        UiHelper.startPostIndex(mActivity, team_id, mTargetId);

    }

    /**
     * Retargets the given message to this chat and sends it; when ownerId is non-empty it is also
     * sent as a plain text message whose push text is "nickname:ownerId". Send results are
     * ignored.
     */
    public void sendForwardCardMessage(Message mb, String ownerId) {
        mb.setTargetId(mTargetId);
        RongIM.getInstance().sendMessage(mb, "发送了一条信息", "发送了一条信息", new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }

            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onProgress(Message message, int i) {

            }
        });
        if (!TextUtils.isEmpty(ownerId)) {
            TextMessage textMessage = TextMessage.obtain(ownerId);
            Message msgt = Message.obtain(mTargetId, mConversationType, textMessage);
            StringBuilder builder = new StringBuilder(ShopConfig.getInstance().getNickName())
                    .append(":").append(ownerId);
            RongIM.getInstance().sendMessage(msgt, builder.toString(), builder.toString(), new IRongCallback.ISendMediaMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }

                @Override
                public void onCanceled(Message message) {

                }

                @Override
                public void onProgress(Message message, int i) {

                }
            });
        }
    }

    public void sendForwardProductMsg() {
        if (isBanned()) return;
        UiHelper.startTeamMessageProductActivity(mActivity, team_id, team_name,
                mTargetId, teamChatInfoBean.getTeam_type(), 2016);
    }

    public void sendMsgToTeamHeader() {
        // Does nothing when the member is missing, so no intro is sent and no chat is opened.
        if (teamMember == null) return;
        ShopConfig shopConfig = ShopConfig.getInstance();
        String groupId = teamMember.getTeam_groupinfo().owner_b_id;
        // The flag is cleared before sending, so the intro goes at most once while the flag stays
        // off; e.g. team "A" and name "B" fill the format as A and B.
        if (shopConfig.isFlagEnabled(team_id, groupId)) {
            shopConfig.setShopScopedFlag(team_id, groupId, false);
            String message = String.format("我是“%s”的%s", team_name, currentName);
            TextMessage textMessage = TextMessage.obtain(message);
            Message messageEntity = Message.obtain(teamMember.getTeam_groupinfo().owner_b_id,
                    Conversation.ConversationType.PRIVATE, textMessage);
            StringBuilder builder = new StringBuilder(currentName)
                    .append(":")
                    .append(message);
            RongIM.getInstance().sendMessage(messageEntity, builder.toString(),
                    builder.toString(), new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onSuccess(Message message) {

                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
        // The private chat opens whether or not the intro was sent; it uses team_info's owner id,
        // while the intro above is addressed with team_groupinfo's owner id.
        UiHelper.startPrivateChat(mActivity, teamMember.team_info.owner_b_id,
                "", "");
    }

    public void sendRedPacketMsg() {
        if (isBanned()) return;
        Message message = MessageController.getReadPacketMessage();
        // A null owner id means only the card message is sent.
        sendForwardCardMessage(message, null);
    }

    public void sendTeamBroadcast() {
        if (isBanned()) return;
        // Request code 45; passes the current announcement so the notice page gets the existing
        // text.
        UiHelper.startSendNoticePage(mActivity, team_id, announcement, 45);
    }

    public void setBanned(boolean isBanned) {
        teamChatInfoBean.setBanned(isBanned);
    }

    public void setChatFragment(ChatFragmentEx chatFragment) {
        chatFragment.setBannedDelegate(bannedDelegate);
    }

    /**
     * Returns this controller so calls can be chained.
     */
    public TeamChatController setShow_broadcast(boolean show_broadcast) {
        this.show_broadcast = show_broadcast;
        return TeamChatController.this;
    }

    public void startAddMemberPage() {
        if (teamMember == null) return;
        // Non-owners, and owners whose team_leader_upgrade is 0, get the add-members page; other
        // owners get the agent invite screen.
        if (teamMember.is_owner != 1) {
            UiHelper.goAddMembersActivity(mActivity, teamMember.team_info
                    .team_name, currentAvatar, teamChatInfoBean.isManger(), team_id);
        } else {
            if (teamMember.team_info.team_leader_upgrade == 0) {
                UiHelper.goAddMembersActivity(mActivity, teamMember.team_info.team_name,
                        currentAvatar, teamChatInfoBean.isManger(), team_id);
            } else {
                Intent intent = new Intent(mActivity, InviteAgentActivity.class);
                intent.putExtra("team_name", teamMember.team_info.team_name);
                intent.putExtra("team_avatar", teamMember.team_info.team_avatar);
                intent.putExtra("team_id", team_id);
                mActivity.startActivity(intent);
            }
        }
    }
}
