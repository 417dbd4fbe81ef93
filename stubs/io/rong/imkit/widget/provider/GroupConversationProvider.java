package io.rong.imkit.widget.provider;

import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): the conversation
 * list row of a group chat: as the private row, with the title and portrait from the group cache
 * and the preview prefixed by the sender's name in the group.
 */
@ConversationProviderTag(conversationType = "group", portraitPosition = 1)
public class GroupConversationProvider extends PrivateConversationProvider {

    @Override
    public Spannable getSummary(UIConversation data) {
        String draft = data.getDraft();
        String text = RongContext.getInstance().getMessageSummary(data.getMessageContent());
        String sender = data.getConversationSenderId();
        if (!TextUtils.isEmpty(draft) || sender == null || data.getMessageContent() == null) {
            return super.getSummary(data);
        }
        GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(data.getConversationTargetId(), sender);
        String name = member != null ? member.getNickname() : null;
        if (name == null) {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(sender);
            name = user != null && user.getName() != null ? user.getName() : sender;
        }
        return new SpannableString(name + ":" + text);
    }

    @Override
    public String getTitle(String id) {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(id);
        return group != null && group.getName() != null ? group.getName() : id;
    }

    @Override
    public Uri getPortraitUri(String id) {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(id);
        return group == null ? null : group.getPortraitUri();
    }
}
