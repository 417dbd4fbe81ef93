/*
 * Subclass that adds one forwarding method, so calls under either spelling run the same inherited
 * code.
 */
package com.app.util;

import android.content.Context;

/**
 * The older screens' name for the common helpers; the same as
 * com.cyneren.wfx.comm.commomUtil.Utils, with the old spelling hideKeybord.
 */
public class Utils extends com.cyneren.wfx.comm.commomUtil.Utils {

    public static void hideKeybord(Context context) {
        hideKeyboard(context);
    }
}
