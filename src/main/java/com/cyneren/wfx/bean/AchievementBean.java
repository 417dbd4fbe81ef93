package com.cyneren.wfx.bean;

import java.io.Serializable;

import n0.b_2;

/**
 * Serializable medal data; userName and userAvatar are filled on the client and skipped in both
 * directions by the b_2 annotation.
 */
public class AchievementBean implements Serializable {

    private static final long serialVersionUID = 4444885808701116317L;

    public String medal_cond;
    public String medal_desc;
    public String medal_title;
    public String medal_img;
    public String qrcode_url;

    //自定义字段
    @b_2(serialize = false, deserialize = false)
    public String userName;
    @b_2(serialize = false, deserialize = false)
    public String userAvatar;

}
