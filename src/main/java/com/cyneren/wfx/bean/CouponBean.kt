/*
 * A selectable coupon entry that carries a display name, empty by default.
 */
package com.cyneren.wfx.bean

class CouponBean : SelectAbleBean() {
    var name = ""
}
