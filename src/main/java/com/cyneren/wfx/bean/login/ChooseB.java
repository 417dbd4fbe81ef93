/*
 * Plain public-field record; only is_select changes on the device.
 */
package com.cyneren.wfx.bean.login;

/**
 * A supplier offered for following right after registration; is_select is the local choice.
 */
public class ChooseB {
    public String id;
    public String title;
    public String pic;
    /**
     * Defaults to false, so nothing is chosen until the user picks it.
     */
    public boolean is_select;
}
