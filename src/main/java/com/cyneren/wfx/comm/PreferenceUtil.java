/*
 * Stores app settings, login session fields and server addresses in a key-value Preference store,
 * behind one shared wrapper instance. getInstance must run before any other method, since it sets
 * the static store that every getter and setter uses. Each getter returns the stored value, or a
 * fixed default when the key has never been written, so most string reads yield "" for absent
 * keys. Login state is spread over several keys (shop id, bind flag, password) that isLogin and
 * exit read and reset together.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.TextUtils;

import com.jalvador.comm.Preference;

public class PreferenceUtil {

    /**
     * The string values of these constants are the persisted key names; changing one makes values
     * saved under the old name unreachable.
     */
    private final static String AUTHENTICATED = "0";

    private static final String KEY_FIND = "key_find";
    private static final String KEY_RECOMEND = "key_recomend";
    private static final String KEY_ABOULT = "key_aboult";
    private static final String LOGIN_USERNAME = "username";
    private static final String LOGIN_PASSWORD = "password";
    private static final String LOGIN_ACCESSTOKEN = "accessToken";
    private static final String MPC_CUSTOMER_TYPE = "mpc_customer_type";
    private static final String MOBILE_PHONE = "mobile_phone";
    private static final String URL_ITEM = "URL_ITEM";
    private static final String LAST_ALBUM_ITEM_COUNT = "LAST_ALBUM_ITEM_COUNT";
    private static final String FIRST_USE_PICTURE_COMPONENTS = "FIRST_USE_PICTURE_COMPONENTS";
    private static final String LAST_BUCKET_NAME = "LAST_BUCKET_NAME";
    private static final String LAST_BUCKET_ID = "LAST_BUCKET_ID";
    private static final String PRODUCT_CATEGROY_TIME = "product_category_time";
    private static final String ORDER_CATEGROY_TIME = "order_categroy_time";
    private static final String USER_ID = "user_id";
    private static final String LAST_ORDER_TYPE = "last_order_type";
    private static final String DOMAIN = "domain_url";
    private static final String STATISTICS_URL = "statistics_url";
    private static final String YL_DOMAIN = "key_yl_domain";
    private static final String HELPURL = "help_url";
    private static final String STARURL = "star_url";
    private static final String ABOUTURL = "about_url";
    private static final String ISFIRST = "is_first";

    /**
     * Created once and shared; the class keeps no instance fields, only the static store below.
     */
    private static PreferenceUtil mPreferenceUtil;
    /**
     * Static and replaced on each getInstance call, so every method uses the store from the most
     * recent caller's context; it stays null until getInstance first runs.
     */
    static Preference mPreference;

    public static PreferenceUtil getInstance(Context c) {
        if (mPreferenceUtil == null) {
            mPreferenceUtil = new PreferenceUtil();
        }
        // Runs on every call, not just the first, so a later call rebinds the shared store for
        // every holder of the instance.
        mPreference = Preference.getInstance(c);
        return mPreferenceUtil;
    }

    private PreferenceUtil() {

    }


    /*首次启动*/
    public void setISFIRST(boolean account) {
        mPreference.put(ISFIRST, account);
    }

    public boolean getISFIRST() {
        // An absent key reads as false until setISFIRST writes a value.
        return mPreference.get(ISFIRST, false);
    }

    /*关于*/
    public void setABOUTURL(String account) {
        mPreference.put(ABOUTURL, account);
    }

    /*推荐好友*/
    public String getReCommendURL() {
        return mPreference.get(KEY_RECOMEND, "");
    }

    public void setReCommendURL(String reCommend) {
        mPreference.put(KEY_RECOMEND, reCommend);
    }

    public String getABOUTURL() {
        // Falls back to a built-in address when nothing has been stored via setABOUTURL.
        return mPreference.get(ABOUTURL, "http://www.shop.example/app/");
    }

    /*帮助中心*/
    public void setHELPURL(String account) {
        mPreference.put(HELPURL, account);
    }

    public String getHELPURL() {
        return mPreference.get(HELPURL, "http://www.shop.example/help/");
    }

    /*明星店*/
    public String getSTARURL() {
        // Read-only in this class: returns the value stored under STARURL or a built-in default
        // address.
        return mPreference.get(STARURL, "http://www.sandbox.shop.example");
    }


    /*--------------------------------域名地址--------------------*/
    /*御龙安全页面*/
    public void setYLDomanUrl(String yl_domain) {
        mPreference.put(YL_DOMAIN, yl_domain);
    }

    public String getYLDomainUrl() {
        // Returns an empty string when unset, unlike the address getters that carry built-in
        // defaults.
        return mPreference.get(YL_DOMAIN, "");
    }

    /*统计页面地址*/
    public String getSTATISTICS_URL() {
        return mPreference.get(STATISTICS_URL, "http://shop.example/stats/statistics");
    }

    public void setDOMAIN(String account) {
        mPreference.put(DOMAIN, account);
    }

    public String getDOMAIN() {
        // The default is a bare host name with no scheme, unlike the full addresses the other
        // address getters default to.
        return mPreference.get(DOMAIN, "openapi.shop.example");
    }
    /*******************************************************************/


    /*查找好友*/
    public void setFindURl(String findURl) {
        mPreference.put(KEY_FIND, findURl);
    }

    public String getFindURL() {
        return mPreference.get(KEY_FIND, "");
    }

    /*授权*/
    public void setAuth(String authenticated) {
        // Stored under the AUTHENTICATED key, whose name is the string "0"; getAuth reads the same
        // key.
        mPreference.put(AUTHENTICATED, authenticated);
    }

    public String getAuth() {
        // Returns "0" when no value has been stored.
        return mPreference.get(AUTHENTICATED, "0");
    }


        public void setUrl(String url) {
            mPreference.put(URL_ITEM, url);
        }

        public String getUrl() {
            return mPreference.get(URL_ITEM, "");
        }

        public void setLastAlbumItemCount(String lastAlbumItemCount) {
            mPreference.put(LAST_ALBUM_ITEM_COUNT, lastAlbumItemCount);
        }

        public String getLastAlbumItemCount() {
            // Kept as a string; an absent key reads as "0", so callers parsing it as a number get
            // zero.
            return mPreference.get(LAST_ALBUM_ITEM_COUNT, "0");
        }

        public void setFirstUsePicture(boolean isFirst) {
            mPreference.put(FIRST_USE_PICTURE_COMPONENTS, isFirst);
        }

        public boolean getFirstUsePicture(boolean defaultValue) {
            // Unlike the other getters, the caller supplies the default used when no value has
            // been stored.
            return mPreference.get(FIRST_USE_PICTURE_COMPONENTS, defaultValue);
        }

        public void setLastBucketName(String lastBucketName) {
            mPreference.put(LAST_BUCKET_NAME, lastBucketName);
        }

        public String getLastBucketName() {
            // When no bucket name has been stored, the default is the label 所有图片 ("all pictures").
            return mPreference.get(LAST_BUCKET_NAME, "所有图片");
        }

        public void setLastBucketId(Long lastBucketId) {
            // Unboxes the argument, so passing null throws NullPointerException.
            mPreference.put(LAST_BUCKET_ID, lastBucketId.longValue());
        }

        public Long getLastBucketId() {
            // Stored as a primitive long; an absent key reads as 0.
            return mPreference.get(LAST_BUCKET_ID, 0l);
        }

        public void setCustomerType(String customerType) {
            mPreference.put(MPC_CUSTOMER_TYPE, customerType);
        }

        public String getCustomerType() {
            return mPreference.get(MPC_CUSTOMER_TYPE, "");
        }

        public void setMobilePhone(String mobilePhone) {
            // Uses the mobile_phone key, separate from the phone key of setPhone and getPhone, so
            // the two values are independent.
            mPreference.put(MOBILE_PHONE, mobilePhone);
        }

        public String getMobilePhone() {
            return mPreference.get(MOBILE_PHONE, "");
        }

        public void setProductTime(String time) {
            mPreference.put(PRODUCT_CATEGROY_TIME, time);
        }

        public String getProductTime() {
            // An absent key reads as a fixed timestamp string in yyyy-MM-dd HH:mm:ss form.
            return mPreference.get(PRODUCT_CATEGROY_TIME, "2014-03-31 09:00:00");
        }

        public void setOrderCategoryTime(String time) {
            // Pairs with getOrderTime rather than a same-named getter; both use the
            // ORDER_CATEGROY_TIME key.
            mPreference.put(ORDER_CATEGROY_TIME, time);
        }

        public String getOrderTime() {
            return mPreference.get(ORDER_CATEGROY_TIME, "2014-03-31 09:00:00");
        }

        public void setUserId(String userId) {
            mPreference.put(USER_ID, userId);
        }

        public String getUserId() {
            return mPreference.get(USER_ID, "");
        }

        public void setUsername(String username) {
            mPreference.put(LOGIN_USERNAME, username);
        }

        public String getUsername() {
            return mPreference.get(LOGIN_USERNAME, "");
        }

        public void setPassword(String password) {
            // exit overwrites this value with an empty string.
            mPreference.put(LOGIN_PASSWORD, password);
        }

        public String getPassword() {
            return mPreference.get(LOGIN_PASSWORD, "");
        }

        public void setAccessToken(String accessToken) {
            mPreference.put(LOGIN_ACCESSTOKEN, accessToken);
        }

        public String getAccessToken() {
            return mPreference.get(LOGIN_ACCESSTOKEN, "");
        }

        public void setLastOrderType(String type) {
            mPreference.put(LAST_ORDER_TYPE, type);
        }

        public String getLastOrderType() {
            return mPreference.get(LAST_ORDER_TYPE, "cai");
        }

        //我的店
        public String getSearchkey() {
            // The key is an inline literal rather than a constant; setSearchkey must use the
            // identical string.
            return mPreference.get("search_p_key", "");
        }

        public void setSearchkey(String key) {
            mPreference.put("search_p_key", key);
        }


        //-----------------------登录验证------------
        public String getShopId() {
            // Part of the login check: isLogin treats an empty shop id as logged out.
            return mPreference.get("shop_id", "");
        }

        public String getPassport_id() {
            return mPreference.get("passport_id", "");
        }

        public String getOpenid() {
            return mPreference.get("openid", "");
        }

        public String getNotice(String shop_id) {
            // The key is "notice" plus the shop id, giving one entry per shop: shop "12" reads key
            // "notice12", and an empty shop id reads plain "notice".
            return mPreference.get("notice" + shop_id, "");
        }

        public String getNickName() {
            return mPreference.get("nick_name", "");
        }

        public String getSysMsg(String shop_id) {
            // Same per-shop key scheme as getNotice, with the prefix "sys_msg".
            return mPreference.get("sys_msg" + shop_id, "");
        }

        public boolean getHasBind() {
            // has_bind is stored as an int, and only 1 counts as bound; an absent key reads as 2,
            // so it returns false.
            return mPreference.get("has_bind", 2) == 1;
        }

        public String getAccountType() {
            return mPreference.get("account_type", "shop");
        }

        public String getAvatar() {
            return mPreference.get("avatar", "");
        }

        public void setShopId(String shop_id) {
            mPreference.put("shop_id", shop_id);
        }

        public void setPassportId(String passport_id) {
            mPreference.put("passport_id", passport_id);
        }

        public void setOpenid(String openid) {
            mPreference.put("openid", openid);
        }

        public void setNoticeMsg(String shop_id, String notice) {
            mPreference.put("notice" + shop_id, notice);
        }

        public void setSysMsg(String shop_id, String sys) {
            mPreference.put("sys_msg" + shop_id, sys);
        }

        public void setNickName(String nick_name) {
            mPreference.put("nick_name", nick_name);
        }

        public void setUnionid(String unionid) {
            mPreference.put("unionid", unionid);
        }

        public void setBind(int has_bind) {
            // Writes the int read by getHasBind: 1 means bound, and exit writes 2.
            mPreference.put("has_bind", has_bind);
        }

        public void setAvatar(String avatar) {
            mPreference.put("avatar", avatar);
        }


        public void setPhone(String phone) {
            mPreference.put("phone", phone);
        }

        public String getPhone() {
            return mPreference.get("phone", "");
        }

        public boolean isLogin() {
            // Both conditions must hold: shop id "12" with has_bind 1 gives true, but the same
            // shop id with has_bind 2, or an empty shop id with has_bind 1, gives false.
            return !TextUtils.isEmpty(getShopId()) && getHasBind();
        }

        /**
         * Logout clears the bind flag, shop id and password; tokens and profile fields stay
         * stored.
         */
        public void exit() {
            // Either the bind reset or the empty shop id alone makes isLogin return false
            // afterwards.
            setBind(2);
            setShopId("");
            setPassword("");
        }
        public String getUnionid() {
            // An absent key reads as ""; setUnionid writes the same key.
            return mPreference.get("unionid", "");
        }

    }
