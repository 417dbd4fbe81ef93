/*
 * Derives SKU price ranges and turns SKU lists into request beans for product creation.
 * getPriceRange computes a numeric lower and upper bound, getPriceRangeStr formats it, and
 * compareSkuPrice compares those strings to decide whether all SKUs can share one price. The two
 * parseSku2HttpBean overloads copy SKU ids with either each SKU's own retail price or one common
 * formatted price.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.cyneren.wfx.bean.product.HttpProSku;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

public class CreateProLogic {

    /**
     * Returns {lower, upper}, or null for a null bean. The lower bound is the larger of the
     * minimum retail price and the VIP price from the split rule, so VIP 12, min 10 and max 30
     * give {12, 30}.
     */
    public static double[] getPriceRange(SkuBean mSkuBean){
        double[] values = null;
        if(mSkuBean == null){
            return null;
        }

        double input_min = Utils.str2Double(mSkuBean.getVip_priceBySpliteRule());
        double min = Utils.str2Double(mSkuBean.getMin_retail_price());
        double max = Utils.str2Double(mSkuBean.getMax_retail_price());

        input_min = Math.max(min,  input_min);
        min = input_min;
        values = new double[2];
        values[0] = min;
        values[1] = max;
        return values;
    }

    public static String getPriceRangeStr(SkuBean mSkuBean){
        String range = "";
        double[] values = getPriceRange(mSkuBean);
        if(values == null || values.length != 2){
            return range;
        }

        // Both bounds go through Utils.getPriceValue, so compareSkuPrice compares formatted text,
        // not raw doubles.
        String min = Utils.getPriceValue(String.valueOf(values[0]));
        String max = Utils.getPriceValue(String.valueOf(values[1]));
        range = min + "-" + max;

        return range;
    }


    /**
     * Returns null for a null list and otherwise a new list in the same order. Entries must not be
     * null, since each one is dereferenced.
     */
    public static List<HttpProSku> parseSku2HttpBean(List<SkuBean> sku_list){
        if(sku_list == null){
            return null;
        }

        List<HttpProSku> htttp_sku_list = new ArrayList<>();
        HttpProSku http_sku;
        for(SkuBean skuBean: sku_list){
            http_sku = new HttpProSku();
            http_sku.setC_price(skuBean.getRetail_price());
            http_sku.setSku_id(skuBean.getSku_id());
            htttp_sku_list.add(http_sku);
        }

        return htttp_sku_list;
    }

    /**
     * One price for every SKU (single-price forwarding): as parseSku2HttpBean(sku_list), each
     * entry's c_price being price.
     */
    public static List<HttpProSku> parseSku2HttpBean(double price, List<SkuBean> sku_list){
        List<HttpProSku> htttp_sku_list = parseSku2HttpBean(sku_list);
        if(htttp_sku_list != null){
            for(HttpProSku http_sku: htttp_sku_list){
                http_sku.setC_price(Utils.formatPrice(price));
            }
        }
        return htttp_sku_list;
    }

    /**
     * True when every SKU has the first one's retail price and price range, so one price can be
     * asked for all; an empty or null list counts as equal.
     */
    public static boolean compareSkuPrice(List<SkuBean> sku_list){
        if(!Utils.isListNotEmpty(sku_list)){
            return true;
        }
        SkuBean first = sku_list.get(0);
        for(SkuBean skuBean: sku_list){
            // TextUtils.equals treats two null retail prices as equal. The first SKU is also
            // compared with itself, which always matches.
            if(!TextUtils.equals(first.getRetail_price(), skuBean.getRetail_price())
                    || !getPriceRangeStr(first).equals(getPriceRangeStr(skuBean))){
                return false;
            }
        }
        return true;
    }
}
