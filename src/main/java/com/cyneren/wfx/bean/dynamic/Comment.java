/*
 * Plain public-field record with no methods; whatever fills it sets the fields directly.
 */
package com.cyneren.wfx.bean.dynamic;

/**
 * One comment (reply_type "comment") or reply ("replay") under a feed: its text, who wrote it and,
 * for a reply, whom it answers.
 */
public class Comment {
    public String id;
    public String feed_id;
    public String msg;
    /**
     * Decides whether reply_to_name applies: a plain comment answers no one.
     */
    public String reply_type;
    public String reply_from;
    public String reply_from_type;
    public String reply_from_name;
    public String reply_to_name;
}
