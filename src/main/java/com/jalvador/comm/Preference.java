package com.jalvador.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed get/put on the app's default shared preferences, the store PreferenceUtil works on (the
 * same one ShopConfig uses). Writes are applied at once, unless an editor was handed in with
 * withEditor; commitAndClearEditor then writes them together.
 */
public class Preference {

    private static Preference instance;

    private final Context context;
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private Preference(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The preferences of this application context; new ones when the application changed.
     */
    public static synchronized Preference getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new Preference(appContext);
        }
        return instance;
    }

    /**
     * Collects the following puts in the given editor (a new one for null).
     */
    public synchronized SharedPreferences.Editor withEditor(SharedPreferences.Editor editor) {
        this.editor = editor != null ? editor : preferences.edit();
        return this.editor;
    }

    public synchronized void commitAndClearEditor() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    private synchronized void write(String key, Object value) {
        SharedPreferences.Editor e = editor != null ? editor : preferences.edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else {
            e.putString(key, (String) value);
        }
        if (e != editor) {
            e.apply();
        }
    }

    public void put(String key, String value) {
        write(key, value);
    }

    public void put(String key, int value) {
        write(key, value);
    }

    public void put(String key, long value) {
        write(key, value);
    }

    public void put(String key, boolean value) {
        write(key, value);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
