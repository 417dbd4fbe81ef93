/*
 * Thin wrappers that look up colours and strings through the given context. A missing resource id
 * throws the platform's Resources.NotFoundException, and the formatted form fills the string's
 * placeholders from args.
 */
package com.jalvador.comm;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ResourceUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getString(Context context, int stringRes) {
        return context.getString(stringRes);
    }

    public static String getFormattedString(Context context, int stringRes, Object... args) {
        return context.getString(stringRes, args);
    }
}
