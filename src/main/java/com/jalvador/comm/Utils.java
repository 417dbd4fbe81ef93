/*
 * Forwards the version-name lookup to DeviceUtil for callers that use this class.
 */
package com.jalvador.comm;

import android.content.Context;

/**
 * App facts for the older screens.
 */
public class Utils {

    public static String getVersionName(Context context) {
        return DeviceUtil.getVersionName(context);
    }
}
