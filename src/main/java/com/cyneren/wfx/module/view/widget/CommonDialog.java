/*
 * Wraps a DialogPlus box with a fixed message and two buttons; it is built on the first show or
 * postShow and reused afterwards. Both buttons report through OnPayButtonClickListener. The cancel
 * button also closes the dialog, while the confirm button leaves closing to the caller through
 * dismiss.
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
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

public class CommonDialog {

    private DialogPlus mDialog;
    private Context ctx;
    private OnPayButtonClickListener onPayButtonClickListener;

    public CommonDialog(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Caches the built dialog, so the layout is inflated and the click handlers attached only once
     * per CommonDialog.
     */
    private DialogPlus getDialog() {
        if (mDialog != null) return mDialog;

        View contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_dialog_common, null);
        // Not cancelable, so a back press or an outside touch does not close it; the cancel and
        // dismiss listeners only log.
        mDialog = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(contentView))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        Logger.error("PayDialog", "oncancel");
                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        Logger.error("PayDialog", "onDismiss");
                    }
                }).create();

        TextView cancelTv = (TextView) contentView.findViewById(R.id.dialog_cancel_text);
        TextView confirmTv = (TextView) contentView.findViewById(R.id.dialog_confirm_text);
        TextView contentTv = (TextView) contentView.findViewById(R.id.dialog_message);
        contentTv.setText("您的下单商品件数有限，为了更有效的订单管理，建议您使用一件代发进行代客下单");
        cancelTv.setText("继续大单采购");
        confirmTv.setText("一件代发下单");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after the dialog
                // is built, and may be null.
                if (onPayButtonClickListener != null) {
                    onPayButtonClickListener.onPayCancelClick();
                }
                // Dismisses after notifying, so the listener runs while the dialog is still
                // showing.
                mDialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPayButtonClickListener != null) {
                    onPayButtonClickListener.onPayConfirmClick();
                }
            }
        });
        return mDialog;
    }


    /**
     * Uses mDialog directly, so this works only after show or postShow has built the dialog.
     */
    public void dismiss() {

        mDialog.dismiss();
    }


    /**
     * Behaves the same as show.
     */
    public void postShow() {
        getDialog().show();
    }


    public void setOnPayButtonClickListener(OnPayButtonClickListener onPayButtonClickListener) {
        this.onPayButtonClickListener = onPayButtonClickListener;
    }

    public void show() {
        getDialog().show();
    }

    public interface OnPayButtonClickListener {
        void onPayConfirmClick();

        void onPayCancelClick();
    }
}
