/*
 * Builds the line in code. The description takes the remaining width through zero width and weight
 * 1, and the amount wraps its content at the right end. setData fills both from a coupon and adds
 * the minus only when there is an amount.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.payResult.PayResultBean;

/**
 * One discount line of an order's payment: what the coupon is on the left, the amount it took
 * off ("-¥3" or "-3件") on the right.
 */
public class CouponLayout extends LinearLayout {

    private final TextView descText;
    private final TextView amountText;

    public CouponLayout(Context context) {
        this(context, null);
    }

    public CouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        descText = new TextView(context);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descText.setTextColor(getResources().getColor(R.color.color_333));
        amountText = new TextView(context);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        amountText.setTextColor(getResources().getColor(R.color.color_333));
        addView(descText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(amountText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(PayResultBean.Coupon coupon) {
        descText.setText(coupon.getDesc());
        // A coupon with no type shows no amount, and an empty amount string shows nothing rather
        // than a lone minus. The coupon itself must not be null.
        String amount = coupon.getType() == null ? "" : coupon.getAmountAsString();
        amountText.setText(amount.length() == 0 ? "" : "-" + amount);
    }
}
