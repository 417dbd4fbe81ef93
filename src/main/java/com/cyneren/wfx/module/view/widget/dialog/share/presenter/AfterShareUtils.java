/*
 * Maps a SharePlatform to the platform string with a switch. Several WeChat variants share one
 * string; null and any unlisted option give null.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

/**
 * After a share: the platform name the server records the forward under ("wechat",
 * "wechat_moments", "qq", "qzone", "weibo"), or null for options that are not shares to a
 * platform (saving, copying, previews, posters).
 */
public class AfterShareUtils {

    public static String getPlatformByType(SharePlatform type) {
        // A switch on a null enum throws NullPointerException, so null is handled first.
        if (type == null) {
            return null;
        }
        switch (type) {
            // Friend shares, including mini-program shares and links, all count as "wechat".
            case SHARE_WECHAT:
            case SHARE_NINE_TOFRIEND:
            case SHARE_WX_MINI_PROGRAM:
            case SHARE_WX_MINI_LINK:
                return "wechat";
            case SHARE_WECHAT_MOMENTS:
            case SHARE_WECHAT_MOMENTS_MINI:
            case SHARE_NINE_TO_MOMENT:
                return "wechat_moments";
            case SHARE_QQ:
                return "qq";
            case SHARE_QQ_ZONE:
                return "qzone";
            case SHARE_WEIBO:
                return "weibo";
            default:
                return null;
        }
    }
}
