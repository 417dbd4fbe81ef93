/*
 * Turns a product's option definitions and SKU list into selectable category groups, then answers
 * pricing questions about those SKUs. parseProductBeans files SKUs under each option value through
 * getItemName. getSelectedCategoryItem narrows the chosen items' SKU lists down to shared SKUs.
 * getPriceBySkus totals retail and VIP prices for the chosen counts, and getPriceRange and
 * getPrice find a product's retail span and clamp a price into it. Every public helper is static
 * and reads only its arguments.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductOptionArr;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.ListUtils;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Productlogic {

    private static final String TAG = "Logic";
    private Map<String, Map<String, List<SkuBean>>> categoryItems = new HashMap<String, Map<String, List<SkuBean>>>();

    /**
     * Returns null when the product or its option list is null, and an empty list when the SKU
     * list is null. Otherwise each option becomes one CategoryBean, and each SKU is filed under
     * the item named by its value at that option's position. For options Color (position 0) and
     * Size (position 1) with SKUs red/S, red/M and blue/S, Color gets red (two SKUs) and blue
     * (one), and Size gets S (two) and M (one). Ids are fresh random UUIDs, so they differ on
     * every call.
     */
    public static List<CategoryBean> parseProductBeans(ProductBean productBean) {
        List<CategoryBean> categoryBeans = null;
        if (productBean != null) {
            // 分类
            List<ProductOptionArr> product_arrs = productBean.getProduct_option_arr();
            if (product_arrs != null) {
                List<SkuBean> skuBeanList = productBean.getSku_arr();
                categoryBeans = new ArrayList<CategoryBean>();
                for (ProductOptionArr productOptionArr : product_arrs) {
                    // The option's own position, not its index in the list, picks which SKU option
                    // field is read.
                    int categoryId = productOptionArr.getPosition();
                    String categoryName = productOptionArr.getName();
                    if (skuBeanList != null) {

                        CategoryBean categoryBean = new CategoryBean();
                        categoryBean.setCategoryId(String.valueOf(UUID.randomUUID()));
                        categoryBean.setCategoryName(categoryName);
                        List<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
                        categoryBean.setCagetoryItem(categoryItems);
                        // Items are looked up by name within this one category, so SKUs sharing an
                        // option value land in the same item, and the list keeps first-seen order.
                        Map<String, CategoryItem> keySet = new HashMap<String, CategoryItem>();
                        for (SkuBean skuBean : skuBeanList) {
                            String itemName = getItemName(categoryId, skuBean);
                            if (TextUtils.isEmpty(itemName)) continue;
                            CategoryItem categoryItem = null;
                            if (keySet.containsKey(itemName)) {
                                categoryItem = keySet.get(itemName);
                            } else {
                                categoryItem = new CategoryItem();
                                categoryItem.setItemId(String.valueOf(UUID.randomUUID()));
                                categoryItem.setName(itemName);
                                keySet.put(itemName, categoryItem);
                                categoryItems.add(categoryItem);
                            }
                            categoryItem.addSkuid(skuBean.getSku_id());
                            categoryItem.addSkuBean(skuBean);
                        }
                        categoryBeans.add(categoryBean);
                    }
                }
            }
        }
        return categoryBeans;
    }


    /**
     * Skips SKUs with a zero count. Index 0 sums retail price times count, and index 1 sums the
     * lower of real price and VIP price times count. For retail "10", VIP "8", real 9 and count 2
     * the result is [20.0, 16.0]. Only a null list gives null; an empty list gives [0.0, 0.0].
     */
    public static Double[] getPriceBySkus(List<SkuBean> skuBeanList) {
        Double[] ds = null;
        if (skuBeanList == null) return null;
        double totalPrice = 0;
        double totalvipprice = 0;
        for (SkuBean skuBean : skuBeanList) {
            if (skuBean.getNum() != 0) {
                double price = Utils.str2Double(skuBean.getRetail_price());
                double vipprice = Utils.str2Double(skuBean.getVip_price());
                double real_price = skuBean.getReal_price();
                double m_price = Math.min(real_price, vipprice);
                long num = skuBean.getNum();
                price = price * num;
                vipprice = m_price * num;
                totalPrice = totalPrice + price;
                totalvipprice = totalvipprice + vipprice;
            }

        }
        ds = new Double[2];
        ds[0] = totalPrice;
        ds[1] = totalvipprice;
        return ds;
    }

    /**
     * Maps an option position to the matching SKU option field. Any unlisted position falls
     * through to the default label.
     */
    private static String getItemName(int categoryId, SkuBean skuBean) {
        String itemName = "";
        if (categoryId == 0) {
            itemName = skuBean.getOption1();
        } else if (categoryId == 1) {
            itemName = skuBean.getOption2();
        } else if (categoryId == 2) {
            itemName = skuBean.getOption3();
        } else if (categoryId == 3) {
            itemName = skuBean.getOption4();
        }
        if (TextUtils.isEmpty(itemName)) {
            itemName = "默认";
        }
        return itemName;
    }

    /**
     * The first item's SKU list becomes the running result as it is. Each later item keeps only
     * the first SKU it shares with the running result, appends it to an accumulator and makes that
     * accumulator the result. With red holding red/S and red/M, and S holding red/S and blue/S,
     * choosing [red, S] yields [red/S]. A later item that shares nothing leaves the result
     * unchanged, and an empty input returns null.
     */
    public static List<SkuBean> getSelectedCategoryItem(List<CategoryItem> categoryItems) {
        if (categoryItems == null) return null;
        List<SkuBean> tmpSkubeans = null;
        List<SkuBean> mInterSectionBean = new ArrayList<SkuBean>();
        Set<String> skuIds = new HashSet<String>();
        for (CategoryItem categoryItem : categoryItems) {

            List<SkuBean> listSkuBean = categoryItem.getSkuBean();
            if (tmpSkubeans == null) {
                tmpSkubeans = listSkuBean;
            } else {
                List<SkuBean> interSection = ListUtils.getInterSectionBean(tmpSkubeans, listSkuBean);
                SkuBean interSectionBean = interSection.isEmpty() ? null : interSection.get(0);
                if (interSectionBean != null) {
                    // The id set stops one SKU from being appended twice when several items share
                    // it.
                    if (!skuIds.contains(interSectionBean.getSku_id())) {
                        mInterSectionBean.add(interSectionBean);
                        tmpSkubeans = mInterSectionBean;
                        skuIds.add(interSectionBean.getSku_id());
                    }
                }
            }
        }
        return tmpSkubeans;
    }

    /**
     * The maximum starts at 0 and ties overwrite. The minimum is the lowest SKU price, or 0 when
     * there are no SKUs. A null SKU list throws here.
     */
    public static Double[] getPriceRange(ProductBean productBean) {
        if (productBean == null) return null;
        List<SkuBean> listSkuBeans = productBean.getSku_arr();
        double max_price = 0;
        // Starting at Double.MAX_VALUE lets the first SKU's minimum replace it, and the empty-list
        // case keeps that starting value from being returned.
        double min_price = listSkuBeans.isEmpty() ? 0 : Double.MAX_VALUE;
        for (SkuBean skuBean : listSkuBeans) {
            // Each SKU carries its own span, so SKUs spanning 5 to 12 and 8 to 20 give [5.0,
            // 20.0].
            double sku_max_price = Utils.str2Double(skuBean.getMax_retail_price());
            double sku_min_price = Utils.str2Double(skuBean.getMin_retail_price());
            if (sku_max_price > max_price || sku_max_price == max_price) {
                max_price = sku_max_price;
            }
            if (sku_min_price < min_price || min_price == sku_min_price) {
                min_price = sku_min_price;
            }
        }
        return new Double[]{min_price, max_price};
    }

    /**
     * With range [5, 20], 25 becomes 20, 3 becomes 5 and 12 stays. The array must hold at least
     * two entries, and a null array throws.
     */
    public static double getPrice(double currentPrice, double[] priceRange) {
        if (currentPrice < priceRange[0]) {
            currentPrice = priceRange[0];
        } else if (currentPrice > priceRange[1]) {
            currentPrice = priceRange[1];
        }
        return currentPrice;
    }

}
