package com.cyneren.wfx.bean.orderShipWay;

/**
 * Shipping ways offered for a product bought for one receiver (share cart): the same shape as the
 * Postage of a trade, without a trade id.
 */
public class OrderShipWayResult extends Postage {
}
