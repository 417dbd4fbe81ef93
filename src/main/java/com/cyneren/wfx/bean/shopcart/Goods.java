/*
 * Holds a share title and a share description as private fields. Each setter returns this, so both
 * values can be set in one chained expression.
 */
package com.cyneren.wfx.bean.shopcart;

import java.io.Serializable;

public class Goods implements Serializable{


    private String share_title;

    private String share_desc;

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_title() {
        return share_title;
    }

    public Goods setShare_desc(String share_desc) {
        this.share_desc = share_desc;
        return this;
    }

    public Goods setShare_title(String share_title) {
        this.share_title = share_title;
        return this;
    }
}
