package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

/**
 * Posted when a chat input plugin is clicked: the conversation's target id and the plugin's
 * action.
 */
public class PluginClickEvent {
    public String target_id;
    public ChatActionModel chatActionModel;

    public PluginClickEvent(String target_id, ChatActionModel chatActionModel) {
        this.target_id = target_id;
        this.chatActionModel = chatActionModel;
    }
}
