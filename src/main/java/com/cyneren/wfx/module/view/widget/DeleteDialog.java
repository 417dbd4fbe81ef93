/*
 * Shows a custom-themed dialog holding one delete button and returns it already visible, so the
 * caller can dismiss it.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;

public class DeleteDialog {

    public static Dialog with(Context ctx, View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(ctx, R.style.Theme_CustomDialog);
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_my_customer_delete, null);
        TextView delete = (TextView) contentView.findViewById(R.id.txt_delete);
        delete.setText("删除");
        // The caller's listener runs first with the clicked view, then the dialog closes;
        // onClickListener must not be null.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                dialog.dismiss();

            }
        });
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }
}
