package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's entry class (Mob ShareSDK 2.x, not served by any registry). It knows the
 * five platforms the app shares to; getPlatform gives null for any other name, as the SDK does for
 * a platform that is not registered. Developer info is only kept: nothing is sent anywhere.
 */
public class ShareSDK {
    private static Context appContext;
    private static final HashMap<String, HashMap<String, Object>> devInfo = new HashMap<>();

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The app key is ignored here, while the SDK registers the app with it.
     */
    public static void initSDK(Context context, String appKey) {
        initSDK(context);
    }

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfo.put(platform, info);
    }

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat(appContext);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(appContext);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(appContext);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(appContext);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(appContext);
        }
        return null;
    }
}
