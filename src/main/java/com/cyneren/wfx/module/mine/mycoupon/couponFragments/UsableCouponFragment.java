/*
 * Supplies the request type "usable" to the shared coupon base and leaves its adapter as it is.
 */
package com.cyneren.wfx.module.mine.mycoupon.couponFragments;

import markers.PageMarker;

@PageMarker
public class UsableCouponFragment extends CouponBaseFragment{
    @Override
    public String getRequestType(){
        return "usable";
    }
}
