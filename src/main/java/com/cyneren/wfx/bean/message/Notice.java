/*
 * Plain record of one notice's title and time.
 */
package com.cyneren.wfx.bean.message;

/**
 * One notice of the notice list; created_at (unix seconds) pages the list.
 */
public class Notice {
    public long created_at;
    public String title;
}
