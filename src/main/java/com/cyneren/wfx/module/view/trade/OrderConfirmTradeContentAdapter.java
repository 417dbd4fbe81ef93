/*
 * Adds coupon choice to the trade line adapter for the confirm-order page. Binding looks up the
 * coupon ids for a line through the trade's product-to-coupon map, then shows the chosen coupon's
 * title from the id-to-coupon map. A click builds the candidate list, records which line is being
 * edited, and starts the coupon picker for a result that the screen receives with request code
 * 100.
 */
package com.cyneren.wfx.module.view.trade;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.cyneren.wfx.bean.mycoupon.MyCoupon;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.logic.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Goods lines of an order being confirmed: a line that coupons of its trade apply to shows the
 * coupon row with the coupon chosen for it; tapping the row opens the coupon list (request 100),
 * after telling the listener and the parent adapter which line is being set.
 */
public class OrderConfirmTradeContentAdapter extends TradeContentAdapter {

    public static final int REQUEST_SELECT_COUPON = 100;

    public OrderConfirmTradeContentAdapter(Activity context, List<TradeItemArr> detail, String splite_rule) {
        super(context, detail, splite_rule);
    }

    @Override
    protected void configCouponView(ViewHolder holder, final TradeItemArr item, final int position) {
        // A missing map, or no ids for this line's coupon key, hides the row, so lines without
        // applicable coupons show no coupon row at all.
        final List<String> couponIds = tradeArr == null || tradeArr.getProductToCouponListMap() == null
                ? null : tradeArr.getProductToCouponListMap().get(item.getCouponKey());
        if (couponIds == null || couponIds.isEmpty()) {
            holder.couponItemView.setVisibility(View.GONE);
            return;
        }
        holder.couponItemView.setVisibility(View.VISIBLE);
        final Map<String, MyCoupon.CouponList> couponMap = tradeArr.getCouponIdToCouponMap();
        MyCoupon.CouponList current = TextUtils.isEmpty(item.coupon_id) || couponMap == null
                ? null : couponMap.get(item.coupon_id);
        // An empty coupon_id, or one not found in the map, shows as no coupon used.
        holder.couponItemView.setUsedValue(current == null ? "不使用优惠券" : current.title);
        holder.couponItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MyCoupon.CouponList> coupons = new ArrayList<>();
                for (String id : couponIds) {
                    MyCoupon.CouponList coupon = couponMap == null ? null : couponMap.get(id);
                    // Ids may repeat, so contains keeps each coupon only once. selected is
                    // rewritten on the shared coupon objects on every click, true only for this
                    // line's current coupon, so the picker opens with that coupon marked.
                    if (coupon != null && !coupons.contains(coupon)) {
                        coupon.selected = id.equals(item.coupon_id);
                        coupons.add(coupon);
                    }
                }
                // Both records are made before the picker starts, so the result can be matched to
                // this line. The listener gets the item and parentPosition; the parent adapter
                // gets the line's position within this trade.
                if (onStartSelectCouponListener != null) {
                    onStartSelectCouponListener.onStartSelectCoupon(item, parentPosition);
                }
                if (parentAdapter != null) {
                    parentAdapter.setLastSelectedTradeItemPosition(position);
                }
                UiHelper.startSelectCouponActivity(mContext, coupons, REQUEST_SELECT_COUPON);
            }
        });
    }
}
