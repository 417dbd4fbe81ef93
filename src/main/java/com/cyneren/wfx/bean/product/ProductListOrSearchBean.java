/*
 * Public-field search query object with no logic.
 */
package com.cyneren.wfx.bean.product;

/**
 * What to list or search among supplier products: empty fields are not sent. page is zero-based;
 * the tag filters are JSON arrays of tag ids.
 */
public class ProductListOrSearchBean {
    public String supplier_id;
    public String team_id;
    public String shop_id;
    public String title;
    public String fromsource;
    /**
     * Held as JSON array text, not as a list.
     */
    public String tag_id_arr;
    public String tp_tag_id_arr;
    public String tp_tag_id_arr_not;
    public String prestore_id;
    public String orderItem;
    public String order;
    /**
     * Defaults to 0, so an untouched query asks for the first page.
     */
    public int page;
}
