package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit 4.0.x's RongIM (not served by any registry): the kit's entry point
 * over io.rong.imlib.RongIMClient (the in-memory IM server; see there for connect and delivery).
 * It adds the user/group info providers and caches (RongUserInfoManager; a refresh is also posted
 * on RongContext's event bus so open screens redraw), unread count observers, the conversation
 * list click listener and starting conversation screens. Every received message is posted
 * on the bus as Event.OnReceiveMessageEvent.
 */
public class RongIM {
    private static RongIM instance;

    private final RongIMClient client = RongIMClient.getInstance();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private GroupInfoProvider groupInfoProvider;
    private boolean cacheGroupInfo;
    private ConversationListBehaviorListener conversationListBehaviorListener;

    public interface UserInfoProvider {
        /** The user's info, or null while it is not known (then refreshUserInfoCache later). */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /** The kit here never asks for a group's members (no mentions). */
    public interface IGroupMembersProvider {
    }

    public interface RequestPermissionsListener {
        void onPermissionRequest(String[] permissions, int requestCode);
    }

    public interface ConversationListBehaviorListener {
        /** Return true when the click is handled; otherwise the kit opens the conversation. */
        boolean onConversationClick(Context context, View view, UIConversation conversation);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);
    }

    private RongIM() {
        client.addOnReceiveMessageObserver(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                RongContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message));
                return false;
            }
        });
        client.addConversationChangeListener(new RongIMClient.ConversationChangeListener() {
            @Override
            public void onConversationChanged(Conversation.ConversationType type, String targetId) {
                notifyUnreadObservers();
            }
        });
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    public static void init(Context context) {
        // The context is not used in this stub; IMKit's init reads the app key from the manifest
        // and sets up the SDK, while here only the singleton is created.
        getInstance();
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        getInstance();
        RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        getInstance().userInfoProvider = provider;
        getInstance().cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        getInstance().groupInfoProvider = provider;
        getInstance().cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        getInstance().conversationListBehaviorListener = listener;
    }

    public static void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        RongContext.getInstance().registerConversationTemplate(provider);
    }

    public UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public boolean isCacheUserInfo() {
        return cacheUserInfo;
    }

    public GroupInfoProvider getGroupInfoProvider() {
        return groupInfoProvider;
    }

    public boolean isCacheGroupInfo() {
        return cacheGroupInfo;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    /**
     * The provider is dropped in this stub, while IMKit keeps it to list group members when @ is
     * typed in the input bar.
     */
    public void setGroupMembersProvider(IGroupMembersProvider provider) {
    }

    public void setRequestPermissionListener(RequestPermissionsListener listener) {
        RongContext.getInstance().setRequestPermissionListener(listener);
    }

    // ---- connection and users ----------------------------------------------------------------

    public void disconnect() {
        client.disconnect();
    }

    public void logout() {
        client.logout();
    }

    public String getCurrentUserId() {
        return client.getCurrentUserId();
    }

    /** The user shown for this device's own messages; also put in the user cache. */
    public void setCurrentUserInfo(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        if (userInfo != null) {
            RongContext.getInstance().getEventBus().post(userInfo);
        }
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
        if (group != null) {
            RongContext.getInstance().getEventBus().post(group);
        }
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        RongUserInfoManager.getInstance().setGroupUserInfo(groupUserInfo);
        if (groupUserInfo != null) {
            RongContext.getInstance().getEventBus().post(groupUserInfo);
        }
    }

    // ---- conversations and messages (RongIMClient) ---------------------------------------------

    public void getConversation(Conversation.ConversationType type, String targetId,
                                RongIMClient.ResultCallback<Conversation> callback) {
        client.getConversation(type, targetId, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        client.removeConversation(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        client.setConversationToTop(type, targetId, isTop, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        client.getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        client.setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, RongIMClient.ResultCallback<List<Message>> callback) {
        client.getHistoryMessages(type, targetId, oldestMessageId, count, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        client.clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId,
                              RongIMClient.ResultCallback<Boolean> callback) {
        client.clearMessages(type, targetId, callback);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        client.sendMessage(message, pushContent, pushData, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      RongIMClient.ResultCallback<Message> callback) {
        client.insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, callback);
    }

    /** Tells the observer the unread total of these types now and on every change. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        synchronized (unreadObservers) {
            unreadObservers.put(observer, types);
        }
        notifyUnreadObservers();
    }

    private void notifyUnreadObservers() {
        Map<IUnReadMessageObserver, Conversation.ConversationType[]> copy;
        synchronized (unreadObservers) {
            copy = new LinkedHashMap<>(unreadObservers);
        }
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : copy.entrySet()) {
            e.getKey().onCountChanged(client.getUnreadCount(e.getValue()));
        }
    }

    // ---- screens -----------------------------------------------------------------------------

    /**
     * Opens the conversation screen the app declares for rong://&lt;package&gt;/conversation/&lt;type&gt;
     * (ACTION_VIEW, query targetId and title); nothing happens when no activity declares it.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        start(context, uri);
    }

    /**
     * Opens the public account profile screen the app declares for
     * rong://&lt;package&gt;/publicServiceProfile/&lt;type&gt;; nothing happens when none does.
     */
    public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String targetId) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("publicServiceProfile").appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
        start(context, uri);
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
