/*
 * Renders private conversations in the Rong IM conversation list. It reuses the group provider's
 * binding, then restyles the row by target id prefix: "SA_" and "OA_" targets get a highlighted
 * title colour, and "SA_" targets also show a mark icon chosen from the cached user info. Portrait
 * and title come from RongUserInfoManager, which gives null for the portrait and the raw id for
 * the title when no user info is found.
 */
package com.cyneren.wfx.module.message.im.provider;

import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.module.message.im.MessageController;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class YLPrivateConversationProvider extends YLGroupConversationProvider {
    @Override
    public void bindView(View v, int position, UIConversation data) {
        super.bindView(v, position, data);
        // The holder comes from the view tag, so the superclass binding must have stored a
        // ViewHolder there before this cast.
        ViewHolder holder = (ViewHolder) v.getTag();
        Resources resources = JalvadorApplication.getInstance().getResources();
        // A null target id would throw on startsWith below.
        String targetId = data.getConversationTargetId();
        if (targetId.startsWith("SA_")) {//是供应商
            holder.title.setTextColor(JalvadorApplication.getInstance().getResources().getColor(R.color.color_5c6f98));
        } else if (targetId.startsWith("OA_")) {//官方旗舰店
            holder.title.setTextColor(JalvadorApplication.getInstance().getResources().getColor(R.color.color_5c6f98));
        } else {//普通消息
            holder.title.setTextColor(JalvadorApplication.getInstance().getResources().getColor(R.color.color_333));
        }

        // The mark is made visible first and is hidden again only in the non-supplier branch.
        holder.conversationMark.setVisibility(View.VISIBLE);
        if (targetId.startsWith("SA_")) {//是供应商
            ChatUserInfo chatUserInfo = ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(),
                    data.getConversationTargetId());
            // For official suppliers, the colour here overrides the one set above, so e.g. "SA_x"
            // with type "official" ends up with color_ff5236. A cache miss (null) is treated as an
            // ordinary supplier.
            if (chatUserInfo != null && "official".equals(chatUserInfo.getSupplier_type())) {//是官方供应商
                holder.title.setTextColor(resources.getColor(R.color.color_ff5236));
                holder.conversationMark.setImageResource(R.drawable.icon_yl_official);
            } else {
                holder.conversationMark.setImageResource(R.drawable.icon_supplier);
            }
        } else {
            holder.conversationMark.setVisibility(View.GONE);
            // The image is cleared as well as hidden, so a reused row view does not keep a
            // supplier icon from an earlier binding.
            holder.conversationMark.setImageResource(R.color.transparent);
        }

    }

    @Override
    public Uri getPortraitUri(String s) {
        // User info is looked up twice. If the first lookup gives null, no portrait is returned.
        return RongUserInfoManager.getInstance().getUserInfo(s) == null ? null : RongUserInfoManager.getInstance()
                .getUserInfo(s).getPortraitUri();
    }

    @Override
    public String getTitle(String s) {
        // The lookup uses the id returned by MessageController.getTargetId, but when nothing is
        // found the title falls back to the unconverted string s.
        return RongUserInfoManager.getInstance().getUserInfo(MessageController.getTargetId(s)) != null ? RongUserInfoManager
                .getInstance().getUserInfo(MessageController.getTargetId(s)).getName() : s;
    }
}
