/*
 * Keeps the app's settings as typed setter and getter pairs over the shared PreferenceStore held
 * in prefs. It also keeps two search-history lists, a domain-to-token map in the private file
 * agentTokenFile, and the logout and web-cache cleanup. Many keys are built by joining the current
 * shop id, passport id, supplier id, origin domain or environment in front of a fixed name;
 * changing that value switches the methods to another set of keys without moving the old values.
 * Calls must come in order: setAppContext first, then getInstance, which refreshes prefs for
 * everything else. Writes go through PreferenceStore, so a batch opened by wrapEditor holds them
 * back until clearPrefs.
 */
package com.jalvador.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Central store for app settings. Most keys live in PreferenceStore, and many are prefixed with
 * the current shop id so that each shop keeps its own values. The per-domain agent tokens live in
 * a separate private file.
 */
public class ShopConfig {
    /**
     * Created lazily without locking; ShopConfig has no instance fields, so every instance works
     * on the same static prefs and files.
     */
    private static ShopConfig instance;
    /**
     * Set only by setAppContext. While it is null, getInstance throws, because
     * PreferenceStore.getInstance asks it for the application context.
     */
    private static Context appContext;
    /**
     * This field is reassigned on every getInstance() call. Static methods that read it directly,
     * without calling getInstance() first, depend on an earlier call having set it.
     */
    public static PreferenceStore prefs;

    private ShopConfig() {
    }

    /**
     * Removes one matching entry and rewrites the stored JSON. If the key is absent, the same list
     * is written back unchanged.
     */
    public static void removeSearchHistory(String searchKey) {
        // Example: stored ["a","b","c"] and the key "b" give ["a","c"]; JSONArray.remove(Object)
        // drops only the first equal entry. With nothing stored, the empty array is still written
        // as "[]", after which loadSearchHistory returns an empty array instead of null.
        String[] searchHistory = loadSearchHistory(false);
        JSONArray jSONArray = new JSONArray();
        if (searchHistory != null) {
            jSONArray.addAll(Arrays.asList(searchHistory));
        }
        if (jSONArray.contains(searchKey)) {
            jSONArray.remove(searchKey);
        }
        getInstance().setGoodsSearchProdKey(jSONArray.toJSONString());
    }

    /**
     * In prefs.putLong(getInstance()...), Java reads prefs before the argument calls
     * getInstance(). So this method, and the other static methods of this shape, use the store set
     * by an earlier getInstance() call, and they throw if there was none.
     */
    public static void setMaterialTabUpdateTime(long time) {
        prefs.putLong(getInstance().getShopId() + "materialTabUpdateTime", time);
    }

    public static void setAppTabList(String appTabList) {
        prefs.putString(getInstance().getShopId() + "appTabList", appTabList);
    }

    /**
     * Newest first, for display.
     */
    public static String[] getSearchHistory() {
        // Example: stored ["a","b"] is returned as ["b","a"]; with nothing stored the result is
        // null.
        return ShopConfig.loadSearchHistory(true);
    }

    /**
     * Keeps at most 10 entries, oldest first. Empty keys are ignored. A key that is already
     * present is left where it is, not moved to the end.
     */
    public static void addSearchHistory(String searchKey) {
        // Entries are compared exactly and with case, so "Shoe" and "shoe" are kept as two
        // entries.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        // The list is read in stored order, not reversed, so that index 0 stays the oldest entry.
        String[] searchHistory = ShopConfig.loadSearchHistory(false);
        JSONArray jSONArray = new JSONArray();
        if (searchHistory != null) {
            jSONArray.addAll(Arrays.asList(searchHistory));
        }
        // A duplicate returns before any write, so the stored text stays exactly as it was.
        if (jSONArray.contains(searchKey)) {
            return;
        }
        // Adding the 11th distinct key drops index 0, the oldest entry, so the list stays at 10.
        if (jSONArray.size() >= 10) {
            jSONArray.remove(0);
        }
        jSONArray.add(searchKey);
        // The whole list is rewritten as JSON text in goods_search_prod_key, the key
        // loadSearchHistory parses.
        getInstance().setGoodsSearchProdKey(jSONArray.toJSONString());
    }

    /**
     * Returns null, not an empty array, when nothing is stored. With reverse set, the stored order
     * is flipped so that the newest entry comes first. For example, a stored list ["a","b","c"]
     * gives ["c","b","a"], because index i goes to size - i - 1, so 0 goes to 2.
     */
    public static  String[] loadSearchHistory(boolean reverse) {
        String goodsSearchKey = getInstance().getGoodsSearchProdKey();
        String[] strArray = null;
        if (!TextUtils.isEmpty(goodsSearchKey)) {
            // The stored text must be a JSON array of strings; "[]" yields a zero-length array,
            // which is not null.
            List arrs = com.alibaba.fastjson.JSON.parseArray(goodsSearchKey, String.class);
            strArray = new String[arrs.size()];
            for (int i = arrs.size() - 1; i >= 0; --i) {
                // The loop runs from the last index down, but each slot is computed directly from
                // i, so the loop order does not change the result.
                strArray[reverse ? arrs.size() - i - 1 : i] = (String)arrs.get(i);
            }
        }
        return strArray;
    }

    /**
     * Keeps a ';'-separated list in search_p_key with the newest key first. A key that is already
     * present is not added again. A key that itself contains ';' would split into several entries
     * when read back.
     */
    public static void addSearchKey(String searchKey) {
        ShopConfig appSettings;
        String searchPKey;
        // Example: with "b;a" stored, adding "c" stores "c;b;a" and adding "b" changes nothing;
        // unlike addSearchHistory there is no size limit. An empty key is not rejected: with "b"
        // stored it gives ";b", which getSearchKeys splits into "" and "b".
        if (!TextUtils.isEmpty(getInstance().getSearchPKey())) {
            String[] split = getInstance().getSearchPKey().split(";");
            ArrayList arrayList = new ArrayList();
            Collections.addAll(arrayList, split);
            // contains compares whole entries, so "a" does not match a stored "ab".
            if (arrayList.contains(searchKey)) {
                return;
            }
            appSettings = getInstance();
            // The new key is prepended, so getSearchKeys returns it first.
            searchPKey = searchKey + ";" + getInstance().getSearchPKey();
        } else {
            appSettings = getInstance();
            // With nothing stored, the key is written on its own, without a separator.
            searchPKey = searchKey;
        }
        appSettings.setSearchPKey(searchPKey);
    }

