package com.app.util;

/**
 * The older screens' name for com.cyneren.wfx.comm.commomUtil.Utils_Dialog (same dialogs).
 */
public class Utils_Dialog extends com.cyneren.wfx.comm.commomUtil.Utils_Dialog {
}
