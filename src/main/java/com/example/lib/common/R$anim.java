package com.example.lib.common;

/**
 * Resource ids of the former library module com.example.lib.common, whose resources now live in the app's res/.
 * A top-level class named R$anim (not a generated nested R class) because the dialogs in com.app.dialog import the
 * nested class by its binary name, which javac only accepts for a top-level class of that name.
 */
public final class R$anim {
    public static final int loading = com.cyneren.wfx.R.anim.loading;

    private R$anim() {
    }
}
