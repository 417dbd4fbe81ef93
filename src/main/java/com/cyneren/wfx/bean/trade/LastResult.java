/*
 * Holds only the text of the line; no time or place is kept.
 */
package com.cyneren.wfx.bean.trade;

/**
 * One tracking news line of a parcel.
 */
public class LastResult {
    public String context;
}
