/*
 * Sets the activity window's status bar through window flags and decor view system UI flags, each
 * method acting directly on the current window. setDefaultImmersiveMode colours the bar and then
 * hands the icon colour to setCommonStatusBarDarkMode. setStatusBarTransparent gives a different
 * look, in which content extends under the bar.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look: colour, transparency and dark or light icons.
 */
public class ImmersiveModeUtil {

    /**
     * The default look of every screen: a white status bar with dark icons (Android 6 and later;
     * older versions keep the system bar).
     */
    public static void setDefaultImmersiveMode(Activity activity) {
        // Light status bar icons exist only from Android 6 (API 23), so older versions return
        // without touching the window.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar ignores setStatusBarColor, so that flag is cleared and the
        // window is told to draw the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        setCommonStatusBarDarkMode(activity, true);
    }

    /**
     * dark true shows dark status bar icons (for a light background), false light icons (Android 6
     * and later). A null activity, e.g. a detached fragment's, is ignored.
     */
    public static void setCommonStatusBarDarkMode(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The current flags are read and only one bit is changed, so other system UI flags already
        // set survive, such as the layout flags from setStatusBarTransparent.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Lets the content draw under a transparent status bar (Android 5 and later; translucent on
     * Android 4.4).
     */
    public static void setStatusBarTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content start at the very top, under the bar, and
            // LAYOUT_STABLE keeps the insets fixed as bars show and hide. The screen's own top
            // content must then leave room for the bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