    public static void setListCovers(String listCovers) {
        prefs.putString(getInstance().getShopId() + "listCovers", listCovers);
    }

    public static void setMaterialBanner(String materialBanner) {
        prefs.putString(getInstance().getShopId() + "materialBanner", materialBanner);
    }

    public static void setMaterialBannerUpdateTime(long time) {
        prefs.putLong(getInstance().getShopId() + "materialBannerUpdateTime", time);
    }

    public static void setMaterialProductTime(long time) {
        prefs.putLong(getInstance().getShopId() + "materialProductTime", time);
    }

    /**
     * Returns null when nothing is stored, otherwise the ';'-split list with the newest first.
     */
    public static String[] getSearchKeys() {
        if (TextUtils.isEmpty(getInstance().getSearchPKey())) {
            return null;
        }
        // String.split drops trailing empty parts but keeps leading ones: "a;b;" gives ["a","b"],
        // and ";a" gives ["","a"].
        return getInstance().getSearchPKey().split(";");
    }

    public static void setMaterialProject(String materialProject) {
        prefs.putString(getInstance().getShopId() + "materialProject", materialProject);
    }

    public static void setShopInfo(String shopInfo) {
        prefs.putString(getInstance().getShopId() + "shopInfo", shopInfo);
    }

    /**
     * setAppContext must be called before this method, because the store is looked up from
     * appContext on every call, not only on first creation.
     */
    public static ShopConfig getInstance() {
        // Not synchronized; since instances hold no state, it makes no difference which one a
        // caller gets.
        if (instance == null) {
            instance = new ShopConfig();
        }
        // This runs even when the instance already exists, so prefs always follows the current
        // appContext.
        prefs = PreferenceStore.getInstance(appContext);
        return instance;
    }

    public static String getShopInfo() {
        // Has the same precondition as the static setters above: prefs is read before
        // getInstance() runs inside the key expression.
        return prefs.getString2(getInstance().getShopId() + "shopInfo", "");
    }

    public void setBannerAdInfo(String bannerAdInfo) {
        // Unscoped key, which PreferenceStore.getAdConfig also reads.
        prefs.putString("banner_ad_info", bannerAdInfo);
    }

    /**
     * Clears the agent tokens by storing null in the file, not by deleting it.
     */
    private void clearAgentToken() {
        // The write result is ignored, so if the write fails the earlier token map stays in the
        // file.
        writeSerializable(this.appContext, null, "agentTokenFile");
    }

    public static String getKeyStartUrl() {
        // Static and without any getInstance() call, so it needs prefs to have been set already by
        // an earlier getInstance().
        return prefs.getString2("key_start_url", "");
    }

    public static String getListCovers() {
        // Shop-scoped string getters like this one return "" for a shop that never stored the
        // value.
        return prefs.getString2(getInstance().getShopId() + "listCovers", "");
    }

    public static String getMaterialBanner() {
        return prefs.getString2(getInstance().getShopId() + "materialBanner", "");
    }

    /**
     * The default is 1, not 0, when no time is stored. The same applies to the other material
     * times.
     */
    public static long getMaterialBannerUpdateTime() {
        return prefs.getLong2(getInstance().getShopId() + "materialBannerUpdateTime", 1L);
    }

    public static long getMaterialProductTime() {
        return prefs.getLong2(getInstance().getShopId() + "materialProductTime", 1L);
    }

    public static String getMaterialProject() {
        return prefs.getString2(getInstance().getShopId() + "materialProject", "");
    }

    public static long getMaterialTabUpdateTime() {
        return prefs.getLong2(getInstance().getShopId() + "materialTabUpdateTime", 1L);
    }

    public static String getAppTabList() {
        return prefs.getString2(getInstance().getShopId() + "appTabList", "");
    }

    public void setSmartSwitchServiceTime(String accountId, long time) {
        // Key example: shop "s1" and account "a9" give "s1_request_smart_switch_service_time_a9";
        // the getter returns 0 for a pair that was never set.
        prefs.putLong(getShopId() + "_request_smart_switch_service_time_" + accountId, time);
    }

    public long getSmartSwitchServiceTime(String accountId) {
        return prefs.getLong2(getShopId() + "_request_smart_switch_service_time_" + accountId, 0L);
    }

    public void setVibrationObserver(boolean on) {
        // Scoped by shop id, so each shop keeps its own switch; the sound switch below follows the
        // same pattern.
        prefs.putBoolean(getShopId() + "_key_vibration_observer", on);
    }

    public void setKeySoundObserver(boolean on) {
        prefs.putBoolean(getShopId() + "_key_sound_observer", on);
    }

    public static void setAppContext(Context context) {
        // The context is kept as passed. getInstance hands it to PreferenceStore, which uses its
        // application context, while clearAgentToken and clearWebCache use it directly.
        appContext = context;
    }

    private boolean fileExists(Context context, String filename) {
        // getFileStreamPath resolves the name inside the app's private files directory, the same
        // place openFileInput and openFileOutput use, and it rejects names that contain a path
        // separator.
        File file = context.getFileStreamPath(filename);
        return file.exists();
    }


    /**
     * Returns null when the file is missing or cannot be read. If the stored class no longer
     * matches (InvalidClassException), the file is deleted so that later reads return null instead
     * of failing again. Other read errors leave the file in place.
     */
    public Serializable readSerializable(Context context, String filename) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        // Checking first keeps a missing file from reaching the exception path and its stack-trace
        // print.
        if (!fileExists(context, filename)) {
            return null;
        }

        Serializable ret = null;
        try {
            // A file removed between the check and this open ends in the empty
            // FileNotFoundException branch, which returns null.
            fis = context.openFileInput(filename);
            ois = new ObjectInputStream(fis);
            // The object read may be the null that clearAgentToken wrote, which comes back as null
            // just like a missing file.
            ret = (Serializable) ois.readObject();

        } catch (FileNotFoundException e) {

        } catch (Exception e) {
            e.printStackTrace();
            // Only a class mismatch deletes the file. I/O or cast errors keep the data for a later
            // attempt.
            if (e instanceof InvalidClassException) {
                File data = context.getFileStreamPath(filename);
                data.delete();
            }
        } finally {
            try {
                // Closing the object stream also closes the file stream beneath it, so the second
                // close finds it already closed; errors from either close are ignored.
                if (ois != null)
                    ois.close();
            } catch (Exception e) {
            }
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Overwrites the whole file. Passing null writes a null object, which readSerializable then
     * returns as null. clearAgentToken relies on this.
     */
    public boolean writeSerializable(Context context, Serializable ser, String filename) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean isSuccess = false;
        try {
            // MODE_PRIVATE truncates an existing file, so the old content is gone as soon as this
            // open succeeds.
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            // A write that fails after the truncate leaves a short file. readSerializable then
            // fails with an error other than InvalidClassException, keeps the file and returns
            // null.
            isSuccess = false;
        } finally {
            try {
                if (oos != null)
                    oos.close();
            } catch (Exception e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
            }
        }
        return isSuccess;
    }


