/*
 * Shows one system conversation as a pull-to-refresh message list. History comes from the IM
 * client in pages of `limit`, and live messages arrive through the Rong event bus. onCreate sets
 * the default conversation type and target, lets intent extras override them, builds the adapter
 * over the shared messageList and asks for the newest page. History callbacks and live events both
 * add to that list, re-sort it with MessageComparator and refresh the adapter. A tap is routed by
 * the message payload: group apply info, notice types, bridge actions or team events. A group
 * application tap starts two chained HTTP requests, whose replies are handled in
 * onResponseSuccess.
 */
package com.cyneren.wfx.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ApplyInfo;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.bean.message.NoticeBean;
import com.cyneren.wfx.bean.message.YlHelperMsgBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.comparator.MessageComparator;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.http.controller.TeamInfoController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.product.MainProductActivity;
import com.cyneren.wfx.module.view.adapter.message.YLHelperAdapter;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YLHelperActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, YLHelperAdapter.IMessageClickListener {
    private PullToRefreshListView lv_list;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private YLHelperAdapter mAdapter;
    /**
     * Holds messages received while messageList is null; updateCacheList drains it into the list
     * after each history page.
     */
    private List<YlHelperMsgBean> cacheMessageList = new ArrayList<YlHelperMsgBean>();
    /**
     * Page size for history requests; a page shorter than this turns off pulling for more.
     */
    int limit = 4;
    private List<YlHelperMsgBean> messageList = new ArrayList<>();
    private MemberInfoRequestController memberInfoRequestController = null;
    /**
     * member_id and apply_id carry state between the two chained requests: apply_id is set on the
     * tap and member_id comes from the 3160 reply.
     */
    private String member_id;
    private String apply_id;
    private TeamInfoController teamInfoController;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_yl_helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults come first so that getDataByBundle can override them from the intent extras.
        conversationType = Conversation.ConversationType.SYSTEM;
        targetId = "ylplatfrom";
        getDataByBundle();
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        tv_bar_title.setText(R.string.yl_helper);
        tv_bar_right_title.setVisibility(View.GONE);
        teamInfoController = new TeamInfoController(this);
        memberInfoRequestController = new MemberInfoRequestController(this);
        String uri = "";
        // Cached user info, when present, supplies the title and the portrait URI; otherwise the
        // adapter gets an empty URI.
        ChatUserInfo userInfo = ChatInfoCacheWarp.findUserInfoByUserId(this, targetId);
        if (userInfo != null) {
            setTitleRes(userInfo.getName());
            uri = userInfo.getPortraitUri();
        }
        mAdapter = new YLHelperAdapter(this, messageList, uri);
        mAdapter.setiMessageClickListener(this);
        requestHistoryMessage(-1);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnRefreshListener(this);
        // Registering routes bus events to the onEventMainThread overloads; onDestroy unregisters.
        RongContext.getInstance().getEventBus().register(this);
    }

    private void getDataByBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // The conversation type arrives as a JSON string and is parsed with fastjson; a missing or
        // empty extra keeps the default.
        String ct = bundle.getString("key_conversation_type");
        String t = bundle.getString("key_sender_user_id");

        if (!TextUtils.isEmpty(ct))
            conversationType = JSON.parseObject(ct, Conversation.ConversationType.class);
        if (!TextUtils.isEmpty(t))
            targetId = t;
    }

    /**
     * Unwraps the receive event and passes its message to the overload below.
     */
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        io.rong.imlib.model.Message msg = event.getMessage();
        onEventMainThread(msg);
    }

    public void onEventMainThread(io.rong.imlib.model.Message message) {
        // Only messages for this target and conversation type are shown; any other message is
        // ignored.
        if (message.getTargetId().equals(targetId) && message.getConversationType() == conversationType) {
            YlHelperMsgBean ylHelperMsgBean = YlHelperMsgBean.valueOf(message);
            // messageList is assigned at construction and never reset, so the cache branch does
            // not run. Received messages go straight into the list.
            if (messageList == null) {
                cacheMessageList.add(ylHelperMsgBean);
                return;
            }
            updateList(ylHelperMsgBean);
            Collections.sort(messageList, new MessageComparator());
            mAdapter.notifyDataSetChanged();
            // Posting through mainHandle runs the scroll on a later main-loop turn, after the
            // adapter has been told about the new data.
            mainHandle.sendEmptyMessage(1);
        }
    }


    /**
     * Moves each cached message into the list through updateList, so repeats are merged by id,
     * then empties the cache.
     */
    private void updateCacheList() {
        if (cacheMessageList == null) {
            return;
        }
        for (YlHelperMsgBean message : cacheMessageList) {
            updateList(message);
        }
        cacheMessageList.clear();
    }

    /**
     * 更新消息列表
     */
    private void updateList(YlHelperMsgBean ylHelperMsgBean) {
        synchronized (messageList) {
            YlHelperMsgBean msg = listContainsMessage(ylHelperMsgBean);
            io.rong.imlib.model.Message.ReceivedStatus status = ylHelperMsgBean.getMessage().getReceivedStatus();

            if (msg == null) {
                ylHelperMsgBean.getMessage().setReceivedStatus(status);
                messageList.add(ylHelperMsgBean);
            } else {
                io.rong.imlib.model.Message.SentStatus sentStatus = ylHelperMsgBean.getMessage().getSentStatus();
                msg.getMessage().setReceivedStatus(status);
                msg.getMessage().setSentStatus(sentStatus);
            }
        }
    }

    /**
     * Linear search by message id that skips null entries and returns the first match. It returns
     * null for a null bean or list, and also when an exception is logged.
     */
    public YlHelperMsgBean listContainsMessage(YlHelperMsgBean ylHelperMsgBean) {
        try {
            if (ylHelperMsgBean == null || messageList == null) {
                return null;
            }

            for (int i = 0; i < messageList.size(); i++) {
                YlHelperMsgBean tmpmsg = messageList.get(i);

                if (tmpmsg == null) {
                    continue;
                }

                if (tmpmsg.getMessage().getMessageId() == ylHelperMsgBean.getMessage().getMessageId()) {
                    return tmpmsg;
                }
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }

        return null;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The id of the entry at index 0 anchors the next page request; an empty list falls back
        // to -1, as on first load.
        int lastMessage = messageList.size() > 0 ? messageList.get(0).getMessage().getMessageId() : -1;
        requestHistoryMessage(lastMessage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    //获取聊天记录
    private void requestHistoryMessage(int messageId) {
        // The SDK returns up to limit messages older than messageId. With -1 it starts from the
        // latest message.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, messageId, limit, resultCallback);
    }

    /**
     * One callback object serves every history request, from onCreate and from pull-down.
     */
    RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>> resultCallback = new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            // The refresh indicator is stopped on both error and success so it never stays
            // spinning.
            lv_list.onRefreshComplete();
            showToast(errorCode.getMessage());
        }

        @Override
        public void onSuccess(List<io.rong.imlib.model.Message> messages) {
            lv_list.onRefreshComplete();
            // A null result is treated as no more history.
            if (messages == null) {
                lv_list.setMode(PullToRefreshBase.Mode.DISABLED);
                return;
            }
            // Example: with limit 4, a page of 3 messages means the start of history is reached,
            // so pull-down is disabled.
            if (messages.size() < limit) {
                lv_list.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // History messages are appended directly, without the id check that updateList does.
            for (io.rong.imlib.model.Message message : messages) {
                messageList.add(YlHelperMsgBean.valueOf(message));
                // Any unread message in the page clears the unread status of the whole
                // conversation; it may run once per unread message.
                if (!message.getReceivedStatus().isRead())
                    RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
            }

            // Cached messages are merged before sorting, so one sort orders both sources.
            updateCacheList();
            Collections.sort(messageList, new MessageComparator());
            mAdapter.notifyDataSetChanged();
        }
    };


    Handler mainHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message posted to this handler scrolls to the end, whatever its what value.
            scrollToBottom();
            return false;
        }
    });


    private void scrollToBottom() {
        if (lv_list == null)
            return;
        if (mAdapter == null)
            return;
        ListView refreshableView = lv_list.getRefreshableView();
        // Selecting the last adapter position brings the newest row into view.
        refreshableView.setSelection(mAdapter.getCount() - 1);
    }

    @Override
    public void onMessageClick(YlHelperMsgBean yLHelperMessageBean) {
        // Apply info takes precedence over any command payload.
        ApplyInfo applyInfo = yLHelperMessageBean.getApplyInfo();
        if (applyInfo != null) {
            processGroupInvite(applyInfo);
            return;
        }

        CommandBean commandBean = yLHelperMessageBean.getCommandBean();

        if (commandBean == null) {
            return;
        }

        // A tip with an operated id opens the detail page and skips all later checks.
        if (commandBean.isTip() && !TextUtils.isEmpty(commandBean.getOperatedId())) {
            UiHelper.startIndexDetail(this, commandBean.getOperatedId(), commandBean.getOwnerId());
            return;
        } else if (commandBean.getCategroy().equals("notice")) {
            NoticeBean noticeBean = commandBean.getNoticeBean();
            if (noticeBean == null) {
                return;
            }
            if ("product".equals(noticeBean.getExtra_msg_type())) {
                UiHelper.startProductDetail(this, noticeBean.getExtra_msg_value());
            } else if ("level".equals(noticeBean.getExtra_msg_type())) {
                UiHelper.startSupplierTeamHostActivityBySupplierId(this, noticeBean.getExtra_msg_value());
            } else if ("supplier_trade".equals(noticeBean.getExtra_msg_type())
                    || "supplier_trade_refund".equals(noticeBean.getExtra_msg_type())) {
                UiHelper.startOrderDetail(this, noticeBean.getExtra_msg_value());
            } else if ("supplier_new_product_daily".equals(noticeBean.getExtra_msg_type())) {
                Intent itemLineIntent = new Intent(this, MainProductActivity.class);
                startActivity(itemLineIntent);
            }
        } else if (commandBean.getCategroy().equals("bridgesdk")) {
            // The extra holds a JSON object whose action_type and action_param are handed to the
            // web view helper; parse failures are only printed.
            String url = commandBean.getExtra();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(url);
                WebViewProcessHelper.processUrl(this, jsonObject.optString("action_type"), jsonObject.optString("action_param"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Notice and bridgesdk taps also reach this point and return here; only the team category
        // goes on.
        if (!commandBean.getCategroy().equals("team")) {
            return;
        }

        if (commandBean.isDismiss()) {
            return;
        }

        // A kicked or quit event opens the team business page for the owner id.
        if (commandBean.isKicked() || commandBean.isQuitedTeam()) {
            UiHelper.startTeamBusinessPage(this, "", "", commandBean.getOwnerId());
        }
    }

    //处理组队相关
    private void processGroupInvite(ApplyInfo applyInfo) {
        // A refusal opens the team page. An application stores apply_id and asks for this shop's
        // relation to the team, and the reply comes back as 3160. Any other case opens the team
        // screen for a result with request code 0.
        if (applyInfo.isGroupRefuse()) {
            UiHelper.startTeamBusinessPage(this, "", "", applyInfo.getTeamid());
        } else if (applyInfo.isGroupApply()) {
            apply_id = applyInfo.getApply_id();
            memberInfoRequestController.requestMemberTeamRelation(applyInfo.getTeamid(), ShopConfig.getInstance().getShopId());
        } else {
            UiHelper.startTeamBusinessActivityForResult(this, applyInfo.getTeamid(), true, applyInfo.isFromManger(), applyInfo.getApply_id(), applyInfo.getSourceUserInfo().getUserId(), 0);
        }
    }

    /**
     * Stops the pull-to-refresh indicator after a failed HTTP request.
     */
    public void requestDone() {
        lv_list.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongContext.getInstance().getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponseSuccess(int requestCode, String responseContent) {
        super.onResponseSuccess(requestCode, responseContent);
        switch (requestCode) {
            // A missing team member or a status other than "success" hides the loading dialog and
            // shows a toast. Otherwise the member id is kept and the verification detail for
            // apply_id is requested, which continues at 7004.
            case 3160:
                MemberTeamRelation relation = JSON.parseObject(responseContent, MemberTeamRelation.class);
                TeamMember tm = relation.tm;
                if (tm == null || !"success".equals(tm.getStatus())) {
                    hideLoadingDialog();
                    showToast("邀请已失效");
                    return;
                }
                member_id = relation.tm.getId();
                teamInfoController.requestMemberVifyDetail(apply_id);
                break;
            case 7004:
                // Opens the applying screen with the parsed MemberVerify and the member_id saved
                // by the 3160 step.
                UiHelper.startApplyingInfoActivity(this, JSON.parseObject(responseContent, MemberVerify.class), member_id);
                break;
        }
    }

    @Override
    public void onResponseFail(String requestTag, int responseCode, String responseMessage) {
        super.onResponseFail(requestTag, responseCode, responseMessage);
        // The loading dialog is dismissed on every failure. A 7004 code returns quietly; any other
        // shows the server message and stops the refresh indicator.
        dismissLoadingDialog();
        if (responseCode == 7004) {
            return;
        }
        Toaster.showTextToast(this, responseMessage);
        requestDone();
    }
}
