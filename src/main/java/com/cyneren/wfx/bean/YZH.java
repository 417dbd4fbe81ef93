/*
 * A Serializable holder of one string id that stays null until set, with a fixed serialVersionUID.
 */
package com.cyneren.wfx.bean;

import java.io.Serializable;

/**
 * The yzh_info block of the login info: the user's id in that service.
 */
public class YZH implements Serializable {
    private static final long serialVersionUID = 1L;
    public String user_id;
}