    public String getBannerAdInfo() {
        return prefs.getString2("banner_ad_info", "");
    }

    public void setKeyStartUrl(String startUrl) {
        prefs.putString("key_start_url", startUrl);
    }

    public boolean isVibrationObserverOn() {
        // Defaults to true, so a shop that never stored the switch has it on; isSoundObserverOn
        // works the same way.
        return prefs.getBoolean2(getShopId() + "_key_vibration_observer", true);
    }

    /*获取分拣规则*/
    public String getSpliteRule() {
        return prefs.getString2("splite_rule", "");
    }

    public boolean isSoundObserverOn() {
        return prefs.getBoolean2(getShopId() + "_key_sound_observer", true);
    }

    /**
     * The key depends on getOriginDomain(), so changing the origin domain hides the value stored
     * under the previous domain.
     */
    public void setDomainUrl(String domainUrl) {
        this.prefs.putString(getOriginDomain() + "domain_url", domainUrl);
    }

    public String getDomainUrl() {
        // Example: origin domain "d1" gives the key "d1domain_url". The origin domain is itself
        // stored per environment, so switching the environment can change which domain_url is
        // read.
        return prefs.getString2(getOriginDomain() + "domain_url", "");
    }

    /*保存分拣规则*/
    public void setSpliteRuleValue(String value) {
        prefs.putString("splite_rule", value);
    }

    public void setStartImgUrl(String startImgUrl) {
        prefs.putString("key_start_img_url", startImgUrl);
    }

    public String getKeyStartImgUrl() {
        return prefs.getString2("key_start_img_url", "");
    }

    public void setStartImg(String startImg) {
        prefs.putString("key_start_img", startImg);
    }

    public String getKeyStartImg() {
        return prefs.getString2("key_start_img", "");
    }

    public void setNoReminderHuidanNotice(boolean noReminder) {
        prefs.putBoolean("is_no_reminder_huidan_notice", noReminder);
    }

    public boolean isNoReminderHuidanNotice() {
        return prefs.getBoolean2("is_no_reminder_huidan_notice", false);
    }

    public void setHasApplyPermissions(boolean hasApplied) {
        prefs.putBoolean("has_apply_permissions", hasApplied);
    }

    public boolean hasApplyPermissions() {
        return prefs.getBoolean2("has_apply_permissions", false);
    }

    public String getKeyAds() {
        return prefs.getString2("key_ads", "");
    }

    public void setAds(String ads) {
        prefs.putString("key_ads", ads);
    }

    public void setProdSearchKey(String keySearch) {
        prefs.putString("prodSearchKey", keySearch);
    }

    public String getProdSearchKey() {
        return prefs.getString2("prodSearchKey", "");
    }


    /**
     * goods search name_p
     *
     * @param keySearch search key
     */
    public void setSearchPKey(String keySearch) {
        // Holds the raw ';'-separated text, newest first, that addSearchKey builds and
        // getSearchKeys splits.
        prefs.putString("search_p_key", keySearch);
    }

    /**
     * get goods search name_p
     */
    public String getSearchPKey() {
        return prefs.getString2("search_p_key", "");
    }

    /**
     * goods search name_p
     *
     * @param keySearch search key
     */
    public void setGoodsSearchProdKey(String keySearch) {
        // Holds the JSON array text, oldest first, that addSearchHistory and removeSearchHistory
        // write and loadSearchHistory parses.
        prefs.putString("goods_search_prod_key", keySearch);
    }

    /**
     * get goods search name_p
     */
    public String getGoodsSearchProdKey() {
        return prefs.getString2("goods_search_prod_key", "");
    }

    public void setValid(int valid) {
        prefs.putInt("is_valid", valid);
    }

    public int getIsValid() {
        return prefs.getInt2("is_valid", 0);
    }

    public void setValidTipsUrl(String tipsUrl) {
        prefs.putString("is_valid_tips_url", tipsUrl);
    }

    public String getIsValidTipsUrl() {
        return prefs.getString2("is_valid_tips_url", "");
    }

    public void setTeamLeader(int isTeamLeader) {
        prefs.putInt("is_team_leader", isTeamLeader);
    }

    public int getIsTeamLeader() {
        return prefs.getInt2("is_team_leader", 0);
    }

    public void setTeamUpgrade(int isTeamUpgrade) {
        prefs.putInt("is_team_upgrade", isTeamUpgrade);
    }

    public int getIsTeamUpgrade() {
        return prefs.getInt2("is_team_upgrade", 0);
    }

    public void setReTeamId(String reTeamId) {
        // The re_team id, name and avatar are three separate unscoped keys, and each defaults to
        // "".
        prefs.putString("re_team_id", reTeamId);
    }

    public String getReTeamId() {
        return prefs.getString2("re_team_id", "");
    }

    public void setReTeamName(String reTeamName) {
        prefs.putString("re_team_name", reTeamName);
    }

    public String getReTeamName() {
        return prefs.getString2("re_team_name", "");
    }

    public void setReTeamAvatar(String reTeamAvatar) {
        prefs.putString("re_team_avatar", reTeamAvatar);
    }

    public String getReTeamAvatar() {
        return prefs.getString2("re_team_avatar", "");
    }

    public void setMobilePhone(String mobilePhone) {
        prefs.putString("mobile_phone", mobilePhone);
    }

    public String getMobilePhone() {
        return prefs.getString2("mobile_phone", "");
    }

    /**
     * Every value is stored with a "Bearer " prefix, so the getter returns a value ready to use as
     * a header. Calling this with "" stores "Bearer ", which is not empty.
     */
    public void setAccessToken(String accessToken) {
        accessToken = "Bearer " + accessToken;
        prefs.putString("accessToken", accessToken);
    }

