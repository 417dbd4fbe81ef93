/*
 * Handles the coupon toggle of one order row by storing the choice on the row's TradeArr,
 * recomputing that row's total and telling the adapter's listener. If the toggle is turned on
 * before the coupon is known, it starts a voucher request instead, and CouponRequestCallBack does
 * the recompute when the coupon arrives.
 */
package com.cyneren.wfx.module.view.adapter.OrderConfirm;

import android.widget.CompoundButton;

import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.NetworkRepository;

class CouponCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final TradeArr arr;
    final OrderConfirmListAdapter.ViewHolder holder;
    final OrderConfirmListAdapter adapter;

    CouponCheckedListener(OrderConfirmListAdapter adapter, TradeArr arr, OrderConfirmListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.arr = arr;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

        // Returns when the stored flag already matches the new state, as when getView restores it
        // with setChecked, so rebinding a row neither requests a voucher nor recomputes.
        if ((arr.is_used_voucher == 1 && isChecked) || (arr.is_used_voucher == 0 && !isChecked)) {
            return;
        }

        if (isChecked) {
            // The flag is set before the request, so a repeated check event hits the guard above;
            // the callback puts it back to 0 if the request fails.
            arr.is_used_voucher = 1;

            if (arr.couponValue == null) {
                NetworkRepository.requestVoucher(arr.supplier_id, new CouponRequestCallBack(this, buttonView));
                return;
            }
        } else {
            arr.is_used_voucher = 0;
        }

        adapter.setTotalPrice(arr, holder);
        if (null != adapter.onChangeValueListener) {
            adapter.onChangeValueListener.onChangePrice();
        }
    }

}
