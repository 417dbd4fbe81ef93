/*
 * Resource toasts resolve their text and then share showTextToast's checks and thread dispatch.
 */
package com.jalvador.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short toasts. Callers on other threads (request callbacks, interceptors) are served on
 * the main thread.
 */
public class Toaster {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showTextToast(final Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Already on the main thread: show at once instead of posting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            // Toast.makeText needs a looper thread, so work from other threads is posted to the
            // main one.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showResourceToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // The resolved text still goes through the empty-text check.
        showTextToast(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        showTextToast(context, text);
    }
}
