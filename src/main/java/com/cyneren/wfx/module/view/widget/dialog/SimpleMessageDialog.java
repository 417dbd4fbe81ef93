/*
 * A reusable two-button message dialog whose style, layout, button titles, cancelability and click
 * listener are set through chained setters before showDialogWithMessage builds and shows it. Unset
 * options are replaced with defaults when the dialog is shown. Both buttons dismiss the dialog
 * first and then call the listener, if one is set. Only the most recently shown Dialog is kept,
 * and dismissDiaLog acts on that one.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;

public class SimpleMessageDialog {
    /**
     * Replaced on every showDialogWithMessage call, so dismissDiaLog reaches only the latest
     * dialog and does nothing before the first show.
     */
    private Dialog simpleMessageDialog;
    /**
     * -1 is the "not set" marker for both resource fields; showDialogWithMessage swaps it for the
     * built-in style or layout.
     */
    private static final int DEFAULT_DIALOG_STYLE = -1;
    private static final int DEFAULT_CONTENT_VIEW_STYLE = -1;
    private int dialog_style = DEFAULT_DIALOG_STYLE;
    private int content_view_res = DEFAULT_CONTENT_VIEW_STYLE;
    /**
     * Drives three behaviours together: back-key cancel, touch-outside cancel, and whether the
     * search key is swallowed.
     */
    private boolean cancelable = true;
    private String ok_title;
    private String cancel_title;
    private OnButtonsClickListener onButtonsClickListener;


    public interface OnButtonsClickListener {
        public void onOk();

        public void onCancel();
    }

    public SimpleMessageDialog() {

    }

    public void dismissDiaLog() {
        if (simpleMessageDialog != null) {
            simpleMessageDialog.dismiss();
        }
    }

    public String getOk_title() {
        return ok_title;
    }


    public String getCancel_title() {
        return cancel_title;
    }

    public int getContent_view_res() {
        return content_view_res;
    }

    public int getDialog_style() {
        return dialog_style;
    }

    public OnButtonsClickListener getOnButtonsClickListener() {
        return onButtonsClickListener;
    }

    public SimpleMessageDialog setCancel_title(String cancel_title) {
        this.cancel_title = cancel_title;
        return this;
    }

    public SimpleMessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public SimpleMessageDialog setContent_view_res(int content_view_res) {
        this.content_view_res = content_view_res;
        return this;
    }

    public SimpleMessageDialog setDialog_style(int dialog_style) {
        this.dialog_style = dialog_style;
        return this;
    }

    public SimpleMessageDialog setOk_title(String ok_title) {
        this.ok_title = ok_title;
        return this;
    }

    public SimpleMessageDialog setOnButtonsClickListener(OnButtonsClickListener onButtonsClickListener) {
        this.onButtonsClickListener = onButtonsClickListener;
        return this;
    }


    /**
     * Defaults are written back into the fields, so the getters return the resolved values after
     * the first show. For example, if setDialog_style is never called, dialog_style moves from -1
     * to R.style.comm_dialog_style and stays there. An empty title such as "" counts as unset. A
     * custom layout must contain the five ids looked up below, with the two buttons as
     * LinearLayouts, or the casts and setText calls fail.
     */
    public Dialog showDialogWithMessage(final Activity activity, String message) {
        if (dialog_style == DEFAULT_DIALOG_STYLE) {
            dialog_style = R.style.comm_dialog_style;
        }
        if (content_view_res == DEFAULT_CONTENT_VIEW_STYLE) {
            content_view_res = R.layout.layout_dialog_common;
        }
        if (TextUtils.isEmpty(ok_title)) {
            ok_title = "确定";
        }
        if (TextUtils.isEmpty(cancel_title)) {
            cancel_title = "取消";
        }

        // Inflating with a null parent means the layout's root layout params are not applied until
        // setContentView attaches it.
        simpleMessageDialog = new Dialog(activity, dialog_style);
        View view = activity.getLayoutInflater().inflate(content_view_res, null);
        simpleMessageDialog.setContentView(view);
        TextView dialog_cancel_text = (TextView) view.findViewById(R.id.dialog_cancel_text);
        TextView dialog_confirm_text = (TextView) view.findViewById(R.id.dialog_confirm_text);
        TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        dialog_message.setText(message);
        dialog_cancel_text.setText(cancel_title);
        dialog_confirm_text.setText(ok_title);

        LinearLayout dialog_cancle_button = (LinearLayout) view.findViewById(R.id.dialog_cancle_button);
        LinearLayout dialog_confirm_button = (LinearLayout) view.findViewById(R.id.dialog_confirm_button);

        dialog_cancle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closed.
                dismissDiaLog();
                if (getOnButtonsClickListener() != null) {
                    onButtonsClickListener.onCancel();
                }
            }
        });

        dialog_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDiaLog();
                if (getOnButtonsClickListener() != null) {
                    onButtonsClickListener.onOk();
                }
            }
        });

        simpleMessageDialog.setCanceledOnTouchOutside(cancelable);
        simpleMessageDialog.setCancelable(cancelable);
        simpleMessageDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Applies only when cancelable is false, so a non-cancelable dialog cannot be
                // closed by the search key either.
                if (keyCode == KeyEvent.KEYCODE_SEARCH && !cancelable) {
                    return true;// 即不让搜索键起作用
                }
                return false;
            }
        });
        // Showing a dialog over an activity that is finishing can fail, so the dialog is built but
        // not shown in that case; it is still returned.
        if (!activity.isFinishing()) {
            simpleMessageDialog.show();
        }

        return simpleMessageDialog;
    }


}
