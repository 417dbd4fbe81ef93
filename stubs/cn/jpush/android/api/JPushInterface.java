package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the JPush Android client (not served by any registry). No push service is
 * contacted: init has nothing to start and setAliasAndTags answers on the main thread as for a
 * device that registered (code 0).
 */
public class JPushInterface {

    /** Nothing to start here: there is no push connection. */
    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
