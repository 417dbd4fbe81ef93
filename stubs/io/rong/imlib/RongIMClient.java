package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.location.RealTimeLocationType;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for RongCloud IMLib 4.0.x's RongIMClient (not served by any registry; its cloud cannot
 * be reached). It is the IM server as well: every user's conversations and messages are kept in
 * memory in this process, per user id.
 *
 * Connecting (contract with the backend stand-in): connect(token, callback) asks
 *     GET https://&lt;api host&gt;/api/stub-im/token-check?token=&lt;token&gt;
 * and expects {"status":"success","data":{"user_id":"..."}} for a token the backend issued at login
 * (im_token); the client is then connected as that user id (until then it has no current user). Any
 * other status fails the connect with ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT, no answer with
 * RC_NET_UNAVAILABLE.
 * &lt;api host&gt; is the system property {@value #HOST_PROPERTY} (host[:port]) when set, else the
 * app's built-in API host openapi.vendor.example.
 *
 * Messages: sendMessage stores the message in the sender's conversation (status SENT); a message
 * from another user is delivered by the server-side call deliverMessage (for tests and the
 * backend stand-in): it is stored as unread in the receiver's conversation and, when that user is
 * connected, given to the receive observers; otherwise it is given at the next connect. All
 * callbacks and listeners are called on the main thread.
 */
public class RongIMClient {
    public static final String HOST_PROPERTY = "wfx.backend.host";
    private static final String DEFAULT_HOST = "openapi.vendor.example";

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    // ---- callback and listener types -------------------------------------------------------

    public enum ErrorCode {
        UNKNOWN("unknown error"),
        IPC_DISCONNECT("IPC is disconnected"),
        RC_NET_CHANNEL_INVALID("not connected to the IM server"),
        PARAMETER_ERROR("parameter error");

        private final String msg;

        ErrorCode(String msg) {
            this.msg = msg;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum ConnectionErrorCode {
        RC_NET_UNAVAILABLE(30002),
        RC_CONN_TOKEN_INCORRECT(31004);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum MediaType {
        IMAGE,
        AUDIO,
        VIDEO
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        /** Called before onSuccess once the user's store is ready. */
        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left = how many more messages follow in this batch (offline messages at connect). */
        boolean onReceived(Message message, int left);
    }

    /** Would be told when another participant of a conversation is typing (nobody else types here). */
    public interface TypingStatusListener {
    }

    public interface RealTimeLocationListener {
        void onStatusChange(RealTimeLocationConstant.RealTimeLocationStatus status);

        void onReceiveLocation(double latitude, double longitude, String userId);

        void onReceiveLocationWithType(double latitude, double longitude, RealTimeLocationType type, String userId);

        void onParticipantsJoin(String userId);

        void onParticipantsQuit(String userId);

        void onError(RealTimeLocationConstant.RealTimeLocationErrorCode errorCode);
    }

    /** For the kit's views: a conversation's messages or state changed (main thread). */
    public interface ConversationChangeListener {
        void onConversationChanged(Conversation.ConversationType type, String targetId);
    }

    // ---- the store ---------------------------------------------------------------------------

    private static class Conv {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        boolean listed;
        boolean top;
        Conversation.ConversationNotificationStatus notificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        String draft;

        Conv(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        int unread() {
            int n = 0;
            for (Message m : messages) {
                if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead()) {
                    n++;
                }
            }
            return n;
        }

        Conversation snapshot() {
            Conversation c = new Conversation(type, targetId);
            c.setTop(top);
            c.setUnreadMessageCount(unread());
            c.setNotificationStatus(notificationStatus);
            c.setDraft(draft);
            c.setLatestMessageEntity(messages.isEmpty() ? null : messages.get(messages.size() - 1));
            return c;
        }
    }

    private static class UserStore {
        final Map<String, Conv> convs = new LinkedHashMap<>();
        final List<Message> undelivered = new ArrayList<>();
        int nextMessageId = 1;
    }

    private final Map<String, UserStore> stores = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ConversationChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final List<OnReceiveMessageListener> receiveObservers = new CopyOnWriteArrayList<>();
    private String currentUserId;
    private boolean connected;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
    }

    /** Kit use: told of every received message. */
    public void addOnReceiveMessageObserver(OnReceiveMessageListener observer) {
        receiveObservers.add(observer);
    }

    public void addConversationChangeListener(ConversationChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeConversationChangeListener(ConversationChangeListener listener) {
        changeListeners.remove(listener);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + ":" + targetId;
    }

    private UserStore store(String userId) {
        UserStore s = stores.get(userId);
        if (s == null) {
            s = new UserStore();
            stores.put(userId, s);
        }
        return s;
    }

    private Conv conv(UserStore s, Conversation.ConversationType type, String targetId, boolean create) {
        Conv c = s.convs.get(key(type, targetId));
        if (c == null && create) {
            c = new Conv(type, targetId);
            s.convs.put(key(type, targetId), c);
        }
        return c;
    }

    /** The connected user's store, or null when not connected. Call while holding this. */
    private UserStore current() {
        return connected && currentUserId != null ? store(currentUserId) : null;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private <T> void succeed(final ResultCallback<T> cb, final T value) {
        if (cb == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(value);
            }
        });
    }

    private void fail(final ResultCallback<?> cb, final ErrorCode code) {
        if (cb == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code);
            }
        });
    }

    private void changed(final Conversation.ConversationType type, final String targetId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (ConversationChangeListener l : changeListeners) {
                    l.onConversationChanged(type, targetId);
                }
            }
        });
    }

    // ---- connection --------------------------------------------------------------------------

    static String apiHost() {
        String host = System.getProperty(HOST_PROPERTY);
        return host == null || host.length() == 0 ? DEFAULT_HOST : host;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = null;
            INSTANCE.connected = false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = null;
                ConnectionErrorCode error = null;
                try {
                    HttpUrl url = HttpUrl.parse("https://" + apiHost() + "/api/stub-im/token-check").newBuilder()
                            .addQueryParameter("token", token).build();
                    Response response = HTTP.newCall(new Request.Builder().url(url).get().build()).execute();
                    try {
                        ResponseBody body = response.body();
                        JSONObject json = new JSONObject(body == null ? "" : body.string());
                        JSONObject data = json.optJSONObject("data");
                        if ("success".equals(json.optString("status")) && data != null
                                && data.optString("user_id").length() > 0) {
                            userId = data.optString("user_id");
                        } else {
                            error = ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT;
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    error = ConnectionErrorCode.RC_NET_UNAVAILABLE;
                }
                INSTANCE.finishConnect(userId, error, callback);
            }
        }, "rong-connect").start();
    }

    private void finishConnect(final String userId, final ConnectionErrorCode error, final ConnectCallback callback) {
        final List<Message> offline = new ArrayList<>();
        synchronized (this) {
            if (error != null) {
                connected = false;
            } else {
                currentUserId = userId;
                UserStore s = store(userId);
                offline.addAll(s.undelivered);
                s.undelivered.clear();
                connected = true;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(userId);
                }
            }
        });
        for (int i = 0; i < offline.size(); i++) {
            dispatchReceived(offline.get(i), offline.size() - 1 - i);
        }
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /** Leaves the IM server; the user's messages stay on the server for the next connect. */
    public synchronized void disconnect() {
        currentUserId = null;
        connected = false;
    }

    public void logout() {
        disconnect();
    }

    // ---- conversations -----------------------------------------------------------------------

    /** The connected user's listed conversations of the given types (all types when none given). */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        UserStore s = current();
        if (s == null) {
            return list;
        }
        for (Conv c : s.convs.values()) {
            if (c.listed && (types == null || types.length == 0 || contains(types, c.type))) {
                list.add(c.snapshot());
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return list;
    }

    private static boolean contains(Conversation.ConversationType[] types, Conversation.ConversationType type) {
        for (Conversation.ConversationType t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    /** Answers null for a conversation that is not in the list. */
    public synchronized void getConversation(Conversation.ConversationType type, String targetId,
                                             ResultCallback<Conversation> callback) {
        UserStore s = current();
        if (s == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        Conv c = conv(s, type, targetId, false);
        succeed(callback, c == null || !c.listed ? null : c.snapshot());
    }

    /** Total unread messages in the listed conversations of the given types (all when none given). */
    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int n = 0;
        for (Conversation c : getConversationList(types)) {
            n += c.getUnreadMessageCount();
        }
        return n;
    }

    /** Takes the conversation out of the list; its messages stay. */
    public synchronized void removeConversation(Conversation.ConversationType type, String targetId,
                                                ResultCallback<Boolean> callback) {
        UserStore s = current();
        if (s == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        Conv c = conv(s, type, targetId, false);
        boolean removed = c != null && c.listed;
        if (c != null) {
            c.listed = false;
            c.top = false;
            markRead(c);
        }
        succeed(callback, removed);
        changed(type, targetId);
    }

    public synchronized void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                                  ResultCallback<Boolean> callback) {
        UserStore s = current();
        if (s == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        Conv c = conv(s, type, targetId, true);
        c.listed = true;
        c.top = isTop;
        succeed(callback, true);
        changed(type, targetId);
    }

    public synchronized void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        UserStore s = current();
        if (s == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        Conv c = conv(s, type, targetId, false);
        succeed(callback, c == null ? Conversation.ConversationNotificationStatus.NOTIFY : c.notificationStatus);
    }

    public synchronized void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        UserStore s = current();
        if (s == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        conv(s, type, targetId, true).notificationStatus = status;
        succeed(callback, status);
        changed(type, targetId);
    }

    /**
     * Keeps the unsent text of a conversation (empty text: none); a conversation that has a draft
     * shows in the list.
     */
    public synchronized void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content) {
        UserStore s = current();
        if (s == null) {
            return;
        }
        boolean has = content != null && content.length() > 0;
        Conv c = conv(s, type, targetId, has);
        if (c == null || (c.draft == null ? !has : c.draft.equals(content))) {
            return;
        }
        c.draft = has ? content : null;
        if (has) {
            c.listed = true;
        }
        changed(type, targetId);
    }

    public synchronized String getTextMessageDraft(Conversation.ConversationType type, String targetId) {
        UserStore s = current();
        Conv c = s == null ? null : conv(s, type, targetId, false);
        return c == null ? null : c.draft;
    }

    // ---- messages ----------------------------------------------------------------------------

    /**
     * Up to count messages older than oldestMessageId (-1: from the newest), newest first. Empty
     * when not connected.
     */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId,
                                                         int oldestMessageId, int count) {
        List<Message> result = new ArrayList<>();
        UserStore s = current();
        Conv c = s == null ? null : conv(s, type, targetId, false);
        if (c == null) {
            return result;
        }
        for (int i = c.messages.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = c.messages.get(i);
            if (oldestMessageId < 0 || m.getMessageId() < oldestMessageId) {
                result.add(m);
            }
        }
        return result;
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        if (getCurrentUserId() == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        succeed(callback, getHistoryMessages(type, targetId, oldestMessageId, count));
    }

    private static void markRead(Conv c) {
        for (Message m : c.messages) {
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                m.getReceivedStatus().setRead();
            }
        }
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                                       ResultCallback<Boolean> callback) {
        UserStore s = current();
        if (s == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        Conv c = conv(s, type, targetId, false);
        boolean hadUnread = c != null && c.unread() > 0;
        if (hadUnread) {
            markRead(c);
        }
        succeed(callback, true);
        if (hadUnread) {
            changed(type, targetId);
        }
    }

    /** Deletes the conversation's messages; the conversation stays in the list. */
    public synchronized void clearMessages(Conversation.ConversationType type, String targetId,
                                           ResultCallback<Boolean> callback) {
        UserStore s = current();
        if (s == null) {
            fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
            return;
        }
        Conv c = conv(s, type, targetId, false);
        if (c != null) {
            c.messages.clear();
        }
        succeed(callback, true);
        changed(type, targetId);
    }

    private Message store(UserStore s, Message m) {
        Conv c = conv(s, m.getConversationType(), m.getTargetId(), true);
        c.listed = true;
        m.setMessageId(s.nextMessageId++);
        c.messages.add(m);
        return m;
    }

    /**
     * Stores the message as sent by the connected user (its sender becomes that user) and reports
     * onAttached then onSuccess; with no connection it reports onError(RC_NET_CHANNEL_INVALID).
     * pushContent/pushData would go to the receiver's notification; there is no push here.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final boolean ok;
        synchronized (this) {
            UserStore s = current();
            ok = s != null && message.getConversationType() != null && message.getTargetId() != null
                    && message.getContent() != null;
            if (ok) {
                long now = System.currentTimeMillis();
                message.setSenderUserId(currentUserId);
                message.setMessageDirection(Message.MessageDirection.SEND);
                message.setSentStatus(Message.SentStatus.SENDING);
                message.setSentTime(now);
                store(s, message);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    if (callback != null) {
                        callback.onError(message, getCurrentUserId() == null
                                ? ErrorCode.RC_NET_CHANNEL_INVALID : ErrorCode.PARAMETER_ERROR);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onAttached(message);
                }
                message.setSentStatus(Message.SentStatus.SENT);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
        if (ok) {
            changed(message.getConversationType(), message.getTargetId());
        }
    }

    /** Stores a message as received from senderUserId without telling the receive observers. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      ResultCallback<Message> callback) {
        Message m;
        synchronized (this) {
            UserStore s = current();
            if (s == null) {
                fail(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            m = incoming(type, targetId, senderUserId, content);
            if (receivedStatus != null) {
                m.setReceivedStatus(receivedStatus);
            }
            store(s, m);
        }
        succeed(callback, m);
        changed(type, targetId);
    }

    private static Message incoming(Conversation.ConversationType type, String targetId, String senderUserId,
                                    MessageContent content) {
        long now = System.currentTimeMillis();
        Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(senderUserId);
        m.setMessageDirection(Message.MessageDirection.RECEIVE);
        m.setSentStatus(Message.SentStatus.SENT);
        m.setReceivedStatus(new Message.ReceivedStatus(0));
        m.setSentTime(now);
        return m;
    }

    /**
     * Server side of the stand-in (for tests and the backend stand-in): delivers a message that
     * senderUserId sent to toUserId. For a private chat targetId is the sender's id, for a group the
     * group id. It is stored unread in toUserId's conversation; if toUserId is connected the
     * receive observers get it now, otherwise at that user's next connect.
     */
    public static Message deliverMessage(String toUserId, Conversation.ConversationType type, String targetId,
                                         String senderUserId, MessageContent content) {
        return INSTANCE.deliver(toUserId, type, targetId, senderUserId, content);
    }

    private Message deliver(String toUserId, Conversation.ConversationType type, String targetId,
                            String senderUserId, MessageContent content) {
        if (toUserId == null) {
            throw new IllegalStateException("no receiver: nobody is connected");
        }
        Message m = incoming(type, targetId, senderUserId, content);
        boolean live;
        synchronized (this) {
            UserStore s = store(toUserId);
            store(s, m);
            live = toUserId.equals(currentUserId) && current() != null;
            if (!live) {
                s.undelivered.add(m);
            }
        }
        if (live) {
            dispatchReceived(m, 0);
        }
        return m;
    }

    private void dispatchReceived(final Message m, final int left) {
        post(new Runnable() {
            @Override
            public void run() {
                for (OnReceiveMessageListener l : receiveObservers) {
                    l.onReceived(m, left);
                }
            }
        });
        changed(m.getConversationType(), m.getTargetId());
    }

    /**
     * Would tell the other participant that this user is typing a message of objectName's type;
     * no other participant runs in this process, so nobody is told.
     */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String objectName) {
    }

    /** There is no location sharing here. */
    public RealTimeLocationConstant.RealTimeLocationErrorCode getRealTimeLocation(Conversation.ConversationType type,
                                                                                String targetId) {
        return RealTimeLocationConstant.RealTimeLocationErrorCode.RC_REAL_TIME_LOCATION_NOT_INIT;
    }
}