    public String getAccessToken() {
        // Returns the stored text with its "Bearer " prefix. It is "" when never set, and "Bearer
        // " after logout, because logout stores an empty token through setAccessToken.
        return prefs.getString2("accessToken", "");
    }

    public void setAccessTokenTime(long accessTokenTime) {
        // Unscoped, and logout does not reset it.
        prefs.putLong("accesstoken_time", accessTokenTime);
    }

    public long getAccessTokenTime() {
        return prefs.getLong2("accesstoken_time", 0);
    }

    public void setKeyUpdateFlag(String updateFlag) {
        prefs.putString("key_update_flag", updateFlag);
    }

    public String getKeyUpdateFlag() {
        return prefs.getString2("key_update_flag", "");
    }

    public void setPassword(String password) {
        // Stored in the preferences as given, as text.
        prefs.putString("password", password);
    }

    public String getPassword() {
        return prefs.getString2("password", "");
    }

    public void setAvatar(String avatar) {
        // Uses the same avatar key that PreferenceStore.getAvatarUrl reads; logout clears it.
        prefs.putString("avatar", avatar);
    }

    public String getAvatar() {
        return prefs.getString2("avatar", "");
    }

    public void setShopQq(String shopQq) {
        prefs.putString("shop_qq", shopQq);
    }

    public String getShopQq() {
        return prefs.getString2("shop_qq", "");
    }

    public void setIdBindDntMini(int idBindDntMini) {
        prefs.putInt("id_bind_dnt_mini", idBindDntMini);
    }

    public void setShopDesc(String shopDesc) {
        prefs.putString("shop_desc", shopDesc);
    }

    public String getShopDesc() {
        return prefs.getString2("shop_desc", "");
    }

    public String getShopLogo() {
        return prefs.getString2("shop_logo", "");
    }

    public void setShopLogo(String shopLogo) {
        prefs.putString("shop_logo", shopLogo);
    }

    public String getShopTitle() {
        return prefs.getString2("shop_title", "");
    }

    public void setShopTitle(String shopTitle) {
        prefs.putString("shop_title", shopTitle);
    }

    public void setMsgTags(String msgTags) {
        prefs.putString("msg_tags", msgTags);
    }

    public String getMsgTags() {
        return prefs.getString2("msg_tags", "");
    }

    public void setShopBanner(String shopBanner) {
        prefs.putString("shop_banner", shopBanner);
    }

    public String getShopBanner() {
        return prefs.getString2("shop_banner", "");
    }

    public void setSignature(String signature) {
        prefs.putString("signature", signature);
    }

    public String getSignature() {
        return prefs.getString2("signature", "");
    }

    public void setZoneMaps(String zoneMaps) {
        prefs.putString("zone_maps", zoneMaps);
    }

    public String getZoneMaps() {
        return prefs.getString2("zone_maps", "");
    }

    public void setNickName(String nickName) {
        // Uses the same nick_name key that PreferenceStore.getNickname reads.
        prefs.putString("nick_name", nickName);
    }

    public String getNickName() {
        return prefs.getString2("nick_name", "");
    }

    public void setEntHomepage(String entHomepage) {
        prefs.putString("ent_homepage", entHomepage);
    }

    public String getEntHomepage() {
        return prefs.getString2("ent_homepage", "");
    }

    public void setUserProtected(int userProtected) {
        prefs.putInt("user_protected", userProtected);
    }

    public int getUserProtected() {
        // Defaults to 1, not 0, when never set.
        return prefs.getInt2("user_protected", 1);
    }

    public void setEscHome(boolean isEscHome) {
        prefs.putBoolean("is_esc_home", isEscHome);
    }

    public boolean isEscHome() {
        // Defaults to true when never set.
        return prefs.getBoolean2("is_esc_home", true);
    }

    public void setZoneLocalUpdateTime(long time) {
        prefs.putLong("zone_local_update_time", time);
    }

    public long getZoneLocalUpdateTime() {
        return prefs.getLong2("zone_local_update_time", 0L);
    }

    public void setOfficialAccountUpdateTime(long time) {
        // Scoped by shop; the matching getters return 0 or "" for a shop with no stored value.
        prefs.putLong(this.getShopId() + "official_account_update_time", time);
    }

    public long getOfficialAccountUpdateTime() {
        return prefs.getLong2(getShopId() + "official_account_update_time", 0L);
    }

    public void setOfficialAccountLocalUpdateTime(long time) {
        prefs.putLong(this.getShopId() + "official_account_local_update_time", time);
    }

    public long getOfficialAccountLocalUpdateTime() {
        return prefs.getLong2(getShopId() + "official_account_local_update_time", 0L);
    }

    public void setOfficialAccountJson(String officialAccountJson) {
        prefs.putString(this.getShopId() + "official_account_jsonv_1", officialAccountJson);
    }

    public String getOfficialAccountJson() {
        return prefs.getString2(getShopId() + "official_account_jsonv_1", "");
    }

    public void setCurrentEnvironment(String currentEnvironment) {
        prefs.putString("current_environmental", currentEnvironment);
    }

    public String getCurrentEnvironment() {
        return prefs.getString2("current_environmental", "");
    }

    /**
     * The argument is in seconds, and milliseconds are stored. For example, 3600 is stored as
     * 3600000. The getter returns milliseconds.
     */
    public void setAgentTokenExpire(long agentTokenExpire) {
        prefs.putLong("agentTokenExpire", agentTokenExpire * 1000);
    }

    public long getAgentTokenExpire() {
        // In milliseconds, and 0 when unset; logout stores 0 through setAgentTokenExpire(0).
        return prefs.getLong2("agentTokenExpire", 0L);
    }

    public void setPassportIdAndSync(String passportId) {
        prefs.putString("passport_id", passportId);
        // The id is stored first, and then the same value is passed to TokenHolder.
        TokenHolder.setSecondaryToken(passportId);
    }

    public String getPassportId() {
        // Uses the same passport_id key that PreferenceStore.getPassportId reads; this id is also
        // the prefix of the passport flags below.
        return prefs.getString2("passport_id", "");
    }

    public void setPassportInfo(String passportInfo) {
        prefs.putString("passport_info", passportInfo);
    }

    public String getPassportInfo() {
        return prefs.getString2("passport_info", "");
    }

