/*
 * A plain holder: gender defaults to 0, which the field's rule reads as unchanged, and the strings
 * default to null.
 */
package com.cyneren.wfx.bean;

/**
 * Profile fields to change on the passport; empty strings and a gender of 0 are not sent.
 */
public class MemberInfo {
    public String nickname;
    /**
     * 1 male, 2 female, 0 unchanged.
     */
    public int gender;
    public String signature;
    public String location;
}
