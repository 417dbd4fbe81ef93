/*
 * Reads the display metrics through the activity's window manager and returns them as a
 * two-element array.
 */
package com.app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Device facts.
 */
public class Utils_Hardware {

    /**
     * Screen width and height in pixels.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Index 0 holds the width and index 1 the height.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
