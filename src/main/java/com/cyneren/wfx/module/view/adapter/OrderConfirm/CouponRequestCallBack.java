/*
 * Completes the voucher request that CouponCheckedListener starts. onBefore shows a loading dialog
 * and onAfter dismisses it. A response is stored on the row, shown as an amount in the coupon
 * label and applied to the row total before the adapter's listener hears of the price change. An
 * error resets the row's flag, shows a toast and unchecks the toggle.
 */
package com.cyneren.wfx.module.view.adapter.OrderConfirm;

import android.widget.CompoundButton;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.comm.BaseHttpCallBack;

import okhttp3.Call;

class CouponRequestCallBack extends BaseHttpCallBack<Coupon> {

    final CouponCheckedListener listener;
    final CompoundButton button;

    CouponRequestCallBack(CouponCheckedListener listener, CompoundButton button) {
        this.listener = listener;
        this.button = button;
    }

    @Override
    public void onResponse(Coupon response) {
        super.onResponse(response);
        listener.arr.couponValue = response;

        String limit = "";

        // A null response still overwrites couponValue, so the label shows no amount and
        // setTotalPrice applies no coupon discount.
        if (null != response) {
            limit = " ¥" + listener.arr.couponValue.getAmountAsDouble();
        }

        listener.holder.couponText.setText(listener.adapter.mContext.getString(R.string.canBeUsedcoupon) + limit);

        listener.adapter.setTotalPrice(listener.arr, listener.holder);
        if (null != listener.adapter.onChangeValueListener) {
            listener.adapter.onChangeValueListener.onChangePrice();
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onBefore(OkHttpRequest request) {
        super.onBefore(request);
        LoadingDialogManager.getInstance().show("", listener.adapter.mContext);
    }

    @Override
    public void onError(Call call, Exception e) {
        super.onError(call, e);

        // The flag is reset before setChecked(false), so the listener's guard returns and
        // unchecking starts no second recompute.
        listener.arr.is_used_voucher = 0;

        Toaster.showTextToast(listener.adapter.mContext, listener.adapter.mContext.getString(R.string.voucherRequestFailed));
        button.setChecked(false);
    }
}
