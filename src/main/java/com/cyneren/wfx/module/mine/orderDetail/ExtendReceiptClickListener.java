/*
 * Click handler for the extend-receipt button in the order bar. It keeps the activity and the
 * trade it was built with, and on click asks the user to confirm in a two-button tips dialog.
 */
package com.cyneren.wfx.module.mine.orderDetail;

import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;

class ExtendReceiptClickListener implements View.OnClickListener {
    final OrderDetailActivity orderDetailActivity;
    final TradeArr tradeArr;

    ExtendReceiptClickListener(OrderDetailActivity orderDetailActivity, TradeArr tradeArr) {
        this.orderDetailActivity = orderDetailActivity;
        this.tradeArr = tradeArr;
    }

    @Override
    public void onClick(View v) {
        // The confirm listener reads this object's two fields to call requestExtendTrade. The
        // cancel listener does nothing when chosen.
        Utils_Dialog.ShowTips(orderDetailActivity, "确定延长收货时间?",
                orderDetailActivity.getString(R.string.extendTip), "确定", "点错啦",
                new ExtendReceiptConfirmListener(this), new ExtendReceiptCancelListener(this));
    }
}
