/*
 * pt_url holds the link, and the nested PtShare holds the title and body text; all of them stay
 * null until filled.
 */
package com.cyneren.wfx.bean;

/**
 * Share link of a group-buy product and the text shown with it.
 */
public class GroupCombinationShareUrlBean {
    public PtShare pt_share;
    public String pt_url;

    public static class PtShare {
        public String title;
        public String content;
    }
}
