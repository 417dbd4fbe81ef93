package com.example.lib.common;

/**
 * Resource ids of the former library module com.example.lib.common, whose resources now live in the app's res/.
 * A top-level class named R$id (not a generated nested R class) because the dialogs in com.app.dialog import the
 * nested class by its binary name, which javac only accepts for a top-level class of that name.
 */
public final class R$id {
    public static final int tv_animation = com.cyneren.wfx.R.id.tv_animation;
    public static final int tv_progress_title = com.cyneren.wfx.R.id.tv_progress_title;

    private R$id() {
    }
}
