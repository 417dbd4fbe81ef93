/*
 * A Serializable holder of a pinned post's ids, text and optional links, with one helper that
 * chooses the text to show.
 */
package com.cyneren.wfx.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A pinned team post (notice) as listed above a team's posts. click_url/click_url1 are set when the
 * notice opens a web page instead of the post.
 */
public class TeamPostTopList implements Serializable {
    private static final long serialVersionUID = 1L;
    public String posts_id;
    public String title;
    public String content;
    public String b_id;
    public String passport_id;
    public String click_url;
    public String click_url1;

    /**
     * The title, or the content when the title is empty.
     */
    public String fetchTitleOrContent() {
        // TextUtils.isEmpty treats null and "" alike, so an empty title falls back to content,
        // which may itself be null. For example, title "" and content "Meeting" give "Meeting".
        return TextUtils.isEmpty(title) ? content : title;
    }
}
