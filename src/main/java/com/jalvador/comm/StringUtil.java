/*
 * Emptiness and blankness checks, both built on StringUtils.isEmpty.
 */
package com.jalvador.comm;

/**
 * String checks of the older screens.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * True also for text made only of white space.
     */
    public static boolean isBlank(CharSequence str) {
        // Null returns true before toString runs; trim drops characters up to space.
        return isEmpty(str) || str.toString().trim().length() == 0;
    }
}
