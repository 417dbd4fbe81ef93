/*
 * Plain data holder with a getter and setter for each field; the only computed value is the
 * red-packet check. The no-argument constructor leaves every field empty for a button filled from
 * server data. The two-int constructor sets only a built-in button's resource ids.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import java.io.Serializable;

/**
 * One button of the chat input bar's action grid. Buttons from the server carry an id, name,
 * icon URL, new flag and an action type/parameter; built-in buttons carry a string resource id
 * (action_name) and a drawable resource id (resId) instead.
 */
public class ChatActionModel implements Serializable {
    /**
     * Fixed so that serialized instances still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String icon;
    private int is_new;
    private String action_type;
    private String action_param;
    /**
     * Both resource ids stay 0 unless the two-int constructor or their setters set them.
     */
    private int action_name;
    private int resId;

    public ChatActionModel() {
    }

    public ChatActionModel(int action_name, int resId) {
        this.action_name = action_name;
        this.resId = resId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getAction_param() {
        return action_param;
    }

    public void setAction_param(String action_param) {
        this.action_param = action_param;
    }

    public int getAction_name() {
        return action_name;
    }

    public void setAction_name(int action_name) {
        this.action_name = action_name;
    }

    /**
     * The string resource id of a built-in button's title.
     */
    public int getActionName() {
        return action_name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * The red-packet button is the one with id "luckmoney".
     */
    public boolean isRedPacket() {
        return "luckmoney".equals(id);
    }
}
