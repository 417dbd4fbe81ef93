package com.cyneren.wfx.bean;

/**
 * Sort order of the customer lists, sent as the JSON "order_by" parameter ({"item":..,"order":..});
 * the same pair as SortBean.
 */
public class OrderBean extends SortBean {
}
