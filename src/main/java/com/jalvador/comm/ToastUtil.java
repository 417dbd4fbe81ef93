/*
 * Forwards message toasts to Toaster, by text or resource id, so they share its null and thread
 * handling.
 */
package com.jalvador.comm;

import android.content.Context;

/**
 * Toasts of the older screens; shown through Toaster.
 */
public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        Toaster.showTextToast(context, msg);
    }

    public static void showMessage(Context context, int resId) {
        Toaster.showResourceToast(context, resId);
    }
}
