/*
 * Forwards show and dismiss calls to LoadingDialogManager's single instance, reordering the
 * arguments to message then context. The controller holds no dialog of its own, so its lazily
 * created instance carries no state beyond the older calling style.
 */
package com.jalvador.comm;

import android.content.Context;

/**
 * The loading dialog as the older screens call it; the same dialog as LoadingDialogManager's.
 */
public class LoadingDialogController {

    private static LoadingDialogController instance;

    public static synchronized LoadingDialogController getInstance() {
        if (instance == null) {
            instance = new LoadingDialogController();
        }
        return instance;
    }

    public void showProgressDialog(String msg, Context context) {
        LoadingDialogManager.getInstance().show(msg, context);
    }

    public void dismissProgressDialog() {
        LoadingDialogManager.getInstance().dismiss();
    }
}
