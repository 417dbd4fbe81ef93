package com.cyneren.wfx.module.mine.refundTrade;

/**
 * Told by a refund list the total of its tab, to show as that tab's count.
 */
public interface RefundTradeListener {

    void getApplyCount(int position, int count);
}
