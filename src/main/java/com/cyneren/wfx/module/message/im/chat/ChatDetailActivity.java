/*
 * Shows the settings page for one IM conversation, private or group: the member avatar grid, the
 * do-not-disturb and pin-to-top switches, clearing history, reporting and leaving a group.
 * onCreate reads the intent extras first, because conversationType, targetId and group_id decide
 * which id getChatId returns and which load runs. A private chat fetches one user's info, while a
 * group requests a page of members. Server replies arrive in onResponseSuccess and onResponseFail,
 * keyed by response id, and fill the chatUserInfo list that the grid adapter shows. Leaving a
 * group, or finding it gone, clears the local records and messages, and then finishSelf closes the
 * screen with result 22.
 */
package com.cyneren.wfx.module.message.im.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.http.controller.FriendRequestController;
import com.cyneren.wfx.http.controller.MemberManagerRequestController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.TeamMemberLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.chat.MembersPictureAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the avatar grid and as the checked-change listener for the
 * do-not-disturb checkbox only; the pin checkbox uses conversationTopChangeListener instead.
 */
public class ChatDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Parsed from the JSON extra. It picks the id that getChatId returns and decides whether
     * onCreate loads one user or a member list.
     */
    private Conversation.ConversationType conversationType;
    private CheckBox cb_message_status,cb_conversation_top;
    private RelativeLayout tv_more,rlCleanChatHistory,rlChatRepot;
    private FriendRequestController friendRequestController;
    /**
     * For private chats targetId is the other user's id. For groups, targetId goes to quitTeam and
     * requestMemberList, while group_id is the id used in the group's IM conversation calls and
     * the local cache removal.
     */
    private String targetId,group_id,currentAvatar;
    private GridView hsGroup;
    private MembersPictureAdapter membersPictureAdapter;
    private TextView tvExists,tv_group_number;
    private MemberManagerRequestController memberManagerRequestController;
    /**
     * The same list instance is handed to MembersPictureAdapter, so it is mutated in place and
     * followed by notifyDataSetChanged. For groups, the member entries are followed by one
     * trailing "add" placeholder.
     */
    private List<ChatUserInfo> chatUserInfo = new ArrayList<>();
    /**
     * offset grows by the number of members converted from each reply and is sent as the paging
     * start; limit is the page size of 40.
     */
    private int offset = 0, limit = 40;
    private boolean isManger = false;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_chat_detail;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 22){
            setResult(resultCode);
            finish();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.str_title_chat_detail);

        hsGroup = (GridView) findViewById(R.id.hs_group);
        rlCleanChatHistory = (RelativeLayout) findViewById(R.id.rl_clean_chat_history);
        cb_conversation_top = (CheckBox) findViewById(R.id.cb_msg_top_status);
        rlChatRepot = (RelativeLayout) findViewById(R.id.rl_chat_jubao);
        cb_message_status = (CheckBox) findViewById(R.id.cb_message_status);
        tvExists = (TextView) findViewById(R.id.tv_exists);
        tv_more = (RelativeLayout) findViewById(R.id.tv_more);
        tv_group_number = (TextView) findViewById(R.id.tv_group_number);

        tv_back_title.setOnClickListener(this);
        rlChatRepot.setOnClickListener(this);
        tvExists.setOnClickListener(this);
        rlCleanChatHistory.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        cb_message_status.setOnCheckedChangeListener(this);
        //获取intent
        getDataByBundle();
        hsGroup.setOnItemClickListener(this);
        friendRequestController = new FriendRequestController(this);
        memberManagerRequestController = new MemberManagerRequestController(this);
        membersPictureAdapter = new MembersPictureAdapter(chatUserInfo,this,conversationType);
        hsGroup.setAdapter(membersPictureAdapter);

        //先拿数据
        if(conversationType == Conversation.ConversationType.PRIVATE){
            //请求单个信息
            friendRequestController.getFriendInfo(ShopConfig.getInstance().getShopId(),targetId);

        }else if(conversationType == Conversation.ConversationType.GROUP){
            requestMemberList();
        }

        getNotificationLastStatus();//获取免打扰
        getConversationTopStatus();//获取置顶状态
    }
    /**
     * 获取消息置顶的状态
     */
    private void getConversationTopStatus(){
        // The switch stays disabled until the current pinned state is known; if the lookup fails
        // or returns null, it stays disabled.
        cb_conversation_top.setEnabled(false);
        RongIM.getInstance().getConversation(conversationType, getChatId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) return;
                cb_conversation_top.setEnabled(true);
                if (conversation.isTop())
                    cb_conversation_top.setChecked(true);
                else
                    cb_conversation_top.setChecked(false);
                // The listener is attached only after setChecked has applied the stored state, so
                // loading that state does not send a setConversationToTop call back to the server.
                cb_conversation_top.setOnCheckedChangeListener(conversationTopChangeListener);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }
    /**
     * Sends the new pinned flag for the current conversation. Both callbacks are empty, so the
     * checkbox keeps whatever state the user toggled to.
     */
    CompoundButton.OnCheckedChangeListener conversationTopChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            RongIM.getInstance().setConversationToTop(conversationType, getChatId(), b, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                }
            });
        }
    };

    /**
     * 解析bundle数据
     */
    private void getDataByBundle() {
        Bundle bundle = this.getIntent().getExtras();
        // With no extras the method returns here, leaving conversationType and the ids unset.
        if (bundle == null) return;
        String type = bundle.getString("key_conversation_type");
        targetId = bundle.getString("key_sender_user_id");
        boolean isOwner =  bundle.getBoolean("isOwner");
        isManger =  bundle.getBoolean("isManger");
        group_id = bundle.getString("group_id");
        currentAvatar = bundle.getString("current_avatar");
        if (!TextUtils.isEmpty(type))
            conversationType = JSON.parseObject(type, Conversation.ConversationType.class);
        // The group owner does not see the leave button.
        if (isOwner) {
            tvExists.setVisibility(View.GONE);
        }
        // A private chat never shows the leave or "more" entries; the types are compared by their
        // numeric value.
        if (conversationType.getValue() == Conversation.ConversationType.PRIVATE.getValue()) {
            tvExists.setVisibility(View.GONE);
            tv_more.setVisibility(View.GONE);
        } else {//群聊才显示更多
            tv_more.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上一次是否已经设置为免打扰
     * 首次要获取一下免打扰状态
     */
    private void getNotificationLastStatus() {
        // The loading dialog is hidden in both callbacks. The switch is disabled meanwhile so that
        // a tap cannot race the initial state.
        showLoadingDialog("");
        cb_message_status.setEnabled(false);
        RongIM.getInstance().getConversationNotificationStatus(conversationType, getChatId(), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                hideLoadingDialog();
                cb_message_status.setEnabled(true);
                //对方消息免打扰
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)
                    setBtnMessageStatus(true);
                    //对方接收消息提醒
                else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY)
                    setBtnMessageStatus(false);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                hideLoadingDialog();
                showToast("获取免打扰状态失败");
                // IPC_DISCONNECT and RC_NET_CHANNEL_INVALID continue into the UNKNOWN case, so
                // they show the disconnect toast, the unknown-error toast and restart the IM
                // service. Other codes show only the general failure toast.
                switch (e) {
                    case IPC_DISCONNECT:
                    case RC_NET_CHANNEL_INVALID:
                        showToast("连接断开");
                    case UNKNOWN:
                        showToast("未知错误");
                        UiHelper.startImService();
                        break;
                }
                // After a failure the switch is re-enabled and shown as "notify", so the user can
                // still change it.
                cb_message_status.setEnabled(true);
                setBtnMessageStatus(false);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked maps to DO_NOT_DISTURB and unchecked maps to NOTIFY. Programmatic changes do not
        // reach this method, because setBtnMessageStatus detaches the listener first.
        setNotificationStatus(isChecked ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY);
    }

    /**
     * 设置接口 免打扰状态
     */
    private void setNotificationStatus(final Conversation.ConversationNotificationStatus status) {
        showLoadingDialog("");
        RongIM.getInstance().setConversationNotificationStatus(conversationType, getChatId(), status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                dismissLoadingDialog();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On failure the checkbox is not reverted; only a toast is shown.
                dismissLoadingDialog();
                showToast("设置失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_clean_chat_history://清除聊天记录
                // Guards against an unset id or type, for example when the activity started
                // without extras.
                if(TextUtils.isEmpty(getChatId()) || conversationType == null){
                    showToast("参数异常");
                    return;
                }
                // resultCallback shows the outcome and, on success, records in DataSource that
                // history was cleared.
                RongIM.getInstance().clearMessages(conversationType, getChatId(), resultCallback);
                break;
            case R.id.tv_back_title:
                finishActivity();
                break;
            case R.id.tv_exists://退群
            {
                // Leaves the team by targetId. The reply comes back as response 7001, handled in
                // onResponseSuccess on success and in onResponseFail for refusals.
                new TeamRequestController(this).quitTeam(targetId, ShopConfig.getInstance().getShopId());
            }
            break;
            case R.id.rl_chat_jubao://举报
                Intent intent = new Intent(this, ReportActivity.class);
                Bundle bundle = new Bundle();
                // The report target is always targetId; only the rel_type string tells a private
                // chat ("single_chat") from a group ("group_chat").
                bundle.putString("rel_type",conversationType== Conversation.ConversationType.PRIVATE?"single_chat":"group_chat");
                bundle.putString("key_sender_user_id",targetId);
                intent.putExtras(bundle);
                intentToActivity(intent, false, true);
                break;
        }

    }
    /**
     * Shared callback for clearing history from the menu entry.
     */
    RongIMClient.ResultCallback<Boolean> resultCallback = new RongIMClient.ResultCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
            showToast("清除成功");
            DataSource.setCleanHistoryMessage(true);
        }

        @Override
        public void onError(RongIMClient.ErrorCode e) {
            showToast("清除失败");
        }
    };


    @Override
    public void onResponseSuccess(int responseId, String responseStr) {
        super.onResponseSuccess(responseId, responseStr);
        // Every reply hides the loading dialog before it is dispatched by id.
        hideLoadingDialog();
        switch (responseId) {
            case 3130://获取成员列表
                // An empty body still gets the "add" placeholder, so the grid is never left
                // without it.
                if(TextUtils.isEmpty(responseStr)){
                    addOption();
                    return;
                }
                TeamMemberData teamMemberData = JSON.parseObject(responseStr, TeamMemberData.class);
                // Members are filtered by TeamMemberLogic and then converted. For example, if a
                // page of 40 raw members filters down to 38 entries, offset grows from 0 to 38.
                List<ChatUserInfo> list =  parseMemberToChatUserInfo(TeamMemberLogic.filterTeamMember(teamMemberData.tm_arr));
                if (list != null) {
                    offset += list.size();
                    chatUserInfo.addAll(list);
                }
                List<TeamMember> tempList = teamMemberData.tm_arr;
                if (tempList != null && tempList.size() > 0) {
                    // The total from the reply is shown as "(count)", for example "(57)", but only
                    // when the raw array is non-empty.
                    tv_group_number.setText("(" + teamMemberData.count + ")");
                }
                if (list != null && list.size() != 0) {
                    // The placeholder is appended only if the last entry is not already one. If
                    // the converted list is empty, no placeholder is added.
                    if (!chatUserInfo.get(chatUserInfo.size() - 1).isAdd()) {
                        addOption();
                    }
                }
                membersPictureAdapter.notifyDataSetChanged();
                break;

            case 2128://获取好友或者单个用户的信息
                // A private chat shows exactly one tile: the list is cleared, and a single entry
                // with targetId is added when "to_userinfo" parses to a bean.
                chatUserInfo.clear();
                try {
                    JSONObject object = new JSONObject(responseStr);
                    HttpUserInfoBean bean = null;
                    String userJson = object.optString("to_userinfo");
                    if(!TextUtils.isEmpty(userJson)){
                        bean = JSON.parseObject(userJson,HttpUserInfoBean.class);
                    }
                    if(bean!=null){
                        ChatUserInfo chatInfo = new ChatUserInfo();
                        chatInfo.setId(targetId);
                        chatInfo.setName(bean.getNickname());
                        chatInfo.setPortraitUri(bean.getAvatar());
                        chatUserInfo.add(chatInfo);
                    }
                    membersPictureAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2130://移除成员
                finishSelf();
                break;
            case 7001://退群成功
                showToast("退出成功");
                // Removes the team from the local contacts store and the chat-user cache by
                // group_id. Clearing the messages then closes the screen through
                // removeConversationCallback, whether or not the clear succeeds.
                ContactsDao.getInstance().removeTeamByGroupId(group_id);
                ChatInfoCacheWarp.deleteChatUser(group_id);
                RongIM.getInstance().clearMessages(conversationType, group_id, removeConversationCallback);
                // Removes the conversation from the list by getChatId. Its callbacks are empty, so
                // the screen closes only through the clear callback above.
                RongIM.getInstance().removeConversation(conversationType, getChatId(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
                break;
        }
    }

    private void finishSelf() {
        // Result 22 tells the caller that this conversation was left or removed.
        setResult(22);
        finish();

    }
    /**
     * 解析成聊天界面需要的ChatUserInfo
     *
     * @param result
     * @return
     */
    private List<ChatUserInfo> parseMemberToChatUserInfo(List<TeamMember> result) {
        // A null list gives null, which the member-list handler checks before adding. Each
        // member's b_id becomes the tile id, and is_owner equal to 1 marks the owner.
        if (result == null) return null;
        List<ChatUserInfo> mList = new ArrayList<>();
        ChatUserInfo chatUserInfo;
        for (TeamMember member : result) {
            String nickname = member.getNickname();
            String url = member.getAvatar();
            String b_id = member.getB_id();
            chatUserInfo = new ChatUserInfo();
            chatUserInfo.setName(nickname);
            chatUserInfo.setPortraitUri(url);
            chatUserInfo.setId(b_id);
            if (  member.is_owner== 1)
                chatUserInfo.setIsOwner(true);
            else
                chatUserInfo.setIsOwner(false);
            mList.add(chatUserInfo);
        }
        return mList;
    }


    @Override
    public void onResponseFail(String responseStr, int responseId,String msg) {
        super.onResponseFail(responseStr,responseId,msg);
        hideLoadingDialog();
        // A "404" response means the conversation no longer exists. It gets the same IM cleanup as
        // a successful quit, without the local contacts and cache removal, and it also closes
        // through removeConversationCallback.
        if(responseStr.equals("404")){
            showToast("该会话已经不存在");
            RongIM.getInstance().clearMessages(conversationType, group_id, removeConversationCallback);
            RongIM.getInstance().removeConversation(conversationType, getChatId(), new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }else if(responseId == 7001 && responseStr.equals("42008")){//当前登陆者不能退自己的群
            showToast("团长不能自己退团呢");
        }else{
            // All other failures show the server message as it stands.
            showToast(msg);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Placeholder tiles (more, add or remove) are ignored. Only a real user tile in a private
        // chat opens that user's profile page.
        if(!chatUserInfo.get(position).isMore()&&!chatUserInfo.get(position).isAdd()&&!chatUserInfo.get(position).isRemove()) {
            if(conversationType == Conversation.ConversationType.PRIVATE){
                UiHelper.startProfileWebView(ChatDetailActivity.this,chatUserInfo.get(position).getId());
            }
        }
        }
    /**
     * Appends the "add" placeholder tile. The adapter check covers a call made before onCreate has
     * built it.
     */
    private void addOption(){
        ChatUserInfo chatAdd = new ChatUserInfo();
        chatAdd.setIsAdd(true);
        chatUserInfo.add(chatAdd);
        if(membersPictureAdapter!=null){
            membersPictureAdapter.notifyDataSetChanged();
        }
    }
    private void requestMemberList(){
        // Requests members starting at offset with page size limit for team targetId; the
        // "success" and 0 arguments are passed as they stand.
        memberManagerRequestController.requestMemberList("success",0,offset,limit,targetId);
    }
    private void setBtnMessageStatus(boolean isChecked){

        // Detaching the listener keeps this programmatic setChecked from calling
        // setNotificationStatus and writing the loaded state straight back.
        cb_message_status.setOnCheckedChangeListener(null);
        cb_message_status.setChecked(isChecked);
        cb_message_status.setOnCheckedChangeListener(this);
    }
    /**
     * Closes the screen with result 22 whether clearing the messages succeeds or fails, so a leave
     * or removal always ends the screen.
     */
    RongIMClient.ResultCallback<Boolean> removeConversationCallback = new RongIMClient.ResultCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
            finishSelf();
        }

        @Override
        public void onError(RongIMClient.ErrorCode e) {
            finishSelf();
        }
    };
    /**
     * Group conversations are addressed by group_id in the IM client; every other type uses
     * targetId.
     */
    private String getChatId(){
        return conversationType == Conversation.ConversationType.GROUP ? group_id : targetId;
    }

}
