/*
 * Supplies the shared coupon fragment base with an adapter in the expired display mode and the
 * request type "overdue".
 */
package com.cyneren.wfx.module.mine.mycoupon.couponFragments;

import com.cyneren.wfx.module.mine.mycoupon.BaseCouponAdapter;

import markers.PageMarker;

@PageMarker
public final class ExpiredCouponFragment extends CouponBaseFragment {
	@Override
	public BaseCouponAdapter initAdapter() {
		return new BaseCouponAdapter(getActivity()).withMode(BaseCouponAdapter.InnerConstant.getTYPE_EXPIRED());
	}

	@Override
	public String getRequestType() {
		return "overdue";
	}
}
