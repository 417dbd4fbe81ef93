package com.example.lib.common;

/**
 * Resource ids of the former library module com.example.lib.common, whose resources now live in the app's res/.
 * A top-level class named R$style (not a generated nested R class) because the dialogs in com.app.dialog import the
 * nested class by its binary name, which javac only accepts for a top-level class of that name.
 */
public final class R$style {
    public static final int Theme_FullTransparentStyle = com.cyneren.wfx.R.style.Theme_FullTransparentStyle;
    public static final int Theme_HalfTranslucent = com.cyneren.wfx.R.style.Theme_HalfTranslucent;

    private R$style() {
    }
}
