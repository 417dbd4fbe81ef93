package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the JPush Android client (not served by any registry). No push service is
 * contacted: init has nothing to start and setAliasAndTags answers on the main thread as for a
 * device that registered, with code 0, or with JPush's error code when the alias or a tag is not
 * valid (6001 both null, 6003/6005 bad characters, 6004/6006 over 40 bytes, 6007 over 100 tags,
 * 6008 over 1K bytes in all).
 */
public class JPushInterface {
    private static final Pattern VALID = Pattern.compile("[0-9A-Za-z_\\u4e00-\\u9fa5]+");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Nothing to start here: there is no push connection. */
    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        final int code = check(alias, tags);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, alias, tags);
            }
        });
    }

    private static int check(String alias, Set<String> tags) {
        if (alias == null && tags == null) {
            return 6001;
        }
        int total = 0;
        if (alias != null && alias.length() > 0) {
            if (!VALID.matcher(alias).matches()) {
                return 6003;
            }
            int bytes = alias.getBytes(UTF8).length;
            if (bytes > 40) {
                return 6004;
            }
            total += bytes;
        }
        if (tags != null) {
            if (tags.size() > 100) {
                return 6007;
            }
            for (String tag : tags) {
                if (tag == null || !VALID.matcher(tag).matches()) {
                    return 6005;
                }
                int bytes = tag.getBytes(UTF8).length;
                if (bytes > 40) {
                    return 6006;
                }
                total += bytes;
            }
        }
        return total > 1024 ? 6008 : 0;
    }
}
