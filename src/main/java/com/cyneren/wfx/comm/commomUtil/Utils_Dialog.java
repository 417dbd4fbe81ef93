/*
 * Shows AlertDialogs that are built and shown in one call. The ShowTips overloads with listeners
 * all lead to ShowTips1, which adds a positive and a negative button. Nothing is returned, so
 * callers can react only through the listeners they pass.
 */
package com.cyneren.wfx.comm.commomUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Small alert dialogs: a notice with one button, and confirmations with OK and cancel.
 */
public class Utils_Dialog {

    /**
     * A notice with a single "确定" button that closes it.
     */
    public static void ShowTips(Context context, String message) {
        // A null listener makes the button simply close the dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * "提示" with "确定" (ok) and "取消" (cancel); either button closes the dialog after its
     * listener ran.
     */
    public static void ShowTips(Context context, String message, DialogInterface.OnClickListener ok,
                                DialogInterface.OnClickListener cancel) {
        // Fills in the fixed title and button texts and passes both listeners through unchanged.
        ShowTips(context, "提示", message, "确定", "取消", ok, cancel);
    }

    public static void ShowTips(Context context, String title, String message, String okText, String cancelText,
                                DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // The String message is passed on as a CharSequence, so plain and styled messages share
        // one builder.
        ShowTips1(context, title, message, okText, cancelText, ok, cancel);
    }

    /**
     * As ShowTips, with a styled message (e.g. from Html.fromHtml).
     */
    public static void ShowTips1(Context context, String title, CharSequence message, String okText, String cancelText,
                                 DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // context must be able to show a window, normally an Activity. Either listener may be
        // null, and AlertDialog closes itself after a button's listener runs.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, ok)
                .setNegativeButton(cancelText, cancel)
                .show();
    }

    /**
     * Tells that the pictures were saved to the album and the text was copied.
     */
    public static void ShowCopyCompleteDialog(Context context) {
        // All texts are fixed, and the only button just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("保存图文")
                .setMessage("图片已保存至相册,文字已复制")
                .setPositiveButton("知道了", null)
                .show();
    }
}
