/*
 * Answers network-state questions by passing the context straight to the matching ErrorUtils check
 * and returning its result unchanged; the class keeps no state.
 */
package com.jalvador.comm;

import android.content.Context;

/**
 * Network checks of the older request layer.
 */
public class JalvadorUtil {

    public static boolean isNetworkConnected(Context context) {
        return ErrorUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return ErrorUtils.isNetworkAvailable(context);
    }
}
