/*
 * Turns shopping-cart and product data into HttpTradeBean order requests and applies bulk pricing
 * rules to SKU lists. Each setRealPrice method starts by resetting every SKU's real price through
 * restoreAllPrice. It then totals quantities and retail amounts with calculateTotalPrice and asks
 * judgeDisCountType which rule matches. Finally it writes the lower of the VIP price and the rule
 * price back to each SKU. judgeDisCountType returns either a fixed unit price or one of two
 * sentinels; in the discount case it passes the rate through the static discout_price field, which
 * the caller must read right after the call. The parse methods are separate converters from cart
 * or SKU beans to HTTP beans.
 */
package com.cyneren.wfx.logic;

import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.product.Bulk_ruleEntity;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.ShopBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用于交易的一个逻辑类
 */
public class TradeLogic {
    /**
     * Sentinel returned by judgeDisCountType when no rule applies; callers compare against it with
     * ==.
     */
    private static final double NO_DISCOUNT = -1000;
    /**
     * Rate left by the last judgeDisCountType call that matched a discount rule. It is shared
     * static state that is never reset between calls, and it is read only when the returned type
     * is PRICE_BY_DISCOUNT.
     */
    private static double discout_price = 0d;
    /**
     * Sentinel meaning the matched rule is a rate to multiply the retail price by, with the rate
     * itself stored in discout_price.
     */
    private static final double PRICE_BY_DISCOUNT = -1001;

    /**
     * Returns {total quantity as Long, total retail amount as Double} boxed in an Object array, or
     * null for a null list, skipping SKUs whose quantity is 0. Example: 2 items at retail "10" and
     * 3 at "5" give {5, 35.0}.
     */
    private static Object[] calculateTotalPrice(List<SkuBean> orders) {
        if (orders == null) {
            return null;
        }
        long totalNum = 0;
        double totalPice = 0;
        for (SkuBean skuBean : orders) {
            long quantity = skuBean.getNum();
            if (quantity == 0) {
                continue;
            }
            totalNum += quantity;
            double price = Utils.str2Double(skuBean.getRetail_price());
            totalPice += price * quantity;
        }
        return new Object[]{totalNum, totalPice};
    }

    /**
     * 判断如何计算打折
     */
    private static double judgeDisCountType(Bulk_ruleEntity sku_bulk, long totalNum, double totalPrice) {
        // bulk_type "full_number" tests the total quantity with >=; any other type tests the total
        // amount with a strict >. A price_type of "price" returns the rule's value as a fixed unit
        // price. Any other price_type returns PRICE_BY_DISCOUNT and stores the value as a rate in
        // discout_price. NO_DISCOUNT comes back for a null rule, a null rule list, or no rule met.
        if (sku_bulk == null) {
            return NO_DISCOUNT;
        }
        String bulk_type = sku_bulk.getBulk_type();
        String price_type = sku_bulk.getPrice_type();
        List<Bulk_ruleEntity.Rule_arrEntity> rule_arrEntities = sku_bulk.getRule_arr();
        if (rule_arrEntities == null) {
            return NO_DISCOUNT;
        }
        boolean isByMuchNumber = bulk_type.equals("full_number");//按量计算
        boolean isDiscount = !price_type.equals("price");
        // Collections.sort reorders the list returned by getRule_arr in place, so the caller's
        // rule entity sees the new order.
        Collections.sort(rule_arrEntities, new sortRuleArrEntities());//根据规则的值从大到小排序
        // Walking backwards through a list sorted by value from large to small visits rules in
        // ascending value order. The first rule whose threshold is met is returned. Example: rules
        // (value 0.9, num 2) and (value 0.8, num 5) with 6 items: 0.8 is checked first, matches,
        // and is returned.
        for (int i = rule_arrEntities.size() - 1; i >= 0; i--) {
            Bulk_ruleEntity.Rule_arrEntity rule_arrEntity = rule_arrEntities.get(i);
            int ruleNum = rule_arrEntity.getNum();
            double rulePrice = Utils.str2Double(rule_arrEntity.getAmount());
            boolean isSuccess;
            if (isByMuchNumber) {//按满多少件
                isSuccess = totalNum >= ruleNum;
            } else {
                isSuccess = totalPrice > rulePrice;
            }
            if (!isSuccess) {
                continue;
            }
            double value = Utils.str2Double(rule_arrEntity.getValue());
            if (isDiscount) {//是否是按打折计算
                value = PRICE_BY_DISCOUNT;
                discout_price = Utils.str2Double(rule_arrEntity.getValue());
            }
            return value;
        }
        return NO_DISCOUNT;
    }

