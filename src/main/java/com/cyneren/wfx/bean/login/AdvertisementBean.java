/*
 * Plain public-field record of the start-up ad, with no logic.
 */
package com.cyneren.wfx.bean.login;

/**
 * The start-up ad of the login info (start_ads): its picture and size in pixels and what a tap on
 * it does (null when it does nothing).
 */
public class AdvertisementBean {
    public String ad_id;
    public String src_url;
    /**
     * Width and height are ints and default to 0 when they are not sent.
     */
    public int w;
    public int h;
    public AdsClickActionBean click;
}
