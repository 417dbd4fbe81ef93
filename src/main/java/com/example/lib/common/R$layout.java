package com.example.lib.common;

/**
 * Resource ids of the former library module com.example.lib.common, whose resources now live in the app's res/.
 * A top-level class named R$layout (not a generated nested R class) because the dialogs in com.app.dialog import the
 * nested class by its binary name, which javac only accepts for a top-level class of that name.
 */
public final class R$layout {
    public static final int dialog_loading_sina = com.cyneren.wfx.R.layout.dialog_loading_sina;
    public static final int dialog_loading_weixin = com.cyneren.wfx.R.layout.dialog_loading_weixin;
    public static final int dialog_progress_percentage = com.cyneren.wfx.R.layout.dialog_progress_percentage;

    private R$layout() {
    }
}