    public void setAppVersionFuncList(String funcList) {
        prefs.putString("app_version_func_list", funcList);
    }

    public String getAppVersionFuncList() {
        return prefs.getString2("app_version_func_list", "");
    }

    public void setEntInfo(String entInfo) {
        prefs.putString("ent_info", entInfo);
    }

    public String getEntInfo() {
        return prefs.getString2("ent_info", "");
    }

    /**
     * TokenHolder is updated before the value is stored. The key is scoped by the current
     * environment, so each environment keeps its own value.
     */
    public void setIpVersionUrl(String ipVersionUrl) {
        TokenHolder.setToken(ipVersionUrl);
        prefs.putString(JalvaDorConstant.getEnvironment() + "ip_version_url", ipVersionUrl);
    }

    public void setOriginDomain(String originDomain) {
        // The key is the environment's string form followed by "orgin_domain", spelled as in the
        // code; getOriginDomain must use exactly the same spelling to find it.
        prefs.putString(JalvaDorConstant.getEnvironment() + "orgin_domain", originDomain);
    }

    /**
     * This is scoped by environment and falls back to the host of the backend setting (or the
     * built-in host) when nothing is stored.
     */
    public String getOriginDomain() {
        return prefs.getString2(JalvaDorConstant.getEnvironment() + "orgin_domain", JalvaDorConstant.hostFromSetting("openapi.vendor.example"));
    }

    public String getIpVersionUrl() {
        // Defaults to "" when nothing is stored for the current environment.
        return prefs.getString2(JalvaDorConstant.getEnvironment() + "ip_version_url", "");
    }

    public void setAboutUrl(String aboutUrl) {
        prefs.putString("about_url", aboutUrl);
    }

    public String getAboutUrl() {
        // Falls back to a built-in address when unset.
        return prefs.getString2("about_url", "https://www.vendor.example/app/");
    }

    public boolean hasValue(String key) {
        // Only string values count; SharedPreferences throws ClassCastException if the key holds a
        // value of another type.
        return !TextUtils.isEmpty(prefs.getString2(key, ""));
    }

    // Returns whether the key was already set, and sets it if not
    public boolean checkAndMarkOnce(String key) {
        // Trace: the first call for a key finds it empty, stores "once" and returns false; every
        // later call returns true until the key is cleared.
        boolean has = hasValue(key);
        if (!has) {
            markOnce(key);
        }
        return has;
    }

    public void markOnce(String key) {
        prefs.putString(key, "once");
    }

    public void setFriendApplyCount(long count) {
        prefs.putLong(this.getShopId() + "friend_apply_count", count);
    }

    public long getFriendApplyCount() {
        // Scoped by shop, so switching shops shows the other shop's count, or 0 if none was
        // stored.
        return prefs.getLong2(getShopId() + "friend_apply_count", 0L);
    }

    public void setFriendsLastUpdateTime(long time) {
        prefs.putLong(this.getShopId() + "friends_last_update_timev_1", time);
    }

    public Long getFriendsLastUpdateTime() {
        // The long that is read is boxed to Long, so the result is never null.
        return prefs.getLong2(getShopId() + "friends_last_update_timev_1", 0L);
    }

    public void setLastFriendApplyTime(String time) {
        prefs.putString(this.getShopId() + "last_friend_apply_time", time);
    }

    public String getLastFriendApplyTime() {
        return prefs.getString2(getShopId() + "last_friend_apply_time", "");
    }

    public void setShowTeamUpgrade(int showTeamUpgrade) {
        // Stored as given; getShowTeamUpgrade reads it only in the product environment.
        prefs.putInt("is_show_team_upgrade", showTeamUpgrade);
    }

    /**
     * The key combines the shop id, the openid and op_key. The stored value is the openid, so any
     * non-empty result means the item has been opened.
     */
    public void setChatActionItemOpened(String duani_openid, String op_key) {
        // Example: shop "s1", openid "o1" and op_key "k" give the key
        // "s1chat_action_item_has_openo1k", which holds "o1".
        prefs.putString(getShopId() + "chat_action_item_has_open" + duani_openid + op_key, duani_openid);
    }

    public String getChatActionItemOpened(String duani_openid, String op_key) {
        return prefs.getString2(getShopId() + "chat_action_item_has_open" + duani_openid + op_key, "");
    }

    public void setChatActionOpened(String shopId) {
        // Key example: current shop "s1" and argument "s2" give "s1chat_action_has_opens2", which
        // then holds "s2".
        prefs.putString(getShopId() + "chat_action_has_open" + shopId, shopId);
    }

    public String getChatActionOpened(String shopId) {
        return prefs.getString2(getShopId() + "chat_action_has_open" + shopId, "");
    }

    /**
     * This key has no openid or op_key suffix, so it is distinct from the per-item keys above.
     */
    public void setChatActionItemEnabled(String shopId) {
        // setChatActionItemOpened with an empty openid and op_key writes this same key.
        prefs.putString(getShopId() + "chat_action_item_has_open", shopId);
    }

    public String getChatActionItemEnabled() {
        return prefs.getString2(getShopId() + "chat_action_item_has_open", "");
    }


    /**
     * Outside the product environment this always returns 1, whatever is stored.
     */
    public int getShowTeamUpgrade() {
        if (JalvaDorConstant.getEnvironment() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) {
            return prefs.getInt2("is_show_team_upgrade", 0);
        } else {
            return 1;
        }
    }

    public void setLastOrderType(int lastOrderType) {
        prefs.putInt(this.getShopId() + "last_order_type", lastOrderType);
    }

    public int getLastOrderType() {
        // Defaults to 1 when the shop has no stored type.
        return prefs.getInt2(getShopId() + "last_order_type", 1);
    }

    public void setShopId(String shopId) {
        // Changing the shop id moves every shop-scoped key to the new prefix. Values stored for
        // the previous shop stay in place and reappear when its id is set again.
        prefs.putString("shop_id", shopId);
    }

    public String getShopId() {
        return prefs.getString2("shop_id", "");
    }

    public void setHasBind(int hasBind) {
        prefs.putInt("has_bind", hasBind);
    }

    /**
     * When nothing is stored, the default of 2 reads as not bound. Any value other than 1 counts
     * as not bound.
     */
    public boolean hasBind() {
        return prefs.getInt2("has_bind", 2) == 1;
    }

    public String getStatisticsUrl() {
        return prefs.getString2("statistics_url", "https://vendor.example/stats/statistics");
    }

