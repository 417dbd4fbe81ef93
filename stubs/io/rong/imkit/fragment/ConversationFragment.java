package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): the conversation
 * screen for the URI rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..., built in code: the
 * conversation's messages (own ones on the right, notices centred) above the input bar
 * (RongExtension, id rc_extension when the app declares that id). The list follows the IM store;
 * while the screen is shown its messages count as read, and text left unsent is kept as the
 * conversation's draft. The send button sends the typed text as a TextMessage and empties the
 * field; a plugin click runs the plugin.
 */
public class ConversationFragment extends UriFragment implements IExtensionClickListener,
        RongIMClient.ConversationChangeListener {
    private static final int PAGE = 500;

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private RongExtension mRongExtension;
    private final MessageAdapter adapter = new MessageAdapter();
    private ListView listView;
    private boolean resumed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Uri uri = getUri();
        if (uri != null) {
            mConversationType = Conversation.ConversationType.fromName(uri.getLastPathSegment());
            mTargetId = uri.getQueryParameter("targetId");
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setStackFromBottom(true);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mRongExtension = new RongExtension(context);
        int id = context.getResources().getIdentifier("rc_extension", "id", context.getPackageName());
        if (id != 0) {
            mRongExtension.setId(id);
        }
        mRongExtension.setExtensionClickListener(this);
        mRongExtension.setConversation(mConversationType, mTargetId);
        root.addView(mRongExtension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mConversationType != null) {
            String draft = RongIMClient.getInstance().getTextMessageDraft(mConversationType, mTargetId);
            if (draft != null) {
                mRongExtension.getInputEditText().setText(draft);
            }
        }
        RongIMClient.getInstance().addConversationChangeListener(this);
        RongContext.getInstance().getEventBus().register(this);
        reload();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        markRead();
    }

    /** Unsent text is kept as the conversation's draft. */
    @Override
    public void onPause() {
        resumed = false;
        if (mConversationType != null) {
            RongIMClient.getInstance().saveTextMessageDraft(mConversationType, mTargetId,
                    mRongExtension.getInputEditText().getText().toString());
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeConversationChangeListener(this);
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    private void markRead() {
        if (mConversationType != null) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
        }
    }

    private void reload() {
        List<Message> messages = mConversationType == null ? new ArrayList<Message>()
                : RongIMClient.getInstance().getHistoryMessages(mConversationType, mTargetId, -1, PAGE);
        Collections.reverse(messages);
        adapter.messages = messages;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConversationChanged(Conversation.ConversationType type, String targetId) {
        if (type == mConversationType && targetId != null && targetId.equals(mTargetId)) {
            reload();
            if (resumed) {
                markRead();
            }
        }
    }

    /** A user's name changed: redraw. */
    public void onEventMainThread(UserInfo userInfo) {
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(GroupUserInfo groupUserInfo) {
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Group group) {
        adapter.notifyDataSetChanged();
    }

    // ---- input bar -----------------------------------------------------------------------------

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /** In a private chat the other side is told that this user is typing. */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mConversationType == Conversation.ConversationType.PRIVATE && s.length() > 0) {
            RongIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:TxtMsg");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        if (text == null || text.trim().length() == 0) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text)),
                null, null, null);
        mRongExtension.getInputEditText().setText("");
    }

    @Override
    public void onEditTextClick(EditText editText) {
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup extensionBoard) {
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
    }

    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {
        pluginModule.onClick(this, mRongExtension);
    }

    /** There is no voice recording here. */
    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
    }

    // ---- message rows --------------------------------------------------------------------------

    private class MessageAdapter extends BaseAdapter {
        List<Message> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every message becomes one plain text row showing its summary, unlike IMKit, which
            // draws each message type through the message template registered for it.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            Message m = messages.get(position);
            MessageContent content = m.getContent();
            String text = RongContext.getInstance().getMessageSummary(content);
            if (content instanceof InformationNotificationMessage || content instanceof GroupNotificationMessage
                    || content instanceof ContactNotificationMessage) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                row.setTextColor(Color.GRAY);
                row.setText(text);
            } else {
                boolean mine = m.getMessageDirection() == Message.MessageDirection.SEND;
                row.setGravity(mine ? Gravity.END : Gravity.START);
                row.setTextColor(Color.BLACK);
                row.setText(senderName(m) + ": " + text
                        + (m.getSentStatus() == Message.SentStatus.FAILED ? " (!)" : ""));
            }
            return row;
        }

        private String senderName(Message m) {
            String sender = m.getSenderUserId();
            if (m.getConversationType() == Conversation.ConversationType.GROUP) {
                GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(m.getTargetId(), sender);
                if (member != null && member.getNickname() != null) {
                    return member.getNickname();
                }
            }
            UserInfo info = m.getContent() != null && m.getContent().getUserInfo() != null
                    ? m.getContent().getUserInfo() : RongUserInfoManager.getInstance().getUserInfo(sender);
            return info != null && info.getName() != null ? info.getName() : String.valueOf(sender);
        }
    }
}
