package com.cyneren.wfx.bean;

import java.io.Serializable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Serializable medal data; userName and userAvatar are filled on the client and skipped in both
 * directions by the JSONField annotation.
 */
public class AchievementBean implements Serializable {

    private static final long serialVersionUID = 4444885808701116317L;

    public String medal_cond;
    public String medal_desc;
    public String medal_title;
    public String medal_img;
    public String qrcode_url;

    //自定义字段
    @JSONField(serialize = false, deserialize = false)
    public String userName;
    @JSONField(serialize = false, deserialize = false)
    public String userAvatar;

}
