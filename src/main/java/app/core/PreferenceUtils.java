/*
 * Reads and writes single string values in named, app-private SharedPreferences files.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceUtils {

    public static String getPreference(Context context,String file,String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, "");
        // Missing keys and stored nulls both come back as an empty string, so callers never
        // receive null.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    public static void putPreference(Context context,String file,String key,String value) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // apply writes to disk asynchronously, but a read made right afterwards still sees the
            // new value from memory.
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
