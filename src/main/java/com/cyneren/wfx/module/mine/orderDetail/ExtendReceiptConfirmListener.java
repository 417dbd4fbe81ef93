/*
 * Positive-button handler for the extend-receipt dialog. It reaches back through the click
 * listener to call the activity's requestExtendTrade with the trade that listener holds.
 */
package com.cyneren.wfx.module.mine.orderDetail;

import android.content.DialogInterface;

class ExtendReceiptConfirmListener implements DialogInterface.OnClickListener {
    final ExtendReceiptClickListener clickListener;

    ExtendReceiptConfirmListener(ExtendReceiptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        clickListener.orderDetailActivity.requestExtendTrade(clickListener.tradeArr);
    }
}
