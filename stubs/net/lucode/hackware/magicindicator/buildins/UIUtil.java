package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/**
 * Part of the stand-in for MagicIndicator (JitPack only, not served by any registry): unit
 * conversion used when building indicators.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /** dp to whole pixels for the context's screen density, rounded to nearest. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
