/*
 * Holds a coupon amount as text and exposes it as a double.
 */
package com.cyneren.wfx.bean;

import com.cyneren.wfx.comm.Utils;

import com.alibaba.fastjson.annotation.JSONField;

public class Coupon {

    public String amount;

    /**
     * JSONField keeps this getter out of fastjson output, so no extra amountAsDouble property
     * appears.
     */
    @JSONField(deserialize = false, serialize = false)
    public double getAmountAsDouble() {
        return Utils.str2Double(amount);
    }
}
