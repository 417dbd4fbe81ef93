/*
 * A single field, yzh_info, which stays null when the reply does not fill it.
 */
package com.cyneren.wfx.bean;

/**
 * Reply of the init-info request that asks only for the yzh_info block.
 */
public class YZH_Info {
    public YZH yzh_info;
}
