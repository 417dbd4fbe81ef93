package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's "this WeChat cannot share to moments" error (Mob ShareSDK 2.x, not
 * served by any registry).
 */
public class WechatTimelineNotSupportedException extends Exception {
    public WechatTimelineNotSupportedException() {
        super("WeChat timeline is not supported");
    }
}
