package io.rong.imlib.model;

/**
 * Part of the stand-in for RongCloud IMLib 4.0.x (not served by any registry): the body of a
 * message. Each type in io.rong.message extends it; every content may carry the sender's UserInfo
 * and an extra text.
 */
public abstract class MessageContent {
    private UserInfo userInfo;
    private String extra;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
