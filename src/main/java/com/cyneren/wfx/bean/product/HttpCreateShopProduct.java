/*
 * Public-field request body with two static nested item types for SKU prices and tags.
 */
package com.cyneren.wfx.bean.product;

import java.util.List;

/**
 * A supplier product put into the shop (or a team's shop) as sent to the server (JSON "data"
 * field): the shop's price of each SKU and the shop tags it is filed under. A null list is left
 * out of the request.
 */
public class HttpCreateShopProduct {
    public String supplier_id;
    public String team_id;
    public String passport_id;
    public String product_id;
    public String shop_id;
    /**
     * One entry per SKU carrying the shop's price.
     */
    public List<HttpCreateSku> sku_arr;
    /**
     * Tags to file the product under; leave it null to send none.
     */
    public List<HttpCreateTag> tag_arr;

    public static class HttpCreateSku {
        public String sku_id;
        /**
         * Kept as text, as sent.
         */
        public String price;
    }

    public static class HttpCreateTag {
        public String tag_id;
        public String name;
    }
}
