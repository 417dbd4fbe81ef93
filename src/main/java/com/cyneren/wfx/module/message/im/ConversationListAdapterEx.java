/*
 * Customises how each conversation row is filled in: before the library binds a row, bindView
 * adjusts its unread mode, title, icon and preview text, and getMessageContent turns the last
 * message into a one-line preview. Rows from senders with a fixed system prefix, or rows carrying
 * contact notifications, take their title and portrait from the local chat-user cache, and
 * friend-request rows get a fixed default title. findPosition treats "SA_" target ids as equal
 * when they share their first two underscore-separated parts, using MessageController.getTargetId.
 * Rows may be wrapped in a swipe-menu layout, which superBindView unwraps before handing the row
 * to the library.
 */
package com.cyneren.wfx.module.message.im;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.chat.ApplyInfo;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.Utils;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import com.baoyz.swipemenulistview.SwipeMenuLayout;

public class ConversationListAdapterEx extends ConversationListAdapter {
	/**
	 * Avatar edge length in pixels, 48dp converted once per adapter and passed to the image URL
	 * processor so the fetched portrait is sized for the row.
	 */
	int icon_width=0;
    public ConversationListAdapterEx(Context context) {
        super(context);
		icon_width= Utils.dp2px(context, 48);
    }

    /**
     * True only when the conversation has neither a draft nor a mention flag; otherwise the group
     * preview is built without the sender name prefix.
     */
    private boolean showName(UIConversation uiConversation) {
        return TextUtils.isEmpty(uiConversation.getDraft()) && !uiConversation.getMentionedFlag();
    }

    private void superBindView(View itemView, int position, UIConversation data) {
        // Swipe-menu rows wrap the real conversation layout, so the library binder is given the
        // inner rc_item_conversation view; plain rows are passed through unchanged.
        View view = itemView instanceof SwipeMenuLayout ? itemView.findViewById(R.id.rc_item_conversation) : itemView;
        super.bindView(view, position, data);
    }

    @Override
    protected void bindView(View itemView, int position, UIConversation data) {
        // With null data the recycled view is left as it was and is not bound.
        if (data == null) {
            return;
        }
        // Discussion rows are switched to REMIND_ONLY before the library reads the unread type
        // during binding.
        if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
            data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
        }

        Conversation.ConversationType conversationType = data.getConversationType();
        MessageContent messageContent = data.getMessageContent();

