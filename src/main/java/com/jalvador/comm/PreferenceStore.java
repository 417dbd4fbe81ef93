/*
 * Wraps the default SharedPreferences with typed puts and reads, plus a few fixed-key profile
 * getters. Every put asks editor() for the open batch or a fresh editor, writes one value and
 * calls done(). done() applies a fresh editor at once and leaves the batch for commitBatch. Reads
 * always go to the preferences, so batched values stay invisible until commitBatch. A static
 * instance serves ShopConfig, while Preference builds a second one with its own batch.
 */
package com.jalvador.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's key-value store (the default shared preferences) behind ShopConfig, plus the few
 * profile values some screens read from it directly. Writes are applied at once, unless a batch
 * started with beginBatch is open; commitBatch then writes them together.
 */
public class PreferenceStore {

    /**
     * Set only by getInstance(Context); the no-argument getInstance returns null until that has
     * run.
     */
    private static PreferenceStore instance;

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * The open batch editor, or null; every method that reads or writes it is synchronized on this
     * store.
     */
    private SharedPreferences.Editor batch;

    PreferenceStore(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The store of this application context; a new one when the application changed.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The comparison is by identity. A different application context replaces the instance and
        // any batch it held. ShopConfig.getInstance calls this on every use, so it normally gets
        // back the same store.
        if (instance == null || instance.context != appContext) {
            instance = new PreferenceStore(appContext);
        }
        return instance;
    }

    /**
     * The store opened by ShopConfig.
     */
    public static PreferenceStore getInstance() {
        return instance;
    }

    /**
     * Opens a batch on the given editor, or on a new one for null.
     */
    public synchronized SharedPreferences.Editor beginBatch(SharedPreferences.Editor editor) {
        // An open batch is replaced, not committed, so a later commitBatch writes only the newer
        // editor's puts.
        batch = editor != null ? editor : preferences.edit();
        return batch;
    }

    public synchronized void commitBatch() {
        if (batch != null) {
            // commit writes synchronously and its success flag is ignored; the batch is cleared
            // either way.
            batch.commit();
            batch = null;
        }
    }

    private synchronized SharedPreferences.Editor editor() {
        // Outside a batch each put gets its own editor, which is applied right after its one
        // value.
        return batch != null ? batch : preferences.edit();
    }

    private synchronized void done(SharedPreferences.Editor editor) {
        // An editor that is the batch is left open. Any other is applied, which updates memory at
        // once and writes the file in the background.
        if (editor != batch) {
            editor.apply();
        }
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = editor();
        editor.putString(key, value);
        done(editor);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = editor();
        editor.putInt(key, value);
        done(editor);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = editor();
        editor.putLong(key, value);
        done(editor);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = editor();
        editor.putBoolean(key, value);
        done(editor);
    }

    public String getString2(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt2(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong2(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean2(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Reads the same unscoped shop_id key that ShopConfig.setShopId writes.
     */
    public String getShopId() {
        return getString2("shop_id", "");
    }

    public String getPassportId() {
        return getString2("passport_id", "");
    }

    public String getNickname() {
        return getString2("nick_name", "");
    }

    public String getAvatarUrl() {
        return getString2("avatar", "");
    }

    /**
     * The user's tags (t_protected, t_unprotected, ...); empty when none are stored.
     */
    public ArrayList<String> getTagList() {
        List<String> tags = JSON.parseArray(getString2("user_tag_arr", ""), String.class);
        // Copying into a new ArrayList gives a mutable list whatever list type the parser returns,
        // and a null result becomes an empty list.
        return tags == null ? new ArrayList<String>() : new ArrayList<String>(tags);
    }

    /**
     * The bottom banner ad (JSON with url and slogan), as ShopConfig.getBannerAdInfo.
     */
    public String getAdConfig() {
        return getString2("banner_ad_info", "");
    }

    /**
     * The customer-service groups (JSON with consulting_group_id, team_group_id), as
     * ShopConfig.getCustomerServiceInfo.
     */
    public String getServiceGroupConfig() {
        return getString2("customer_service_info", "");
    }

    /**
     * The operation mode of the platform, as ShopConfig.getOperationMode.
     */
    public int getPlatformType() {
        return getInt2("operation_mode", 0);
    }

    /**
     * Seed accounts may open a new team.
     */
    public boolean canCreateTeam() {
        return getBoolean2("is_seed", false);
    }
}
