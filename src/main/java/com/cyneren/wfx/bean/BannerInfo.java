/*
 * Wraps a single EntHome under the ent_homepage key.
 */
package com.cyneren.wfx.bean;

public class BannerInfo {
    public EntHome ent_homepage;
}
