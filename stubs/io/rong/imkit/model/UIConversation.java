package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): one row of the
 * conversation list, built from a Conversation; the adapter and providers may change its title,
 * icon, preview text and unread display before it is drawn.
 */
public class UIConversation {

    public enum UnreadRemindType {
        /** No unread mark. */
        NO_REMIND,
        /** A dot, no number. */
        REMIND_ONLY,
        /** The unread number. */
        REMIND_WITH_COUNTING
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderId;
    private String title;
    private Uri iconUrl;
    private MessageContent messageContent;
    private Spannable conversationContent;
    private int unreadCount;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;
    private long time;
    private String draft;
    private boolean mentionedFlag;
    private int latestMessageId;

    public static UIConversation obtain(Conversation conversation) {
        UIConversation ui = new UIConversation();
        ui.conversationType = conversation.getConversationType();
        ui.targetId = conversation.getTargetId();
        ui.senderId = conversation.getSenderUserId();
        ui.messageContent = conversation.getLatestMessage();
        ui.unreadCount = conversation.getUnreadMessageCount();
        ui.time = conversation.getSentTime();
        ui.draft = conversation.getDraft();
        ui.latestMessageId = conversation.getLatestMessageId();
        if (conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            ui.unreadType = UnreadRemindType.REMIND_ONLY;
        }
        return ui;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getConversationSenderId() {
        return senderId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(Uri iconUrl) {
        this.iconUrl = iconUrl;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public Spannable getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(Spannable conversationContent) {
        this.conversationContent = conversationContent;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }

    public long getUIConversationTime() {
        return time;
    }

    public String getDraft() {
        return draft;
    }

    public boolean getMentionedFlag() {
        return mentionedFlag;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }
}
