/*
 * Adds no behaviour: layout and listener setters come from ConstomDialog, and an empty title or
 * message shows this class's own defaults.
 */
package com.cyneren.wfx.comm;

import android.content.Context;

/**
 * The same two-button prompt as ConstomDialog, asking a team owner to invite agents: exit button
 * "以后再说", action button "去邀请" (listener set with setOnCancelListener).
 */
public class ConstomDialog1 extends ConstomDialog {

    public ConstomDialog1(Context context, String title, String message) {
        super(context, title, message, "邀请代理", "邀请好友成为你的代理，一起经营团队吧", "以后再说", "去邀请");
    }
}