    /**
     * 把订单数据转化为HttpTradeBean
     */
    public static HttpTradeBean[] parseOrders2Trades(List<ShoppingCartBean> suppliers) {
        // Builds one HttpTradeBean per supplier, keeping only orders that are checked and have
        // published == 1. A supplier with no orders is skipped without advancing i, so the array
        // keeps the full supplier count and the unused slots at its end stay null. A supplier
        // whose orders are all unchecked still yields a trade, with an empty item list.
        if (!Utils.isListNotEmpty(suppliers)) {
            return null;
        }
        // Read once; every trade built here carries the same passport id.
        String passPort_id = ShopConfig.getInstance().getPassportId();
        HttpTradeBean[] tradeBeans = new HttpTradeBean[suppliers.size()];
        int i = 0;
        for (ShoppingCartBean supplier : suppliers) {
            List<OrdersBean> allOrdersData = supplier.getOrders();
            if (!Utils.isListNotEmpty(allOrdersData)) {
                continue;
            }
            HttpTradeBean tradeBean = new HttpTradeBean();//生成一个订单
            tradeBean.setSource(Constants.ORDER_SOURCE);
            tradeBean.setPassport_id(passPort_id);//设置通行证id
            tradeBean.supplier_id = supplier.getSupplier_id();//设置上层的供应商的id
            List<HttpSkuBean> skuBeans = new ArrayList<>();
            for (OrdersBean ordersData : allOrdersData) {
                if (!ordersData.isChecked() || ordersData.getPublished() != 1) {
                    continue;
                }
                HttpSkuBean skuBean = new HttpSkuBean();
                skuBean.setQuantity(ordersData.getQuantity());
                skuBean.setSku_id(ordersData.getSku_id());
                skuBean.team_id = ordersData.getTeam_id();
                skuBean.product_id = ordersData.getProduct_id();
                skuBean.supplier_id = supplier.getSupplier_id();
                // The item price is the VIP price from getVip_priceBySpliteRule, and stays unset
                // when the order has no price object.
                if (ordersData.getPrice() != null) {
                    String vip_price = String.valueOf(ordersData.getPrice().getVip_priceBySpliteRule());
                    skuBean.setPrice(vip_price);//设置价格
                }
                skuBeans.add(skuBean);
            }
            tradeBean.setTrade_item_arr(skuBeans);
            tradeBeans[i++] = tradeBean;
        }
        return tradeBeans;
    }

    /**
     * 把订单数据转化为HttpTradeBean
     */
    public static HttpTradeBean[] parseOrders2Trades(List<SkuBean> suppliers, String team_id) {
        // Builds a single trade for the whole list, taking the trade's supplier id from the first
        // SKU while each item keeps its own supplier id. Items with quantity 0 are left out,
        // team_id goes on every item, and no price is set.
        if (suppliers == null) {
            return null;
        }
        if (suppliers.size() == 0) {
            return null;
        }
        for (SkuBean skuBean : suppliers) {
            skuBean.getNum();
        }

        String passPort_id = ShopConfig.getInstance().getPassportId();
        HttpTradeBean[] tradeBeans = new HttpTradeBean[1];
        HttpTradeBean tradeBean = new HttpTradeBean();//生成一个订单
        tradeBean.setSource(Constants.ORDER_SOURCE);
        tradeBean.setPassport_id(passPort_id);//设置通行证id
        tradeBean.supplier_id = suppliers.get(0).getSupplier_id();//设置上层的供应商的id
        List<HttpSkuBean> skuBeans = new ArrayList<>();
        for (SkuBean skuBean : suppliers) {
            long quantity = skuBean.getNum();
            if (quantity == 0) {
                continue;
            }
            HttpSkuBean httpSkuBean = new HttpSkuBean();
            httpSkuBean.setQuantity(skuBean.getNum());
            httpSkuBean.setSku_id(skuBean.getSku_id());
            httpSkuBean.team_id = team_id;
            httpSkuBean.product_id = skuBean.getProduct_id();
            httpSkuBean.supplier_id = skuBean.getSupplier_id();
            skuBeans.add(httpSkuBean);
        }
        tradeBean.setTrade_item_arr(skuBeans);
        tradeBeans[0] = tradeBean;
        return tradeBeans;
    }

