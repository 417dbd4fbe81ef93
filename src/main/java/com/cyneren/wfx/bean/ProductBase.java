/*
 * Shared price fields of a product, all kept as strings, with helpers that choose the price to
 * charge and test whether sale has started.
 */
package com.cyneren.wfx.bean;

import android.text.TextUtils;

import com.jalvador.comm.ShopConfig;

import java.io.Serializable;

public class ProductBase implements Serializable {
    private static final long serialVersionUID = -2872235515141319318L;

    public String ori_price;
    public int has_coupon; // 0 无优惠券
    public int has_sale;
    public String retail_price;
    public String vip_price;

    public String getRetail_price() {
        return retail_price;
    }

    public String getVip_price() {
        return vip_price;
    }

    /**
     * Returns retail_price when ShopConfig's split rule is "sq" and vip_price otherwise; a null
     * rule also yields vip_price.
     */
    public String getVip_priceBySpliteRule() {
        if ("sq".equals(ShopConfig.getInstance().getSpliteRule())) {
            return retail_price;
        }

        return vip_price;
    }

    /**
     * 估计是未设置价格， 即为未开卖
     *
     * @return
     */
    public boolean isSaleNotStarted() {
        // True when ori_price is empty or not above zero, e.g. "0" or "-1"; a non-numeric string
        // throws NumberFormatException.
        return TextUtils.isEmpty(ori_price) || !(Double.parseDouble(ori_price) > 0);
    }

    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }
}
