package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's alias/tag result callback (JPush client SDK, not served by any registry).
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