    /**
     * 把一个店铺的已选商品转化为订单的商品: as parseOrders2Trades does for one supplier; null for no
     * shop or no orders.
     */
    public static List<HttpSkuBean> parseOrders2Trade(ShopBean shopBean) {
        // Wraps the shop in a temporary ShoppingCartBean so the checked and published filtering
        // above is reused. With one supplier the array has one slot, which stays null when the
        // shop has no orders.
        if (shopBean == null) {
            return null;
        }
        ShoppingCartBean supplier = new ShoppingCartBean();
        supplier.setSupplier_id(shopBean.getSupplier_id());
        supplier.setOrders(shopBean.getOrders());
        HttpTradeBean[] tradeBeans = parseOrders2Trades(Collections.singletonList(supplier));
        return tradeBeans == null || tradeBeans[0] == null ? null : tradeBeans[0].getTrade_item_arr();
    }

    /**
     * 把下层商品转化为订单的上层业务的东西
     */
    public static List<HttpSkuBean> parseSku2PurchaseTrades(List<SkuBean> suppliers, String team_id) {
        // Returns only the item list, each item holding just quantity, SKU id and team_id, with no
        // product or supplier id. The result is null for a null or empty input and an empty list
        // when every quantity is 0.
        if (suppliers == null) {
            return null;
        }
        if (suppliers.size() == 0) {
            return null;
        }
        List<HttpSkuBean> skuBeans = new ArrayList<>();
        for (SkuBean skuBean : suppliers) {
            long quantity = skuBean.getNum();
            if (quantity == 0) {
                continue;
            }
            HttpSkuBean httpSkuBean = new HttpSkuBean();
            httpSkuBean.setQuantity(skuBean.getNum());
            httpSkuBean.setSku_id(skuBean.getSku_id());
            httpSkuBean.team_id = team_id;
            skuBeans.add(httpSkuBean);
        }
        return skuBeans;
    }

    /**
     * 把商品的详情转化为订单的信息
     */
    public static List<HttpSkuBean> parseSku2Trades(Double price, List<SkuBean> skuBeans) {
        // Uses getQuantity rather than getNum and does not skip zero quantities. The same
        // formatted price, when given, is set on every item.
        if (!Utils.isListNotEmpty(skuBeans)) {
            return null;
        }
        List<HttpSkuBean> tradeSkuBeans = new ArrayList<>();
        for (SkuBean skuBean : skuBeans) {
            HttpSkuBean httpSkuBean = new HttpSkuBean();
            httpSkuBean.setQuantity(skuBean.getQuantity());
            httpSkuBean.setSku_id(skuBean.getSku_id());
            if (price != null) {
                httpSkuBean.setPrice(Utils.formatPrice(price));
            }
            tradeSkuBeans.add(httpSkuBean);
        }
        return tradeSkuBeans;
    }

    /**
     * Applies one bulk rule to all SKUs of a supplier. Prices are reset first, so on every false
     * return each SKU is left at Double.MAX_VALUE. Returns false for no rule, a total quantity of
     * 0, or no matching rule.
     */
    public static boolean setRealPrice(List<SkuBean> skuBeansBySupplier, Bulk_ruleEntity bulk_ruleEntities) {
        restoreAllPrice(skuBeansBySupplier);
        if (bulk_ruleEntities == null) {
            return false;
        }
        Object[] objects = calculateTotalPrice(skuBeansBySupplier);
        // The totals come back boxed, so they are turned into strings and parsed back into long
        // and double.
        long totalNum = Long.parseLong(objects[0].toString());
        double totalPrice = Double.valueOf(objects[1].toString());
        if (totalNum == 0) {
            return false;
        }
        double type = judgeDisCountType(bulk_ruleEntities, totalNum, totalPrice);
        Logger.error("Test", type + "最终的类型");
        if (type == NO_DISCOUNT) {
            return false;//如果无法计算价格则直接结束
        }
        // For a fixed-price rule the returned value is itself the unit price; for a discount, the
        // rate is taken from the static field set during the call above.
        double discountPrice = type;
        if (type == PRICE_BY_DISCOUNT) {
            discountPrice = discout_price;
        }
        for (SkuBean skuBean : skuBeansBySupplier) {
            double oldPrice = Utils.str2Double(skuBean.getRetail_price());
            // Example: retail "100" with rate 0.8 gives 80, and with VIP price "85" the real price
            // is min(85, 80) = 80. A fixed rule price of 90 with the same VIP price gives 85.
            double price = (type == PRICE_BY_DISCOUNT) ? oldPrice * discountPrice : discountPrice;
            skuBean.setReal_price(Math.min(Utils.str2Double(skuBean.getVip_priceBySpliteRule()), price));
        }
        return true;
    }

