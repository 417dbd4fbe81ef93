/*
 * Plain record of two string states, compared as text.
 */
package com.cyneren.wfx.bean.dynamic;

/**
 * The shop's relation to a supplier: b_status is the distribution state ("success", "forbid", ...),
 * f_status the follow state ("followed", ...).
 */
public class Follow {
    public String b_status;
    public String f_status;
}
