/*
 * Holds app-wide state in static fields that live for the whole process: navigation flags, ids of
 * the current order, team and chat, cart counters, and cached strings. The domain, origin domain,
 * friend-apply count and friend-apply info are also kept in ShopConfig. For those four, the getter
 * falls back to ShopConfig when the field is empty or zero, and the setter writes both places.
 * Every other value lives only in memory and resets when the process restarts. Lists are handed
 * out by reference, so callers add and remove entries directly.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.jalvador.comm.ResourceUtils;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.emojicon.Emojicon;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.module.order.OrderMainActivity;
import com.cyneren.wfx.module.order.OrderMainNewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data Cache
 */
public class DataSource {
    /**
     * Filled by getEmojicons whenever it is found empty.
     */
    private static List<Emojicon> emojicons = new ArrayList<Emojicon>();
    /**
     * An empty value means not loaded, so getDomain reads ShopConfig again.
     */
    private static String domain = "";
    /**
     * Shared list returned by both getLastActivities and getLastActivitys; callers change it
     * directly.
     */
    private static List<Activity> lastActivities = new ArrayList<>();
    /**
     * Read by both getOrderMainActivity and getOrderdMainActivity; it keeps whatever
     * setOrderdMainActivity last stored, including null.
     */
    private static Activity orderdMainActivity;
    private static OrderMainNewActivity orderdMainNewActivity;
    private static boolean refreshShopCart = false;
    private static long mainWebViewPausedTime;

    private static List<TeamBean> tmpTeamBeanList = new ArrayList<>();
    private static List<ContactBean> tmpContactBeanList = new ArrayList<>();
    private static String DEFAULT_MESSAGE_TITLE = "";
    /**
     * Starts at 1003 and keeps that until setAddressEditType overwrites it.
     */
    private static int ADDRESS_EDIT_TYPE = 1003;
    private static int cartSkuCount = 0;

    /**
     * Sets the flag and the target URL together; resetJumpFromOrigin puts both back to false and
     * "".
     */
    public static void setJumpFromOrigin(boolean isJumpFromOrigin_, String jumpUrl_) {
        isJumpFromOrigin = isJumpFromOrigin_;
        jumpUrl = jumpUrl_;
    }

    public static void resetJumpFromOrigin() {
        isJumpFromOrigin = false;
        jumpUrl = "";
    }

    // 是否从店铺入口跳到主界面
    public static boolean isJumpFromOrigin;
    public static String jumpUrl;
    /**
     * In-memory copy of ShopConfig's origin domain; when it is null or empty, getOrginDomain
     * reloads it.
     */
    public static String orginDomain;

    // check app if launch from UmengActivity
    public static boolean shouldRequestUMActivity;

    public static Activity getOrderMainActivity() {
        return orderdMainActivity;
    }

    public static Activity getOrderdMainActivity() {
        return orderdMainActivity;
    }

    public static void setOrderdMainActivity(Activity orderdMainActivity) {
        DataSource.orderdMainActivity = orderdMainActivity;
    }

    public static void setOrderdMainNewActivity(OrderMainNewActivity orderdMainActivity) {
        DataSource.orderdMainNewActivity = orderdMainActivity;
    }

