package com.cyneren.wfx.module.team;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.module.message.im.ChatFragmentEx;

import io.rong.imlib.model.Conversation;

/**
 * The chat with a supplier's service account. The host gives the conversation URI
 * (rong://&lt;package&gt;/conversation) and the chat extras of UiHelper.buildChatBundle; the
 * conversation type ("key_conversation_type", private when absent) and the target
 * ("key_sender") are added to the URI before the chat is built.
 */
public class ServiceConversationFragment extends ChatFragmentEx {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        Uri uri = getUri();
        if (args == null || uri == null) {
            return;
        }
        ChatUserInfo sender = (ChatUserInfo) args.getSerializable("key_sender");
        String type = args.getString("key_conversation_type");
        Conversation.ConversationType conversationType = TextUtils.isEmpty(type)
                ? Conversation.ConversationType.PRIVATE : JSON.parseObject(type, Conversation.ConversationType.class);
        String targetId = sender != null ? sender.getId() : null;
        DataSource.setCurrentTarget_id(targetId);
        setUri(uri.buildUpon().appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build());
    }
}
