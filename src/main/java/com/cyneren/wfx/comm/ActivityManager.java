/*
 * Both methods only forward to AppManager, so an activity added here can be removed or finished
 * through AppManager and the other way round.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;

/**
 * The older screens' name for the open-activity list; it is the same list as AppManager's.
 */
public class ActivityManager {

    public static void putActivitys(Activity activity) {
        AppManager.addActivity(activity);
    }

    public static void removeActivity(Activity activity) {
        AppManager.removeActivity(activity);
    }
}
