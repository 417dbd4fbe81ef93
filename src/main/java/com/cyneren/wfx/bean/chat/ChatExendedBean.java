/*
 * Plain serializable holder for a team's extra chat-input buttons and the version of that button
 * set, with no logic beyond its accessors.
 */
package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import java.io.Serializable;
import java.util.List;

/**
 * The "extended" block of a team: the extra buttons of the team chat's input bar and the version
 * of that button set.
 */
public class ChatExendedBean implements Serializable {
    /**
     * Pinned so serialized copies stay readable while the fields keep their shape. Writing the
     * whole object also needs every ChatActionModel in buttons to be serializable.
     */
    private static final long serialVersionUID = 1L;

    private String version;
    private List<ChatActionModel> buttons;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ChatActionModel> getButtons() {
        return buttons;
    }

    public void setButtons(List<ChatActionModel> buttons) {
        this.buttons = buttons;
    }
}
