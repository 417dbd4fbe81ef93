/*
 * Negative-button handler for the extend-receipt confirmation dialog. Its onClick is empty, so
 * choosing that button sends no request.
 */
package com.cyneren.wfx.module.mine.orderDetail;

import android.content.DialogInterface;

class ExtendReceiptCancelListener implements DialogInterface.OnClickListener {
    final ExtendReceiptClickListener clickListener;

    ExtendReceiptCancelListener(ExtendReceiptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
