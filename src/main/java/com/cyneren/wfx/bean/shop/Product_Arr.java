/*
 * Holds one product's listing data as public fields: text, image and price strings, integer
 * counters and flags, and long timestamps, on top of ProductBase. It adds no behaviour of its own,
 * and Supplier_Arr keeps a list of these in product_arr.
 */
package com.cyneren.wfx.bean.shop;

import com.cyneren.wfx.bean.ProductBase;

public class Product_Arr extends ProductBase {
    private static final long serialVersionUID = 5485790547203708003L;

    public String product_id;

    public String title;
    public String body_html;
    public String img;

    /**
     * Prices are strings, so any sum or comparison must parse them first and cope with null or
     * empty values.
     */
    public String price;
    public String max_retail_price;
    public String min_retail_price ;

    public int product_category;
    public String vendor;
    public int published;
    public int is_promoted ;
    public int sell_count;
    public int quantity ;
    public int commission; //佣金比例
    public int forward_count;
    public int like_total;

    public int quantity_setting;
    public long updated_at;
    public long created_at;

    public String brand;
    public String product_type;
    public String supplier_id;
    public String supplier_title;
    public int has_showcase ;
    public String clickurl;

    public String yl_desc;
    public String yl_body;

}
