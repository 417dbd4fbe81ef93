/*
 * Shows a centred, non-cancelable prompt telling the user to finish payment in the opened payment
 * app, with a 遇到问题 button and an 已完成 button that report to an OnPayButtonClickListener. The dialog
 * is built lazily by getDialog on the first show or postShow and then cached, so later calls reuse
 * the same instance and its buttons.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnDismissListener;

/**
 * 第三方支付提示框
 */
public class PayDialog {
    private Context ctx;

    private DialogPlus mDialog;


    public PayDialog(Context ctx) {
        this.ctx = ctx;
    }

    public void setOnPayButtonClickListener(OnPayButtonClickListener onPayButtonClickListener) {
        this.onPayButtonClickListener = onPayButtonClickListener;
    }

    private OnPayButtonClickListener onPayButtonClickListener;

    /**
     * Returns the cached dialog if there is one. Otherwise it inflates the common dialog layout,
     * wires cancel and dismiss callbacks that only log, relabels the message and both buttons, and
     * stores the result in mDialog.
     */
    private DialogPlus getDialog() {
        if (mDialog != null) {
            return mDialog;
        }
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View customView = inflater.inflate(R.layout.layout_dialog_common, null);
        mDialog = DialogPlus.newDialog(ctx).setContentHolder(new ViewHolder(customView))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        Logger.error("PayDialog", "oncancel");
                    }
                }).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        Logger.error("PayDialog", "onDismiss");
                    }
                })
                .create();

        TextView tv_thirdpay_cancel = (TextView) customView.findViewById(R.id.dialog_cancel_text);
        TextView tv_thirdpay_finish = (TextView) customView.findViewById(R.id.dialog_confirm_text);
        TextView dialog_msg_tv = (TextView) customView.findViewById(R.id.dialog_message);
        dialog_msg_tv.setText("请您在新打开的支付APP中完成支付");
        tv_thirdpay_cancel.setText("遇到问题");
        tv_thirdpay_finish.setText("已完成");
        tv_thirdpay_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the dialog was built still
                // receives the event; the dialog is dismissed whether or not a listener exists.
                if (onPayButtonClickListener != null) {
                    onPayButtonClickListener.onPayCancelClick();
                }
                mDialog.dismiss();
            }
        });

        tv_thirdpay_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the cancel button, confirming leaves the dialog open; the listener or
                // caller must call dismiss.
                if (onPayButtonClickListener != null) {
                    onPayButtonClickListener.onPayConfirmClick();
                }
            }
        });
        return mDialog;
    }

    public void postShow() {
        getDialog().show();
    }

    public void show() {
        getDialog().show();
    }

    /**
     * mDialog is only assigned in getDialog, so this relies on show or postShow having run first.
     */
    public void dismiss() {
        mDialog.dismiss();
    }

    public interface OnPayButtonClickListener {
        void onPayCancelClick();

        void onPayConfirmClick();
    }
}
