/*
 * Describes one share-grid cell: a label, an icon URI string and a platform tag. Chained setters
 * fill it, each returning the same instance, as in
 * newInstance().share_item(...).share_option(...).type(...).
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

public class ShareOptionBean {
    public String share_item;
    public String share_option;
    public SharePlatform type;

    public static ShareOptionBean newInstance() {
        return new ShareOptionBean();
    }

    public ShareOptionBean share_item(String share_item) {
        this.share_item = share_item;
        return this;
    }

    public ShareOptionBean share_option(String share_option) {
        this.share_option = share_option;
        return this;
    }

    public ShareOptionBean type(SharePlatform t) {
        this.type = t;
        return this;
    }

}
