package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the UTDID library's device-id store (shipped inside the Alipay/Umeng jars, not served
 * by any registry): keeps the device id in the app's SharedPreferences.
 */
public class UtdidStore {

    private static final String PREFS = "utdid2";
    private static final String KEY = "utdid";

    /** The stored record, or null while no id has been stored. */
    public static UtdidRecord getRecord(Context context) {
        String utdid = prefs(context).getString(KEY, null);
        return utdid == null ? null : new UtdidRecord(utdid);
    }

    static void putUtdid(Context context, String utdid) {
        prefs(context).edit().putString(KEY, utdid).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
