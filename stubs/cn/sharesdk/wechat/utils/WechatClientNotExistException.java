package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's "WeChat is not installed" error (Mob ShareSDK 2.x, not served by any
 * registry).
 */
public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
