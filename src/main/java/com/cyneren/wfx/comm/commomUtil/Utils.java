/*
 * Extends com.cyneren.wfx.comm.Utils so callers of this class also reach its static helpers, and
 * adds small UI and input helpers. Every method is static. The only shared state is lastClickTime,
 * which isFastDoubleClick reads and updates under the class lock.
 */
package com.cyneren.wfx.comm.commomUtil;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * The common helpers of com.cyneren.wfx.comm.Utils (inherited) plus toasts, dp conversion,
 * keyboard hiding, double-click guard and phone number checks.
 */
public class Utils extends com.cyneren.wfx.comm.Utils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * A landline: optional area code 0xx or 0xxx (with or without "-") and a 7 or 8 digit number.
     */
    private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");

    /**
     * Time of the last accepted click in milliseconds. It starts at 0, so the first call is always
     * accepted.
     */
    private static long lastClickTime;

    public static void showToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, double dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before the cast truncates. For example, 15dp at
        // density 1.5 gives 22.5 + 0.5 = 23px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view and a window token, so any other context does
        // nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view's token still identifies the window, so the
            // keyboard can still be hidden.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * True for a call within 1000 ms of the last accepted one (a rejected call does not move the
     * time), e.g. calls at 0, 400 and 1200 ms give false, true, false.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Requiring 0 < timeD also accepts a call if the clock moved backwards, since timeD is
        // then negative.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Screen width and height in pixels.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Index 0 holds the width and index 1 the height.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobiles) {
        // Null is rejected before matching, and an empty string simply fails the pattern.
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    public static boolean isTelNO(String tel) {
        // For example, 010-12345678, 01012345678 and 12345678 all match, since both the area code
        // and the dash are optional.
        return tel != null && TEL.matcher(tel).matches();
    }
}
