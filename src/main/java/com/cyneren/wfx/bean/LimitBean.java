/*
 * A mutable pair of page size and start offset, both 0 by default. For example, the third page of
 * 20 has limit 20 and offset 40.
 */
package com.cyneren.wfx.bean;

/**
 * Paging sent as the JSON "limit" parameter, e.g. {"limit":20,"offset":0}.
 */
public class LimitBean {

    private int limit;
    private int offset;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
