/*
 * Turns a product's option definitions and SKU list into selectable categories, then maps a user's
 * choices back to SKUs and price totals. parseProductBeans builds one CategoryBean per option,
 * grouping SKUs by their value for that option. getSelectedCategoryItem combines the SKU lists of
 * the chosen items through ListUtils, and the two getPriceBySkus methods sum prices weighted by
 * each SKU's num. getPriceRange and getPrice handle retail price bounds. All methods are static
 * and share no state.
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
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ProductInfoLogic {
    private static final String TAG="Logic";

    /**
     * 根据productBean 生成CategoryBeans同时将sku填充到数据当中
     * 其中填充到sku数据的时候还要做 cotegoryItem的添加
     */
    public static List<CategoryBean> parseProductBeans(ProductBean productBean) {
        // A null product or a null option list gives null rather than an empty list.
        if (productBean == null) {
            return null;
        }
        List<ProductOptionArr> productOptionArrs = productBean.getProduct_option_arr();
        if (productOptionArrs == null) {
            return null;
        }
        List<SkuBean> skuBeans = productBean.getSku_arr();
        List<CategoryBean> categoryBeans = new ArrayList<>();
        for (int i = 0; i < productOptionArrs.size(); i++) {
            ProductOptionArr productOptionArr = productOptionArrs.get(i);
            // position selects which of option1 to option4 on each SKU holds this category's
            // value; see getItemName.
            int position = productOptionArr.getPosition();

            String categoryName = productOptionArr.getName();
            // With no SKUs, every option is skipped, so the result is an empty list, not null.
            if (skuBeans == null)
                continue;

            CategoryBean categoryBean = new CategoryBean();
            // Ids are random UUIDs, so they differ on every parse and cannot be matched across
            // calls.
            categoryBean.setCategoryId(String.valueOf(UUID.randomUUID()));
            categoryBean.setCategoryName(categoryName);
            List<CategoryItem> categoryItems = new ArrayList<>();
            categoryBean.setCagetoryItem(categoryItems);//empty
            Map<String, CategoryItem> map = new HashMap<>();//存放categoryItem的面值对，方便后面填充skuid
            for (int j = 0; j < skuBeans.size(); j++) {
                SkuBean skuBean = skuBeans.get(j);
                String itemName = getItemName(position, skuBean);
                if (TextUtils.isEmpty(itemName)) {
                    continue;
                }
                CategoryItem categoryItem;
                // Items are keyed by name, so SKUs sharing a value share one item. For example,
                // SKUs (red,S), (red,M), (blue,S) at position 0 give red with two SKUs and blue
                // with one, kept in first-seen order.
                if (map.containsKey(itemName)) {
                    categoryItem = map.get(itemName);
                } else {
                    categoryItem = new CategoryItem();
                    categoryItem.setItemId(String.valueOf(UUID.randomUUID()));
                    categoryItem.setName(itemName);
                    map.put(itemName, categoryItem);
                    categoryItems.add(categoryItem);
                }

                // Each item collects both the SKU id and the SKU bean; getSelectedCategoryItem
                // reads the bean list.
                categoryItem.addSkuid(skuBean.getSku_id());
                categoryItem.addSkuBean(skuBean);
            }
            categoryBeans.add(categoryBean);
        }
        return categoryBeans;
    }

    private static String getItemName(int position, SkuBean skuBean) {
        String itemName = "";
        // Positions 0, 1, 2 and 3 map to option 1 to 4; any other position falls through to the
        // default name.
        if (position==0)
            itemName = skuBean.getOption1();
        else if (position==1)
            itemName=skuBean.getOption2();
        else if (position==2)
            itemName=skuBean.getOption3();
        else if (position==3)
            itemName=skuBean.getOption4();
        // An empty option value, or a position outside 0 to 3, yields "默认", so every SKU lands in
        // some item.
        return TextUtils.isEmpty(itemName) ? "默认" : itemName;
    }

    /**
     * 根据选择item，获取到需要的SkuBeans
     */
    public static List<SkuBean> getSelectedCategoryItem(List<CategoryItem> categoryItems) {
        // A null list gives null, and so does an empty one, because the loop never assigns.
        if (categoryItems == null)
            return null;
        List<SkuBean> skuBeanList = null;
        for (CategoryItem item : categoryItems) {
            List<SkuBean> currentItemSkuBeans = item.getSkuBean();
            // The first item's list is taken as the same list object. Each later item's list is
            // passed with the running result to ListUtils.getInterSectionBean, and its return
            // value replaces the running result.
            if (skuBeanList == null) {
                skuBeanList = currentItemSkuBeans;
            } else {
                List<SkuBean> tmpList = ListUtils.getInterSectionBean(skuBeanList, currentItemSkuBeans);
                skuBeanList = tmpList;
            }
        }
        return skuBeanList;
    }

    /**
     * @return  0 ->零售价   1 ->数量调整
     */
    public static Double[] getPriceBySkus(List<SkuBean> skuBeanList) {
        // An empty list gives {0.0, 0.0}.
        if (skuBeanList == null)
            return null;
        double verticalPrice = 0.0;
        double angularPrice = 0.0;
        for (SkuBean skuBean : skuBeanList) {
            // SKUs with num 0 add nothing. For example, retail 10, real 8, split-rule vip 7 and
            // num 2 add 20 to index 0 and min(8, 7) * 2 = 14 to index 1.
            if (skuBean.getNum()==0)
                continue;
            double retailPrice = Utils.str2Double(skuBean.getRetail_price());
            double vipPrice = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
            double realPrice = skuBean.getReal_price();
            double price = Math.min(realPrice,vipPrice);
            long num = skuBean.getNum();
            verticalPrice += (retailPrice * num);
            angularPrice += (price * num);
        }
        return new Double[]{verticalPrice, angularPrice};
    }

    /**
     * @return  0 ->零售价   1 ->数量调整  2->团长价
     */
    public static Double[] getPriceBySkus1(List<SkuBean> skuBeanList) {
        if (skuBeanList == null)
            return null;
        double verticalPrice = 0.0;
        double angularPrice = 0.0;
        double groupPrice=0.0;
        for (SkuBean skuBean : skuBeanList) {
            if (skuBean.getNum()==0)
                continue;
            double retailPrice = Utils.str2Double(skuBean.getRetail_price());
            double vipPrice = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
            // Index 2 uses getVip_price rather than the split-rule price. In the same example,
            // vip_price 6 and num 2 add 12.
            double groupVipPrice=Utils.str2Double(skuBean.getVip_price());
            double realPrice = skuBean.getReal_price();
            double price = Math.min(realPrice,vipPrice);
            long num = skuBean.getNum();
            verticalPrice += (retailPrice * num);
            angularPrice += (price * num);
            groupPrice+=(groupVipPrice*num);
        }

        return new Double[]{verticalPrice, angularPrice,groupPrice};
    }

    public static Double[] getPriceRange(ProductBean productBean) {
        if (productBean == null)
            return null;
        List<SkuBean> skuBeans = productBean.getSku_arr();
        // min starts at -1 as an unset marker, so the first SKU always sets it. max starts at 0,
        // and an empty SKU list returns {-1, 0}.
        double min = -1;
        double max = 0;
        for (SkuBean skuBean : skuBeans) {
            double maxPrice = Utils.str2Double(skuBean.getMax_retail_price());
            double minPrice = Utils.str2Double(skuBean.getMin_retail_price());
            double vipPrice = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
            // Each SKU's lower bound is the larger of its split-rule vip price and its min retail
            // price.
            double currentMinPrice = Math.max(vipPrice, minPrice);
            // -1 表示没有上限，暂以 Integer.MAX_VALUE 标记
            if (maxPrice == -1) {
                max = Integer.MAX_VALUE;
            }
            // Once max is Integer.MAX_VALUE, it only changes if a price is larger. For example,
            // max prices 50 and -1 end with max at Integer.MAX_VALUE, which is turned back into -1
            // below.
            if (maxPrice > max)
                max = maxPrice;
            if (currentMinPrice < min || min == -1) {
                min = currentMinPrice;
            }
        }
        Double[] prices = new Double[]{min, max};
        if (prices[1] == Integer.MAX_VALUE) {
            prices[1] = -1d;
        }
        return prices;
    }

    /**
     * Clamps minCheckedPrice into [checkPrice[0], checkPrice[1]]. With [8, 20], 5 gives 8, 25
     * gives 20 and 12 stays 12. The array needs at least two elements.
     */
    public static double getPrice(double minCheckedPrice, double[] checkPrice) {
        if (minCheckedPrice < checkPrice[0]) {
            minCheckedPrice = checkPrice[0];
        } else if (minCheckedPrice > checkPrice[1]) {
            minCheckedPrice = checkPrice[1];
        }
        return minCheckedPrice;
    }


}
