/*
 * Describes one goods line of a retail order, adding product, SKU, team and price fields to
 * ProductBase, plus a coupon choice filled in on the client side. The coupon fields are marked for
 * fastjson to be neither read nor written, so they only leave this object through buildItemArr,
 * which turns them into an Item_Arr entry.
 */
package com.cyneren.wfx.bean.trade;

import android.text.TextUtils;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;

import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;

public class TradeItemArr extends ProductBase {
    public static class Item_Arr {
        public String item_id;
        public String coupon_id;
        public int coupon_num;
    }

    /** 零售单货品id */
    public String item_id;
    public String team_owner_bid;
    /**团队名称*/
    public String team_name;
    /** 团队ID */
    public String team_id;
    public String team_split_amount;
    public String sku_id;
    public String sku;
    public String sku_code;
    public String supplier_id;// 供应商ID
    public String product_id;
    public int bshop_rate;// 分销商分成比例
    public String vendor;
    public int grams;
    public String img;
    public int requires_shipping;
    public String title;
    public List<PropsArrBean> props_arr;
    public String variant_title;
    public String name;
    public int permit_bshop_rate;
    //价格相关
    public String price;//商品原价
    public String sale_price;// 商品售价
    public String adjust_price;
    public String edit_price;
    public String settle_price;//结算价格
    public int quantity;
    /**
     * 售后状态
     */
    public String refund_status;
    /** 天数 售后极速退款的时间 */
    public int delivery_time_out;
    // 商品Id一个零售单 下 唯一
    public String tp_product_id;
    public String tp_sku_id;
    public String trade_id;// 零售单ID

    //=====以下客户端自己装配
    /** 优惠券id */
    @JSONField(deserialize = false, serialize = false)
    public String coupon_id;
    /** 优惠券数量 */
    @JSONField(deserialize = false, serialize = false)
    public int coupon_num;

    /**
     * Returns null when coupon_id is null or empty, so callers must handle a missing entry.
     */
    public Item_Arr buildItemArr() {
        if (TextUtils.isEmpty(coupon_id)) {
            return null;
        }
        Item_Arr item_arr = new Item_Arr();
        item_arr.coupon_id = coupon_id;
        // Always 1; the coupon_num field of this object is not read.
        item_arr.coupon_num = 1;
        item_arr.item_id = item_id;
        return item_arr;
    }

    public String getCouponKey() {
        // Joins with a comma: product_id "p1" and item_id "i9" give "p1,i9", and a null part
        // appears as the text "null".
        return product_id + "," + item_id;
    }

    public String getPriceBySpliteRule(String mSplitRule) {
        // Any sale_price other than exactly "0.00" is returned, including null or "0". For
        // example, sale_price "0.00" with price "12.50" returns "12.50".
        if (!"0.00".equals(sale_price)) {
            return sale_price;
        }
        return price;

    }

    /** 因为一个零售单的货品，不可能重复，所以可以这样截取product_id */
    public String getProductIdByCouponKey() {
        // Takes the text before the first comma, so it returns the whole product_id only when
        // product_id has no comma.
        return getCouponKey().split(",")[0];
    }
}
