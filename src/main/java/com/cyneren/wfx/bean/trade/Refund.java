package com.cyneren.wfx.bean.trade;

/**
 * The refund block of a trade; the screens only look at whether the trade has one (has_refund).
 */
public class Refund {
}