    public void setOpenid(String openid) {
        prefs.putString("openid", openid);
    }

    public String getOpenid() {
        return prefs.getString2("openid", "");
    }

    public void setUnionId(String unionId) {
        prefs.putString("unionid", unionId);
    }

    public String getUnionId() {
        return prefs.getString2("unionid", "");
    }

    public void setUserId(String userId) {
        prefs.putString("user_id", userId);
    }

    public void setMemberNum(int memberNum) {
        prefs.putInt("memberNum", memberNum);
    }

    public void setCustomerServiceInfo(String customerServiceInfo) {
        prefs.putString("customer_service_info", customerServiceInfo);
    }

    public String getCustomerServiceInfo() {
        return prefs.getString2("customer_service_info", "");
    }


    public void setProductUrlRule(String productUrlRule) {
        prefs.putString("product_url_rule", productUrlRule);
    }

    public String getProductUrlRule() {
        return prefs.getString2("product_url_rule", "");
    }

    public void setShopUrlRule(String shopUrlRule) {
        prefs.putString("shop_url_rule", shopUrlRule);
    }

    public String getShopUrlRule() {
        return prefs.getString2("shop_url_rule", "");
    }

    public void setCustomerUpdateTime(long customerUpdateTime) {
        // Logs the shop id at error level on every call, and the getter below does the same.
        Logger.error("setCustomerUpdateTime  shopid=======>", getShopId());
        prefs.putLong(getShopId() + "shop_customer_update_timev_2", customerUpdateTime);
    }

    public long getCustomerUpdateTime() {
        Logger.error("getCustomerUpdateTime  shopid=======>", getShopId());
        return prefs.getLong2(this.getShopId() + "shop_customer_update_timev_2", 0L);
    }

    /**
     * All three values must be present. hasBind is true only for the value 1.
     */
    public boolean isLoggedIn() {
        // 需要 shopId、绑定状态和 im token 都存在
        return !TextUtils.isEmpty(getShopId()) && hasBind() && !TextUtils.isEmpty(getImToken());
    }

    public boolean isNotFirstV9() {
        return prefs.getBoolean2("is_not_first_v9", false);
    }

    public void setNotFirstV9(boolean notFirst) {
        prefs.putBoolean("is_not_first_v9", notFirst);
    }

    /**
     * Passport flags are scoped by the passport id. After logout clears the id, these methods read
     * and write unscoped keys.
     */
    public void setPassportFlag(String flag) {
        prefs.putBoolean(getPassportId() + flag, true);
    }

    public boolean getPassportFlag(String flag) {
        return prefs.getBoolean2(getPassportId() + flag, false);
    }

    public void clearPassportFlag(String flag) {
        // Stores false instead of removing the key, which reads the same as unset because the
        // getter defaults to false.
        prefs.putBoolean(getPassportId() + flag, false);
    }

    public void setShopScopedSwitch(String flag, String accountId, boolean on) {
        // Key example: shop "s1", flag "mute" and account "a1" give "s1mutea1"; the parts are
        // joined with no separator.
        prefs.putBoolean(getShopId() + flag + accountId, on);
    }

    /**
     * This writes the same key as setShopScopedSwitch.
     */
    public void setShopScopedFlag(String flag, String accountId, boolean value) {
        prefs.putBoolean(getShopId() + flag + accountId, value);
    }

    public boolean getShopScopedFlag(String flag, String accountId) {
        // Defaults to false when unset; setShopScopedSwitch and setShopScopedFlag both write the
        // key this reads.
        return prefs.getBoolean2(getShopId() + flag + accountId, false);
    }

    /**
     * When nothing is stored, this defaults to true. getShopScopedFlag, which uses the same key
     * shape, defaults to false.
     */
    public boolean isFlagEnabled(String flag, String email) {
        return prefs.getBoolean2(getShopId() + flag + email, true);
    }

    public void setLastUpdateTime(long lastTimeRefresh) {
        prefs.putLong("last_update_time", lastTimeRefresh);
    }

    public long getLastUpdateTime() {
       return prefs.getLong2("last_update_time", 0L);
    }

    public void setLastLocationTime(long time) {
        prefs.putLong("lastLocationTime", time);
    }

    /**
     * The default of -1 marks that no location time has been recorded.
     */
    public long getLastLocationTime() {
        return prefs.getLong2("lastLocationTime", -1L);
    }

    public void setZeroKeyValue(String value) {
        // Stores under the literal key "0", without any shop scope; the getter defaults to "0".
        prefs.putString("0",value);
    }

    public String getZeroKeyValue(){
       return prefs.getString2("0",  "0");
    }

    public void setSeed(boolean isSeed) {
        prefs.putBoolean("is_seed", isSeed);
    }

    public boolean isSeed() {
        // Reads the same is_seed key that PreferenceStore.canCreateTeam reads.
        return prefs.getBoolean2("is_seed", false);
    }

    /**
     * The stored flag is inverted: true means the pop has not been shown yet, and clearShopPopShown
     * stores false.
     */
    public boolean isShowedShopPop() {
        return prefs.getBoolean2("isShowedShopPop", true);
    }

    public void clearShopPopShown() {
        prefs.putBoolean("isShowedShopPop", false);
    }

    public void setNewMenu(String isNewMenu) {
        prefs.putString("is_new_menu", isNewMenu);
    }

    public String getIsNewMenu() {
        return prefs.getString2("is_new_menu", "");
    }

    public void setNewWxPay(String isNewWxPay) {
        prefs.putString("is_new_wx_pay", isNewWxPay);
    }

    public String getIsNewWxPay() {
        return prefs.getString2("is_new_wx_pay", "");
    }

    public void setSupplierId(String id) {
        prefs.putString("supplier_id", id);
    }

    public String getSupplierId() {
        // Forms the first part of the group update-time key below.
        return prefs.getString2("supplier_id", "");
    }

    /**
     * The key is scoped by both the supplier and the shop. Changing either one starts again from
     * 0.
     */
    public void setGroupLastUpdatedAt(long at) {
        prefs.putLong(this.getSupplierId() + this.getShopId() + "GROUP_LAST_UPDATED_ATv_1", at);//标识分组最后更新成功时间
    }

