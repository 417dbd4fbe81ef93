/*
 * Holds the title, message, image path, link and short link of one share. Each setter returns the
 * same object, so calls can be chained, as in new ShareInfo().setTitle(t).setUrl(u).
 */
package com.cyneren.wfx.view.share;

public class ShareInfo {
    private String title;
    private String message;
    private String imgPath;
    private String url;
    /**
     * Kept separate from url. ShareHelper.getShareInfo puts its short link into url, while the
     * Moments screen reads this field for the multi-picture text.
     */
    private String short_url;

    public String getTitle() {
        return title;
    }

    public ShareInfo setTitle(String title) {
		this.title = title;
		return this;
    }

    public String getMessage() {
        return message;
    }

    public ShareInfo setMessage(String message) {
		this.message = message;
		return this;
    }

    public String getImgPath() {
        return imgPath;
    }

    public ShareInfo setImgPath(String imgPath) {
		this.imgPath = imgPath;
		return this;
    }

    public String getUrl() {
        return url;
    }

    public ShareInfo setUrl(String url) {
		this.url = url;
		return this;
    }

    public String getShort_url() {
        return short_url;
    }

    public ShareInfo setShort_url(String short_url) {
		this.short_url = short_url;
		return this;
    }
}
