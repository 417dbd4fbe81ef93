/*
 * Single public list of LastResult entries; null until set.
 */
package com.cyneren.wfx.bean.trade;

import java.util.List;

/**
 * Tracking news of a parcel, newest first.
 */
public class LastExpress {
    public List<LastResult> lastResult;
}