    public long getGroupLastUpdatedAt() {
        // Example: supplier "p1" and shop "s1" give "p1s1GROUP_LAST_UPDATED_ATv_1"; after logout
        // clears both, the key is just "GROUP_LAST_UPDATED_ATv_1".
        return prefs.getLong2(this.getSupplierId() + this.getShopId() + "GROUP_LAST_UPDATED_ATv_1", 0L);
    }

    public void setSupplierTitle(String supplierTitle) {
        prefs.putString("supplier_title", supplierTitle);
    }

    public String getSupplierTitle() {
        return prefs.getString2("supplier_title", "");
    }

    public void setLevelId(String id) {
        prefs.putString("level_id", id);
    }

    public String getLevelId() {
        return prefs.getString2("level_id", "");
    }

    public void setLevelName(String name) {
        prefs.putString("level_name", name);
    }

    public String getLevelName() {
        return prefs.getString2("level_name", "");
    }

    public void setLevelImg(String img) {
        prefs.putString("level_img", img);
    }

    public String getLevelImg() {
        return prefs.getString2("level_img", "");
    }


    public void setSupplierServiceAccounts(String id, String jsonStr) {
        // Scoped by shop and by the given id, joined as shop + "_supplier_service_accounts_" + id.
        prefs.putString(this.getShopId() + "_supplier_service_accounts_" + id, jsonStr);
    }

    /**
     * Defaults to the JSON text "[]" so that callers can parse the result without checking for
     * empty.
     */
    public String getSupplierServiceAccounts(String id) {
        return prefs.getString2(this.getShopId() + "_supplier_service_accounts_" + id, "[]");
    }

    public void setKeyRecommend(String keyRecommend) {
        prefs.putString("key_recommend", keyRecommend);
    }

    public String getKeyRecommend() {
        return prefs.getString2("key_recommend", "");
    }

    /**
     * The parsed list is cast to ArrayList. This holds only if the parser returns an ArrayList.
     */
    public ArrayList<String> getUserTags() {
        List<String> userTagsJson = com.alibaba.fastjson.JSON.parseArray(prefs.getString2("user_tag_arr", ""), String.class);
        // Unlike PreferenceStore.getTagList, nothing is checked or copied here, so whatever the
        // parser returns for the stored text, null included, is passed on.
        return (ArrayList<String>) userTagsJson;
    }

    public void setUserTags(ArrayList<String> tags) {
        // Written as JSON array text under user_tag_arr, the key that both getUserTags and
        // PreferenceStore.getTagList read.
        String tagsStr = com.alibaba.fastjson.JSON.toJSONString(tags);
        prefs.putString("user_tag_arr", tagsStr);
    }

    /**
     * Falls back to the h5_domain from JalvaDorConstant when no value has been stored.
     */
    public String getYlDomain() {
        String ylDomain = prefs.getString2("key_yl_domain", "");
        // An empty stored value also falls back, so storing "" brings back the h5_domain value.
        if (TextUtils.isEmpty(ylDomain)) {
            ylDomain = JalvaDorConstant.getSecretHeader().h5_domain;
        }
        return ylDomain;
    }

    /**
     * Starts a batch in PreferenceStore. clearPrefs commits it, despite its name.
     */
    public SharedPreferences.Editor wrapEditor(SharedPreferences.Editor edit) {
        // This batch lives in the shared PreferenceStore, so every ShopConfig write, logout
        // included, goes into it and stays invisible to reads until clearPrefs commits it;
        // Preference keeps a separate batch.
        return prefs.beginBatch(edit);
    }

    public void clearPrefs() {
        // Commits synchronously and closes the batch; with no batch open it does nothing.
        prefs.commitBatch();
    }

    /**
     * Resets the login state. setHasBind(2) together with the empty shop id and IM token makes
     * isLoggedIn false. Shop-scoped keys written after this point have no shop prefix, because
     * getShopId returns "".
     */
    public void logout() {
        // The steps run in this order, and clearWebCache near the end needs appContext. While a
        // wrapEditor batch is open, all of these writes wait for clearPrefs.
        setHasBind(2);
        // Values stored under the old shop prefix are not deleted; they come back when the same
        // shop id is set again.
        setShopId("");
        setImToken("");
        setKeyStartUrl("");
        // This also clears the secondary token held by TokenHolder, not only the stored passport
        // id.
        setPassportIdAndSync("");
        setShopId("");
        setNickName("");
        setAvatar("");
        setPassword("");
        setOpenid("");
        setUnionId("");
        // Stores "Bearer ", so getAccessToken is not empty after logout.
        setAccessToken("");
        setPassword("");
        setMobilePhone("");
        setKeyAuthId("");
        setAgentTokenExpire(0);

        // The tokens are cleared by storing null in agentTokenFile; the file itself stays.
        clearAgentToken();
        clearWebCache();
        // Cleared last; after this, keys scoped by supplier and shop have neither prefix.
        setSupplierId("");
    }

    public void setImToken(String imToken) {
        prefs.putString("im_token", imToken);
    }

    public String getImToken() {
        // Defaults to ""; isLoggedIn needs it to be non-empty.
        return prefs.getString2("im_token", "");
    }

    public String getAccountType() {
        // Defaults to "shop" when never set.
        return prefs.getString2("account_type", "shop");
    }

    /**
     * Read-modify-write of the whole domain-to-token map. Two callers running at the same time
     * could each write back a map that lacks the other's entry.
     */
    public void putAgentToken(Context context, String cur_domain, String mange_access_token) {
        Map<String, String> tokenMap = null;
        Serializable ser = readSerializable(context, "agentTokenFile");
        if (ser != null) {
            // The cast is unchecked, so a file that holds something other than a map throws
            // ClassCastException here. After clearAgentToken the stored object is null, so the
            // first put starts a new map with one entry.
            tokenMap = (Map<String, String>) ser;
        } else {
            tokenMap = new HashMap<String, String>();
        }
        tokenMap.put(cur_domain, mange_access_token);
        // The whole map is written back, and the success flag is ignored.
        writeSerializable(context, (Serializable) tokenMap, "agentTokenFile");
    }

    /**
     * Returns null when no map is stored or the domain has no entry.
     */
    public String getAgentToken(Context context, String cur_domain) {
        Serializable ser = readSerializable(context, "agentTokenFile");
        if (ser != null) {
            Map<String, String> tokenMap = (Map<String, String>) ser;
            // An unknown domain returns null, the same as when no map is stored.
            return tokenMap.get(cur_domain);
        }
        return null;
    }