    /**
     * 设置实际的打折价格
     */
    public static boolean setRealPrice1(List<SkuBean> skuBeansBySupplier) {
        // Reads the rule from each SKU's getSku_bulk, using the first SKU's rule only to decide
        // whether to start; the totals still cover the whole list. The list must hold at least one
        // SKU, since get(0) is read before any check. On the first SKU whose rule does not match
        // it returns false at once, leaving earlier SKUs at their new price and later ones at
        // Double.MAX_VALUE.
        restoreAllPrice(skuBeansBySupplier);
        if (skuBeansBySupplier.get(0).getSku_bulk() == null) {
            return false;
        }
        Object[] objects = calculateTotalPrice(skuBeansBySupplier);
        long totalNum = Long.parseLong(objects[0].toString());
        double totalPrice = Double.valueOf(objects[1].toString());
        if (totalNum == 0) {
            return false;
        }
        for (SkuBean skuBean : skuBeansBySupplier) {
            double type = judgeDisCountType(skuBean.getSku_bulk(), totalNum, totalPrice);
            Logger.error("Test", type + "最终的类型");
            if (type == NO_DISCOUNT) {
                return false;//如果无法计算价格则直接结束
            }
            double discountPrice = type;
            if (type == PRICE_BY_DISCOUNT) {
                discountPrice = discout_price;
            }
            double oldPrice = Utils.str2Double(skuBean.getRetail_price());
            double vipPrice = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
            discountPrice = (type == PRICE_BY_DISCOUNT) ? oldPrice * discountPrice : discountPrice;
            skuBean.setReal_price(Math.min(vipPrice, discountPrice));
        }
        return true;
    }


    /**
     * 恢复所有的商品的价格都是重来都不存在的价格
     */
    public static void restoreAllPrice(List<SkuBean> skuBeansBySupplier) {
        // A null list is ignored; otherwise each SKU's real price becomes Double.MAX_VALUE, the
        // value it keeps when no rule is applied afterwards.
        if (skuBeansBySupplier == null) {
            return;
        }
        for (SkuBean skuBean : skuBeansBySupplier) {
            skuBean.setReal_price(Double.MAX_VALUE);//恢复为重来没有存在的价格
        }
    }

    /**
     * 根据规则的值从大到小排序
     */
    public static class sortRuleArrEntities implements Comparator<Bulk_ruleEntity.Rule_arrEntity> {
        @Override
        public int compare(Bulk_ruleEntity.Rule_arrEntity rule_arrEntity, Bulk_ruleEntity.Rule_arrEntity t1) {
            // Parses getValue as doubles and puts larger values first, which is the order
            // judgeDisCountType walks backwards.
            double value1 = Utils.str2Double(rule_arrEntity.getValue());
            double value2 = Utils.str2Double(t1.getValue());
            double v = value1 - value2;
            if (v > 0) {//数值大的排在前面
                return -1;
            }
            if (v < 0) {//数值小的排在后面
                return 1;
            }
            return 0;
        }
    }

    /**
     * 根据数量从大到小排序
     */
    public static class sortRuleArrEntities1 implements Comparator<Bulk_ruleEntity.Rule_arrEntity> {
        @Override
        public int compare(Bulk_ruleEntity.Rule_arrEntity rule_arrEntity, Bulk_ruleEntity.Rule_arrEntity t1) {
            // Same ordering as sortRuleArrEntities but keyed on getNum, larger counts first.
            double value1 = rule_arrEntity.getNum();
            double value2 = t1.getNum();
            double v = value1 - value2;
            if (v > 0) {//数值大的排在前面
                return -1;
            }
            if (v < 0) {//数值小的排在后面
                return 1;
            }
            return 0;
        }
    }
}