        SpannableStringBuilder messageStringBuilder;
        if (conversationType == Conversation.ConversationType.GROUP) {
            messageStringBuilder = new SpannableStringBuilder();
        } else {
            String senderID = data.getConversationSenderId();
            // Only non-group rows from the prefixed system sender, or rows with
            // contact-notification content, get their title and icon replaced; every other row
            // keeps what the library provides.
            if (senderID.startsWith("OA_system_B8QP") ||
                    messageContent instanceof ContactNotificationMessage) {

				if(messageContent instanceof ContactNotificationMessage)
				{
					ContactNotificationMessage notificationMessage=(ContactNotificationMessage) messageContent;
					String extra=notificationMessage.getExtra();
					// A contact notification without extra ends binding here, so this row never
					// reaches the library binder.
					if(TextUtils.isEmpty(extra))
					{
						return;
					}

					// The operation from the message is copied onto the parsed info before
					// isFriendApplyMessage is asked.
					ApplyInfo applyInfo= ApplyInfo.valueOf(extra);
					applyInfo.setOpration(notificationMessage.getOperation());

					if(applyInfo.isFriendApplyMessage())
					{
						// This default title for friend-request rows is overwritten if the cache
						// lookup below finds the sender.
						data.setUIConversationTitle("新朋友");//注意：设置默认值
					}
				}


				// Looked up by sender id; when found, both title and icon are replaced, with the
				// portrait URL sized to icon_width and converted to a Uri.
				ChatUserInfo userInfo= ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(),data.getConversationSenderId());
                if(userInfo!=null)
                {
                    data.setUIConversationTitle(userInfo.getName());
                    data.setIconUrl(Utils.parseStr2Uri(Utils.qiniuUrlProcess(userInfo.getPortraitUri(),icon_width)));
                }
            }
            messageStringBuilder = new SpannableStringBuilder();
        }
        // The preview always comes from getMessageContent, replacing whatever content the
        // conversation held before.
        messageStringBuilder.append(getMessageContent(data));
        data.setConversationContent(messageStringBuilder);
        superBindView(itemView, position, data);
    }

    @Override
    public int findPosition(long id) {
        return super.findPosition(id);
    }

    @Override
    public int findPosition(Conversation.ConversationType conversationType, String targetId) {


        // Ordinary ids use the library lookup; only "SA_" ids take the normalised comparison
        // below.
        if(!targetId.startsWith("SA_"))
        {
            return super.findPosition(conversationType,targetId);
        }


        int pos = -1;
        int idx = this.getCount();

        // For example "SA_12_abc" becomes "SA_12", so a row of the same type whose id is
        // "SA_12_xyz" also normalises to "SA_12" and matches.
        String realTargetId= MessageController.getTargetId(targetId);

        // Scans from the last row backwards, so with several matches the highest index wins; with
        // a count of 3 it visits 2, 1, 0, and returns -1 when none match.
        while(idx-- > 0) {
            UIConversation curUIConversation = (UIConversation)this.getItem(idx);
            String curTargetId = MessageController.getTargetId(curUIConversation.getConversationTargetId());
            if(curUIConversation.getConversationType().equals(conversationType) && curTargetId.equals(realTargetId)) {
                return idx;
            }
        }

        return pos;

    }

    /**
     * Text messages show their content, image, voice and location messages show fixed bracketed
     * labels, rich content shows a fixed phrase, and information and group notifications show
     * their own message text. Any other content type, or null content, leaves an empty string.
     * Group rows then get a prefix added below.
     */
    public String getMessageContent(UIConversation itemData) {

        MessageContent messageContent = itemData.getMessageContent();
        Conversation.ConversationType conversationType = itemData.getConversationType();
        String conversationContent = "";
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            conversationContent = textMessage.getContent();
        } else if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;
            conversationContent = "[图片]";
        } else if (messageContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            conversationContent = "[语音]";
        } else if (messageContent instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) messageContent;
            conversationContent = "[定位信息]";
        } else if (messageContent instanceof ContactNotificationMessage) {

            String extra=((ContactNotificationMessage) messageContent).getExtra();
            // An empty extra, or a missing source user below, returns "" at once and skips the
            // group prefix step.
            if (TextUtils.isEmpty(extra))
                return "";

            // Parsing or check failures are printed and leave the preview empty, after which the
            // group prefix logic still runs.
            try
            {
                ApplyInfo applyInfo= ApplyInfo.valueOf(extra);
                applyInfo.setOpration(((ContactNotificationMessage) messageContent).getOperation());

                ApplyInfo.SourceUserInfoEntity sourceUserInfoEntity=applyInfo.getSourceUserInfo();
                if(sourceUserInfoEntity==null)
                    return "";
                // The checks run in this order and the first true one picks the phrase, each
                // prefixed by the source user's name; anything unmatched falls back to the generic
                // added-you-as-friend phrase.
                if(applyInfo.isGroupApprove())
                {
                    conversationContent=sourceUserInfoEntity.getName()+"同意了你的入团申请";
                }
                else if(applyInfo.isGroupRefuse())
                {
                    conversationContent=sourceUserInfoEntity.getName()+"拒绝了你的入团申请";
                }
                else if(applyInfo.isGroupInvite())
                {
                    conversationContent=sourceUserInfoEntity.getName()+"邀请你加入团队";
                }
                else if(applyInfo.isGroupApply())
                {
                    conversationContent=sourceUserInfoEntity.getName()+"申请加入你的团队";
                }
                else if(applyInfo.isFriendInvite())
                {
                    conversationContent=sourceUserInfoEntity.getName()+"申请加你为好友";
                }
				else if(applyInfo.isGroupAgree())
				{
					conversationContent=sourceUserInfoEntity.getName()+"同意了你的入团邀请";
				}
                else if(applyInfo.isFriendApprove())
                {
                    conversationContent=sourceUserInfoEntity.getName()+"同意了你的好友申请";
                }
                else if(applyInfo.isFriendRefuse())
                {
                    conversationContent=sourceUserInfoEntity.getName()+"拒绝加你为好友";
                }

                else
                {
                    conversationContent=sourceUserInfoEntity.getName()+"加你为好友";
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        } else if (messageContent instanceof InformationNotificationMessage) {
            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
            conversationContent = informationNotificationMessage.getMessage();
        } else if(messageContent instanceof RichContentMessage) {
            conversationContent = "发布了一条信息";
        } else if(messageContent instanceof GroupNotificationMessage) {
            GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) messageContent;
            conversationContent = groupNotificationMessage.getMessage();
        }

        // The sender name is looked up in order: group nickname from the library cache, then the
        // name attached to the message, then the title the private conversation template gives for
        // that user id. For example, with no group nickname, a message user named "A" and text
        // "hi", the preview is "A:hi".
        if (conversationType == Conversation.ConversationType.GROUP && !(messageContent instanceof InformationNotificationMessage) && this.showName(itemData)) {
            String userId = itemData.getConversationSenderId();
            GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(itemData.getConversationTargetId(), userId);
            String username;
            if (groupUserInfo != null) {
                username = groupUserInfo.getNickname();
            } else {
                UserInfo userInfo = null;
                if(itemData.getMessageContent() != null) {
                    userInfo = itemData.getMessageContent().getUserInfo();
                }

                if(userInfo != null && userInfo.getName() != null) {
                    username = userInfo.getName();
                } else {
                    username = RongContext.getInstance().getConversationTemplate(Conversation.ConversationType.PRIVATE.getName()).getTitle(userId);
                }
            }
            conversationContent = username + ":" + conversationContent;
        } else if (conversationType == Conversation.ConversationType.GROUP && messageContent instanceof InformationNotificationMessage) {
            conversationContent = "群公告:" + conversationContent;
        }

        return conversationContent;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
       return  super.newView(context, position, group);
    }
}
