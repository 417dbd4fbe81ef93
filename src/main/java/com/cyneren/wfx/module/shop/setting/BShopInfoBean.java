/*
 * Holds one shop record as public fields. The info field holds a JSON string, which getShop_info
 * parses into a ShopInfoBean.
 */
package com.cyneren.wfx.module.shop.setting;

import com.alibaba.fastjson.JSON;

public class BShopInfoBean {

    public String title;
    public String desc;
    public String pic_path;
    public String shop_url_rule;
    public String product_url_rule;
    public String passport_id;
    public String info;
    public String shop_banner;
    public int is_closed;
    public int created_at;
    public String supplier_id;
    public String v_shop_id;
    public String b_id;

    private ShopInfoBean shop_info;

    /**
     * Parses info on every call, so each call returns a new object and changes made to it are not
     * written back into info.
     */
    public ShopInfoBean getShop_info() {
        return JSON.parseObject(info, ShopInfoBean.class);
    }
}
