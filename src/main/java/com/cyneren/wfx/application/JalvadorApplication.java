/*
 * onCreate runs once per process before any screen and fills static state the rest of the app
 * reads: the instance, the screen size and the HTTP host. The order matters: the settings stores
 * get their context first, the stored environment and ids are read from them, and only then is the
 * HTTP client built and its host taken from the chosen environment. The consent-gated SDKs are
 * left for callers to start later.
 */
package com.cyneren.wfx.application;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Md5Utils;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.TokenHolder;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.cyneren.wfx.http.OkHttpClientUtil;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.module.message.im.SealAppContext;

import io.rong.imkit.RongIM;

/**
 * The application: sets up what every screen relies on (the settings stores, the HTTP client
 * with its interceptors and host, the image pipeline, the IM client, the screen size) and, once
 * the user has accepted the privacy terms, the third-party SDKs (initSDKall).
 */
public class JalvadorApplication extends Application {

    /**
     * Set in onCreate; it is null only before the application object has been created.
     */
    public static JalvadorApplication instance;

    /**
     * Screen size in pixels.
     */
    public static int mWidth;
    public static int mHeight;

    /**
     * Placeholder secret mixed into the sign of verify-code requests.
     */
    private static final String SMS_SIGN_SECRET = "YOUR_SMS_SIGN_SECRET";

    /**
     * Set to 1 when the team tab must be opened again after the main screen is recreated.
     */
    public int reload_team;

    public static JalvadorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Both settings stores need the context before their first use.
        ShopConfig.setAppContext(this);
        PreferenceUtil.initialization(this);
        ShopConfig shopConfig = ShopConfig.getInstance();

        // The environment chosen on the switch screen, and the in-memory copies of stored values.
        String environment = shopConfig.getCurrentEnvironment();
        // With nothing stored, the environment keeps its default. A stored name that is not an
        // enum constant makes valueOf throw, which aborts startup.
        if (!TextUtils.isEmpty(environment)) {
            JalvaDorConstant.setEnvironment(JalvaDorConstant.DEV_ENVIRONMENTAL.valueOf(environment));
        }
        TokenHolder.setToken(shopConfig.getIpVersionUrl());
        TokenHolder.setSecondaryToken(shopConfig.getPassportId());

        // The OkHttp client with the header and token interceptors, and the API host relative
        // paths are sent to.
        new OkHttpClientUtil().initOkHttpClient();
        NetWorkManager.m_host_url = "https://" + JalvaDorConstant.getSecretHeader().url;

        // The image pipeline is initialised here, before any screen can inflate an image view.
        Fresco.initialize(this);

        RongIM.init(this);
        SealAppContext.init(this);
        // The chat profile cache (ChatInfoCacheWarp) must exist before any chat screen reads it.
        ChatInfoCacheWarp.initConfig(this);

        // These fields are set only here, so they keep the size and orientation the display had at
        // startup.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }

    /**
     * Starts the SDKs that may only run after the user accepted the privacy terms. The analytics
     * SDK (Umeng) needs no call: it starts from its manifest key with the first page event.
     */
    public void initSDKall() {
        initShareSDK();
        JPushInterface.init(this);
    }

    /**
     * Called before every share; the share code then sets the platform keys it needs.
     */
    public void initShareSDK() {
        ShareSDK.initSDK(this);
    }

    /**
     * The "sign" sent with verify-code requests. The server's algorithm is not in the source:
     * this is a plain MD5 of the mobile number followed by the app's (placeholder) secret.
     */
    public static String getSignByMd5(String mobile) {
        // The number and the secret are joined with no separator before hashing, and a null mobile
        // turns into the text "null".
        return Md5Utils.md5(mobile + SMS_SIGN_SECRET);
    }
}
