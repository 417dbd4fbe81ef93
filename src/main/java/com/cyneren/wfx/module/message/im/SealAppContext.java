/*
 * init creates one instance and registers it with the IM kit as conversation-list listener, user
 * provider and group provider. It also hooks UserInfoEngine, so users fetched later refresh the
 * kit's cache. The providers answer only from local lookups. setInputProvider is static and
 * independent of init; it swaps the registered extension modules each time it is called.
 */
package com.cyneren.wfx.module.message.im;

import android.content.Context;
import android.view.View;

import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.message.im.provider.CommonInputProvider;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * App-wide IM settings: the plugins ("+" actions) of the chat input bar, and (init) what the
 * kit asks the app: a conversation-list row opens its chat as UiHelper opens one (the system
 * helper its page), users are named by UserInfoEngine, groups by the chat info cache.
 */
public class SealAppContext implements RongIM.ConversationListBehaviorListener, RongIM.UserInfoProvider,
        RongIM.GroupInfoProvider {

    private final Context context;

    private SealAppContext(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        SealAppContext appContext = new SealAppContext(context);
        RongIM.setConversationListBehaviorListener(appContext);
        // The true flag asks the kit to cache what the provider returns.
        RongIM.setUserInfoProvider(appContext, true);
        RongIM.setGroupInfoProvider(appContext, true);
        UserInfoEngine.getInstance(context).setListener(new UserInfoEngine.UserInfoListener() {
            @Override
            public void onResult(UserInfo uinfo) {
                // Pushing into the kit's cache is how a late answer reaches the screen. A null
                // answer is ignored.
                if (uinfo != null) {
                    RongIM.getInstance().refreshUserInfoCache(uinfo);
                }
            }
        });
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        Conversation.ConversationType type = conversation.getConversationType();
        // System conversations go to the helper page. Every other type opens a chat with the row's
        // title and empty extra fields.
        if (type == Conversation.ConversationType.SYSTEM) {
            UiHelper.startYlHelperPage(context, type, conversation.getConversationTargetId());
        } else {
            UiHelper.goChat(context, "", conversation.getConversationTargetId(), conversation.getUIConversationTitle(), "", type);
        }
        // Returning true tells the kit the click is handled, so its own handling does not run.
        return true;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
        // Returning false leaves long clicks to the kit's default handling.
        return false;
    }

    /**
     * What the engine knows at once (a cached account); an answer it has to fetch comes through
     * its listener, which fills the kit's cache (the row is drawn again then).
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo info = UserInfoEngine.getInstance(context).startEngine(userId);
        // An answer whose user id differs from the requested one is treated as no answer.
        return info != null && userId.equals(info.getUserId()) ? info : null;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        ChatUserInfo team = ChatInfoCacheWarp.findUserInfoByUserId(context, groupId);
        // Groups are looked up in the same cache as chat users, by group id; an unknown id gives
        // null.
        return team == null ? null : new Group(groupId, team.getName(), Utils.parseStr2Uri(team.getPortraitUri()));
    }

    /**
     * Gives the input bar one plugin per action (a CommonInputProvider posting a PluginClickEvent
     * for targetId) in place of the kit's default plugins. A null or empty list brings the
     * default plugins back.
     */
    public static void setInputProvider(String targetId, List<ChatActionModel> actions) {
        RongExtensionManager manager = RongExtensionManager.getInstance();
        // Every DefaultExtensionModule found is unregistered on each call, before the new module
        // is added.
        for (IExtensionModule module : manager.getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) {
                manager.unregisterExtensionModule(module);
            }
        }
        // The plugins keep the order of actions, and each one carries targetId so that its click
        // is tied to this chat.
        List<IPluginModule> plugins = new ArrayList<>();
        if (actions != null) {
            for (ChatActionModel action : actions) {
                plugins.add(new CommonInputProvider(targetId, action));
            }
        }
        manager.registerExtensionModule(new ExtensionModuleEx(plugins));
    }
}
