/*
 * A plain holder: the int codes default to 0 and the strings to null when the request leaves them
 * out.
 */
package com.cyneren.wfx.bean;

/**
 * Share request a web page passes to the app: share_type picks the target (QQ, Qzone, ...),
 * share_content_type whether a link or a picture is shared.
 */
public class JS_ShareBean {
    public int share_type;
    public int share_content_type;
    public int share_source;
    public String share_title;
    public String share_url;
    public String share_content;
    public String share_image;
}
