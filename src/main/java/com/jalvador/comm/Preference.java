/*
 * Gives the older screens typed put and get calls that pass unchanged to a private
 * PreferenceStore. That store is built with the package constructor and not taken from
 * PreferenceStore.getInstance, so it has its own batch state. An editor opened here collects only
 * puts made through this object, apart from ShopConfig's batch. Both still read and write the same
 * default shared preferences.
 */
package com.jalvador.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get/put on the app's default shared preferences, the store PreferenceUtil works on (the
 * same one ShopConfig uses), handed on to a PreferenceStore of its own. Writes are applied at once,
 * unless an editor was handed in with withEditor; commitAndClearEditor then writes them together.
 */
public class Preference {

    private static Preference instance;

    /**
     * Kept so the next getInstance argument can be compared against it.
     */
    private final Context context;
    private final PreferenceStore store;

    private Preference(Context context) {
        this.context = context;
        this.store = new PreferenceStore(context);
    }

    /**
     * The preferences of this application context; new ones when the application changed.
     */
    public static synchronized Preference getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The comparison is by identity; a new instance replaces the old one along with any batch
        // it had open, which commitAndClearEditor on the new instance will not commit.
        if (instance == null || instance.context != appContext) {
            instance = new Preference(appContext);
        }
        return instance;
    }

    /**
     * Collects the following puts in the given editor (a new one for null).
     */
    public SharedPreferences.Editor withEditor(SharedPreferences.Editor editor) {
        // The editor is returned so a caller can also put into it directly; until
        // commitAndClearEditor runs, its puts are not visible to get.
        return store.beginBatch(editor);
    }

    public void commitAndClearEditor() {
        // Uses commit, so the write finishes before this returns; with no open batch it does
        // nothing.
        store.commitBatch();
    }

    public void put(String key, String value) {
        store.putString(key, value);
    }

    public void put(String key, int value) {
        store.putInt(key, value);
    }

    public void put(String key, long value) {
        store.putLong(key, value);
    }

    public void put(String key, boolean value) {
        store.putBoolean(key, value);
    }

    public String get(String key, String defValue) {
        // Reads go straight to the preferences and never to the batch.
        return store.getString2(key, defValue);
    }

    public int get(String key, int defValue) {
        return store.getInt2(key, defValue);
    }

    public long get(String key, long defValue) {
        return store.getLong2(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return store.getBoolean2(key, defValue);
    }
}