    /**
     * Loads emojis only while the cached list is empty, and calls AndroidEmoji.init with the
     * application instance before reading its list.
     */
    public static List<Emojicon> getEmojicons() {
        if (emojicons.size() == 0) {
            // get emoji's from library
            AndroidEmoji.init(JalvadorApplication.instance);
            emojicons = AndroidEmoji.getEmojiList();
        }
        return emojicons;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    /**
     * Null until setUserAgent is called; it is memory only.
     */
    private static String userAgent;

    /**
     * Copies the value from ShopConfig only when the field is null or empty, so a value saved by
     * an earlier launch is found after a restart.
     */
    public static String getOrginDomain() {
        if (TextUtils.isEmpty(orginDomain)) {
            orginDomain = ShopConfig.getInstance().getOriginDomain();
        }
        return orginDomain;
    }

    /**
     * Writes memory and ShopConfig together, so this run and later launches see the same origin
     * domain.
     */
    public static void setOrginDomain(String str) {
        orginDomain = str;
        ShopConfig.getInstance().setOriginDomain(orginDomain);
    }
    /**
     * Same lazy read-through as getOrginDomain, but for the domain URL.
     */
    public static String getDomain() {
        if (TextUtils.isEmpty(domain)) {
            domain = ShopConfig.getInstance().getDomainUrl();
        }
        return domain;
    }

    /**
     * Example: after setDomain("x"), getDomain() returns "x" without touching ShopConfig; after a
     * restart the field is "" again, and getDomain reads "x" back from ShopConfig.
     */
    public static void setDomain(String domain) {
        DataSource.domain = domain;
        ShopConfig.getInstance().setDomainUrl(domain);
    }

    public static void cleanEmojis() {

    }

    /**
     * Returns the live list, not a copy; getLastActivitys returns the same object.
     */
    public static List<Activity> getLastActivities() {
        return lastActivities;
    }

    public static List<Activity> getLastActivitys() {
        return lastActivities;
    }

    /**
     * Memory only; both stay null until their setters run.
     */
    private static String trade_id;
    private static String supplier_title;

    /**
     * The order last paid, for the pay result page.
     */
    public static String getTrade_id() {
        return trade_id;
    }

    public static void setTrade_id(String trade_id_) {
        trade_id = trade_id_;
    }

    public static String getSupplier_title() {
        return supplier_title;
    }

    public static void setSupplier_title(String supplier_title_) {
        supplier_title = supplier_title_;
    }

    public static String getGroupTitle(Context context) {
        return ResourceUtils.getString(context, R.string.str_title_group_title);
    }

    private static String wechat_code;

    public static String getWechat_code() {
        return wechat_code;
    }

    public static void setWechat_code(String wechat_code) {
        DataSource.wechat_code = wechat_code;
    }


    private static boolean goToShop = false;   //是否去往购物车标识

    public static boolean isGoToShop() {
        return goToShop;
    }

    public static void setGoToShop(boolean goToShop) {
        DataSource.goToShop = goToShop;
    }

    public static boolean isGoToFound() {
        return goToFound;
    }

    public static void setGoToFound(boolean goToFound) {
        DataSource.goToFound = goToFound;
    }

    private static boolean goToFound;

    /**
     * Stays -1 until setShopTab is called.
     */
    private static int shopTab = -1;

    public static String getMarketing_activity() {
        return marketing_activity;
    }

    public static void setMarketing_activity(String marketing_activity_) {
        marketing_activity = marketing_activity_;
    }

    public static int getShopTab() {
        return shopTab;
    }

    public static void setShopTab(int tab) {
        shopTab = tab;
    }
    // 更新购物车数据标记
    public static boolean isRefreshShopCart() {
        return refreshShopCart;
    }

    public static void setRefreshShopCart(boolean isRefreshed) {
        DataSource.refreshShopCart = isRefreshed;
    }

    /**
     * 临时保存创建群时选择的人
     */
    public static List<TeamBean> getTmpTeamBeanList() {
        return tmpTeamBeanList;
    }

    public static List<ContactBean> getTmpContactBeanList() {
        return tmpContactBeanList;
    }

    public static String getDefaultMessageTitle() {
        return DEFAULT_MESSAGE_TITLE;
    }

    public static long getMainWebViewPausedTime() {
        return mainWebViewPausedTime;
    }

    public static void setMainWebViewPausedTime(long timeout) {
        mainWebViewPausedTime = timeout;
    }

    /*
    * 地址编辑标志(来着订单页面还是购物车页面)
    * */
    public static int getAddressEditType() {
        return ADDRESS_EDIT_TYPE;
    }

    public static void setAddressEditType(int str) {
        DataSource.ADDRESS_EDIT_TYPE = str;
    }


    //获取购物车数量
    public static int getCartSkuCount() {
        return cartSkuCount;
    }

    //设置购物车数量
    public static void setCartSkuCount(int skuNum) {
        DataSource.cartSkuCount = skuNum;
    }

    public static int getPay_result() {
        return pay_result;
    }


    public static void setPay_result(int pay_result_) {
        pay_result = pay_result_;
    }

    /**
     * Starts at -1000 and keeps that value until setPay_result runs; it is not saved to
     * ShopConfig.
     */
    private static int pay_result = -1000;
    public static String marketing_activity = "";   // 团购活动id
    public static String LAST_ACTIVITY_NAME = ""; //上一个页面的Act Name

    public static String currentTeam_id = ""; //当前活动中的团ID
    public static String currentTarget_id = ""; // 当前活动群ID
    public static String getCurrentTeam_id() {
        return currentTeam_id;
    }

    public static String getCurrentTarget_id() {
        return currentTarget_id;
    }

    public static void setCurrentTeam_id(String currentTeam_id) {
        DataSource.currentTeam_id = currentTeam_id;
    }

    public static void setCurrentTarget_id(String currentTarget_id) {
        DataSource.currentTarget_id = currentTarget_id;
    }

    public static boolean isCleanHistoryMessage() {
        return cleanHistoryMessage;
    }

    public static void setCleanHistoryMessage(boolean cleanHistoryMessage) {
        DataSource.cleanHistoryMessage = cleanHistoryMessage;
    }

    private static long friendApplyCount = 0; // 好友申请个数
    /**
     * 好友申请个数
     */
    public static long getFriendApplyCount() {
        // Zero means not loaded, so a real count of 0 makes every call read ShopConfig again.
        if(friendApplyCount == 0){
            friendApplyCount = ShopConfig.getInstance().getFriendApplyCount();
        }
        return friendApplyCount;
    }

    /**
     * Writes through to ShopConfig, so the count survives a restart.
     */
    public static void setFriendApplyCount(long friendApplyCount_) {
        friendApplyCount = friendApplyCount_;
        ShopConfig.getInstance().setFriendApplyCount(friendApplyCount);
    }

    /**
     * 临时缓存预加载请求结果
     */
    public static Map<String, String> pre_load_response= new HashMap<String, String>(1);


    /**
     * ip返回版本地址
     */
    public static String getIp_version_url() {
        // There is no memory field here, so each call reads ShopConfig directly.
        return ShopConfig.getInstance().getIpVersionUrl();
    }

    public static void setIp_version_url(String ip_version_url_) {
        ShopConfig.getInstance().setIpVersionUrl(ip_version_url_);
    }

    public static boolean cleanHistoryMessage = false; // 是否需要清除历史消息

    private static File cacheImageFile = null;

    public static File getCacheImgFilePath() {
        // Built once, relative to the external storage root; only the File path is made, not the
        // directory on disk.
        if (null == cacheImageFile) {
            cacheImageFile = new File(Environment.getExternalStorageDirectory(), "yl/cacheImgDir");
        }
        return cacheImageFile;
    }

    private static File cacheGlideFile = null;

    public static File getCacheGlideFilePath() {
        // Nested inside getCacheImgFilePath's directory as yl/cacheImgDir/glideImgDir; it is also
        // not created on disk.
        if (null == cacheGlideFile) {
            cacheGlideFile = new File(getCacheImgFilePath(), "glideImgDir");
        }
        return cacheGlideFile;
    }

    /**
     * Returns the File for picName under wdwd/nine/picture in the app's external files directory;
     * mkdirs creates that directory chain first if it is missing.
     */
    public static File getWfxNineFile(String picName){
        File dcimDir = new File(JalvadorApplication.getInstance().getExternalFilesDir(null),"/wdwd/nine/picture");
        if(!dcimDir.exists()){
            dcimDir.mkdirs();
        }
        File file = new File(dcimDir.getPath(), picName);
        if(!file.exists() && file.isFile()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * Same as getWfxNineFile, but rooted at the app's external Pictures directory under
     * wdwd/tmp/picture.
     */
    public static File getWfxTmpFile(String picName){
        File dcimDir = new File(JalvadorApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES),"/wdwd/tmp/picture");
        if(!dcimDir.exists()){
            dcimDir.mkdirs();
        }
        File file = new File(dcimDir.getPath(), picName);
        if(!file.exists() && file.isFile()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    private static String friendApplyInfo ;

    /**
     * An empty value means not loaded, so it copies the last friend-apply time from ShopConfig.
     */
    public static String getFriendApplyInfo() {
        if(TextUtils.isEmpty(friendApplyInfo)){
            friendApplyInfo = ShopConfig.getInstance().getLastFriendApplyTime();
        }
        return friendApplyInfo;
    }

    /**
     * Writes memory and ShopConfig together, as setFriendApplyCount does.
     */
    public static void setFriendApplyInfo(String friendApplyInfo_ ) {
        friendApplyInfo = friendApplyInfo_;
        ShopConfig.getInstance().setLastFriendApplyTime(friendApplyInfo);
    }
}
