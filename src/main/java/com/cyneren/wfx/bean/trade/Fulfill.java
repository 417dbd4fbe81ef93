/*
 * Public-field holder; updated_at is a long, and lastExpress is null when no news was set.
 */
package com.cyneren.wfx.bean.trade;

/**
 * One parcel (fulfilment) of a trade: the carrier and tracking number, or is_no_express != 0 when
 * it goes without tracking, and the latest tracking news.
 */
public class Fulfill {
    public int fulfill_id;
    public int is_no_express;
    public String tracking_company;
    public String tracking_number;
    public long updated_at;
    public LastExpress lastExpress;
}