    public void setKeyAuthId(String authId) {
        prefs.putString("key_auth_id", authId);
    }

    public String getKeyAuthId() {
        return prefs.getString2("key_auth_id", "");
    }

    public void setKeyFind(String keyFind) {
        prefs.putString("key_find", keyFind);
    }

    public String getKeyFind() {
        return prefs.getString2("key_find", "");
    }

    public int getRealTimeSearch() {
        // Reads the key that both setRealTimeSearch and setRealTimeSearchFlag write; defaults to
        // 0.
        return prefs.getInt2("realTimeSearch", 0);
    }

    public void setRealTimeSearch(int enabled) {
        prefs.putInt("realTimeSearch", enabled);
    }

    public void setWechatPicShareMode(int mode) {
        prefs.putInt("wechat_pic_share_mode", mode);
    }

    public int getQiyuOpen() {
        return prefs.getInt2("qiyuOpen", 0);
    }

    public void setQiyuOpen(int enabled) {
        prefs.putInt("qiyuOpen", enabled);
    }

    public String getQiyuTitle() {
        // The default is a single space, which TextUtils.isEmpty does not count as empty.
        return prefs.getString2("qiyuTitle", " ");
    }

    public void setQiyuTitle(String title) {
        prefs.putString("qiyuTitle", title);
    }

    public int getWeChatShareHide() {
        // This and the other share-hide switches default to 0 when unset.
        return prefs.getInt2("weChatShareHide", 0);
    }

    public void setWeChatShareHide(int enabled) {
        prefs.putInt("weChatShareHide", enabled);
    }

    public int getWeiboShareHide() {
        return prefs.getInt2("weiboShareHide", 0);
    }

    public void setWeiboShareHide(int enabled) {
        prefs.putInt("weiboShareHide", enabled);
    }

    public int getQqShareHide() {
        return prefs.getInt2("qqShareHide", 0);
    }

    public void setQqShareHide(int enabled) {
        prefs.putInt("qqShareHide", enabled);
    }

    public int getDistributorLeader() {
        return prefs.getInt2("is_distributor_leader", 0);
    }

    public void setDistributorLeader(int isDistributorLeader) {
        prefs.putInt("is_distributor_leader", isDistributorLeader);
    }

    public String getHelpUrl() {
        // Falls back to a built-in help address when unset; getStarUrl below does the same with
        // its own address.
        return prefs.getString2("help_url", "http://www.vendor.example/help/");
    }

    public void setHelpUrl(String url) {
        prefs.putString("help_url", url);
    }

    public String getStarUrl() {
        return prefs.getString2("star_url", "http://www.sandbox.vendor.example");
    }

    public void setMaifouDomain(String domain) {
        prefs.putString("maifou_domain", domain);
    }

    public String getMaifouDomain() {
        return prefs.getString2("maifou_domain", "");
    }

    public void setLoginPhone(String loginPhone) {
        // Logout does not clear this, unlike mobile_phone.
        prefs.putString("login_phone", loginPhone);
    }

    public String getLoginPhone() {
        return prefs.getString2("login_phone", "");
    }


    public void setNoRegisterComplete(int isRegisterComplete) {
        prefs.putInt("no_register_complete", isRegisterComplete);
    }

    public int getNoRegisterComplete() {
        return prefs.getInt2("no_register_complete", 0);
    }

    public void setDeleteTime(long deleteTime) {
        prefs.putLong("key_delete_time", deleteTime);
    }

    public long getDeleteTime() {
        return prefs.getLong2("key_delete_time", 0L);
    }

    public void clearWebCache() {
        // The sync manager is created before CookieManager is used, which older platform versions
        // require.
        CookieSyncManager.createInstance(appContext);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie in the app's WebView cookie store, whatever its domain.
        cookieManager.removeAllCookie();
        // appContext, not a caller's context, decides which databases and folders are cleared.
        clearWebData(appContext);

    }

    /**
     * Removes the WebView databases and cache folders. Database failures are logged and the folder
     * cleanup still runs.
     */
    public void clearWebData(Context context){
        try{
            // deleteDatabase returns false for a database that does not exist instead of throwing.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        }catch (Exception e){
            e.printStackTrace();
        }
        // One folder sits under the files directory and the other under the cache directory.
        File fileCache = new File(context.getFilesDir().getAbsolutePath()+"/webcache");
        File fileCache2 = new File(context.getCacheDir().getAbsolutePath()     + "/webviewCache");
        // Each folder is deleted only if it exists.
        if (fileCache2.exists()) {
            FileUtils2.delete(fileCache2);
        }
        if (fileCache.exists()) {
            FileUtils2.delete(fileCache);
        }
    }


    /**
     * Same list as addSearchHistory: at most 10 keys, oldest first, shown newest first.
     */
    public static void saveSearchHistory(String searchKey) {
        addSearchHistory(searchKey);
    }

    /**
     * A reseller's b_id is its shop id.
     */
    public String getBId() {
        return getShopId();
    }

    public String getPassport_id() {
        // Alias of getPassportId.
        return getPassportId();
    }

    /**
     * The passport of the logged-in user, who buys for himself.
     */
    public String getCurrentPassport_id() {
        return getPassportId();
    }

    /**
     * Host of the H5 pages (agreements, apps), the yl domain.
     */
    public String getMainDomain() {
        return getYlDomain();
    }

    public String getWebDomain() {
        // Returns the same value as getMainDomain, since both come from getYlDomain.
        return getYlDomain();
    }

    public int getTeamMode() {
        return prefs.getInt2("team_mode", 0);
    }

    public int getUserRole() {
        return prefs.getInt2("user_role", 0);
    }

    public int getOperationMode() {
        // Reads the same key as PreferenceStore.getPlatformType; defaults to 0.
        return prefs.getInt2("operation_mode", 0);
    }

    /**
     * The real-time search switch from the version info; the same key getRealTimeSearch reads.
     */
    public void setRealTimeSearchFlag(int enabled) {
        prefs.putInt("realTimeSearch", enabled);
    }

    /**
     * Marks, for the current passport, that the notice shown after a successful payment was
     * checked.
     */
    public void setPaySuccessNoticeChecked(boolean checked) {
        // Example: passport "p7" gives "p7pay_success_notice_checked". After logout the passport
        // id is "", and the key is just "pay_success_notice_checked".
        prefs.putBoolean(getPassportId() + "pay_success_notice_checked", checked);
    }

}
