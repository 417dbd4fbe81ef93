/*
 * Chainable data holder for a content item's type, url, preview string and duration; each setter
 * returns this, and duration stays 0.0 until set.
 */
package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.bean.BaseData;

public class ContentData extends BaseData{
    private String type;
    private String url;
    private String preview;
    private double duration;

    public double getDuration() {
        return duration;
    }

    public ContentData setDuration(double duration) {
        this.duration = duration;
        return this;
    }

    public String getPreview() {
        return preview;
    }

    public ContentData setPreview(String preview) {
        this.preview = preview;
        return this;
    }

    public String getType() {
        return type;
    }

    public ContentData setType(String type) {
        this.type = type;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ContentData setUrl(String url) {
        this.url = url;
        return this;
    }
}
