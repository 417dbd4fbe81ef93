/*
 * Keeps at most one LoadingDialog, tied to the activity that showed it, in the two fields dialog
 * and dialogContext. show and dismiss first move to the main thread when needed, and only then
 * read and change those fields, so no locking is used on them. show reuses the dialog for the same
 * activity and replaces it for another one. dismiss closes it if it is still visible and clears
 * both fields.
 */
package com.jalvador.comm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvador.view.widget.LoadingDialog;

/**
 * The one loading dialog of the app: show() puts it on the given screen (replacing one left on
 * another screen), dismiss() takes it away. Both may be called from any thread; off the main
 * thread they are handed to it, in the order they were called.
 */
public class LoadingDialogManager {

    private static LoadingDialogManager instance;

    private LoadingDialog dialog;
    private Context dialogContext;

    public static synchronized LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    /**
     * Shows the message on the screen. Only an activity that is not finishing can hold a dialog;
     * for any other context nothing is shown.
     */
    public void show(final String msg, final Context context) {
        // A call made on the main thread runs at once; calls from other threads are queued on the
        // main looper and run again there with the same arguments.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg, context);
                }
            });
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Example: a dialog left on activity A followed by a show for activity B first closes and
        // forgets A's dialog, so the code below builds a new one for B.
        if (dialog != null && dialogContext != context) {
            dismiss();
        }
        if (dialog == null) {
            dialog = new LoadingDialog(context, 0);
            dialogContext = context;
        }
        // For the same activity the existing dialog is reused and only its message changes.
        dialog.showMsg(msg);
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (dialog != null) {
            // dialogContext is only ever set from an Activity in show, which is what makes this
            // cast hold; a destroyed activity's dialog is not dismissed, but it is still
            // forgotten.
            if (dialog.isShowing() && !((Activity) dialogContext).isDestroyed()) {
                dialog.dismiss();
            }
            dialog = null;
            dialogContext = null;
        }
    }
}
