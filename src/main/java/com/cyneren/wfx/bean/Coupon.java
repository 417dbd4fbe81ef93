package com.cyneren.wfx.bean;

import com.cyneren.wfx.comm.Utils;

import n0.b_2;

/**
 * The amount is kept as a string; the double getter is excluded from serialization.
 */
public class Coupon {

    public String amount;

    @b_2(deserialize = false, serialize = false)
    public double getAmountAsDouble() {
        return Utils.str2Double(amount);
    }
}
