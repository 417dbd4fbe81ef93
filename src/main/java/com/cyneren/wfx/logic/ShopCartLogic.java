/*
 * Moves cart data between product SKU beans, the per-shop order beans shown in the cart, and the
 * beans sent in HTTP requests. parseSku2Shop builds one shop's orders from the chosen SKUs.
 * filterSelectedOrders and parseShop2HttpBean copy shops and their orders onward, the first
 * keeping only checked orders. calculateTotalPrice, getSkuSize and getShopCartDec derive totals
 * and display text. Every method is static and reads only its arguments.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.HttpCart;
import com.cyneren.wfx.bean.shopcart.HttpShop;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.PriceBean;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;
import com.cyneren.wfx.bean.shopcart.ShopBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShopCartLogic {
    /**
     * 从后台取到的skubean解析到ShopBean
     *
     * @param skuBeanList
     * @return
     */
    public static ShopBean parseSku2Shop(String shop_id, String supplier_id, List<SkuBean> skuBeanList) {
        // Only SKUs with a nonzero count become orders: that count is the order quantity, and the
        // SKU's quantity is stored as stock text. Null comes back both for a null list and when no
        // SKU has a count, so callers treat null as nothing chosen.
        if (skuBeanList == null) return null;

        ShopBean shopBean = new ShopBean();
        shopBean.setSupplier_id(supplier_id);
        shopBean.setShop_id(shop_id);
        List<OrdersBean> ordersBeans = new ArrayList<OrdersBean>();
        for (SkuBean skuBean : skuBeanList) {
            if (skuBean.getNum() == 0) continue;
            OrdersBean ordersBean = new OrdersBean();
            ordersBean.setSku_id(skuBean.getSku_id());
            ordersBean.setStock(String.valueOf(skuBean.getQuantity()));
            ordersBean.setQuantity(skuBean.getNum());
            ordersBeans.add(ordersBean);
        }
        if (ordersBeans.size() == 0) {
            return null;
        }
        shopBean.setOrders(ordersBeans);
        return shopBean;
    }

    /**
     * Adds the parsed total_price of each checked order across all shops. Unchecked orders, null
     * order lists and orders without a price are skipped, and a null list gives 0.0.
     */
    public static Double calculateTotalPrice(List<ShopBean> shopBeans) {
        if (shopBeans == null) return 0.0;
        double totalPrice = 0;
        for (int i = 0; i < shopBeans.size(); i++) {
            ShopBean shopBean = shopBeans.get(i);
            List<OrdersBean> ordersBeans = shopBean.getOrders();
            if (ordersBeans == null) continue;
            for (OrdersBean bean : ordersBeans) {
                if (bean.isChecked()) {
                    PriceBean priceBean = bean.getPrice();
                    if (priceBean != null) {
                        double price = Utils.str2Double(priceBean.getTotal_price());
                        totalPrice = totalPrice + price;
                    }
                }
            }
        }
        return totalPrice;
    }

    public static int getSkuSize(List<HttpSkuBean> httpSkuBeans) {
        if(httpSkuBeans == null) return 0;
        int quantity = 0;
        for(HttpSkuBean httpSkuBean : httpSkuBeans){
            // The running sum is cast back to int after every addition.
            quantity = (int)(quantity + httpSkuBean.getQuantity());
        }
        return quantity;
    }

    /**
     * Each prop adds "label:name" followed by a tab, and the trailing tab is kept. An empty name
     * shows the fixed fallback label, so Color/red and Size/empty give "Color:red", a tab, then
     * "Size:" with the fallback and a tab.
     */
    public static String getShopCartDec(List<PropsArrBean> propsArrBeans) {
        if (propsArrBeans == null) return "";
        StringBuilder sb = new StringBuilder();
        for (PropsArrBean propsArrBean : propsArrBeans) {
            String name = propsArrBean.getName();
            if (TextUtils.isEmpty(name)) {
                name = "默认";
            }
            sb.append(propsArrBean.getLabel()).append(":").append(name).append("\t");
        }
        return sb.toString();
    }

    /**
     * Copies every shop and every order, checked or not, into request beans that carry only shop
     * id, supplier id, SKU id and quantity. A shop whose order list is null is still added, with
     * no cart set.
     */
    public static List<HttpShop> parseShop2HttpBean(List<ShopBean> shopBeans) {
        if (shopBeans == null) return null;
        List<HttpShop> shops = new ArrayList<HttpShop>();
        for (ShopBean shopBean : shopBeans) {
            HttpShop httpShop = new HttpShop();
            httpShop.setShop_id(shopBean.getShop_id());
            httpShop.setSupplier_id(shopBean.getSupplier_id());
            shops.add(httpShop);
            List<OrdersBean> ordersBeans = shopBean.getOrders();
            if (ordersBeans != null) {
                List<HttpCart> carts = new ArrayList<HttpCart>();
                for (OrdersBean ordersBean : ordersBeans) {
                    HttpCart cart = new HttpCart();
                    // A zero quantity is sent as 1, so such a line still asks for one item.
                    cart.setQuantity(ordersBean.getQuantity() == 0 ? 1 : ordersBean.getQuantity());
                    cart.setSku_id(ordersBean.getSku_id());
                    carts.add(cart);
                }
                httpShop.setCart(carts);
            }
        }
        return shops;
    }

    /**
     * Returns a new shop for every input shop, and a shop with no checked orders holds an empty
     * list. Each new order carries only the SKU id and the quantity, with zero raised to 1.
     */
    public static List<ShopBean> filterSelectedOrders(List<ShopBean> shopBeans) {
        if(shopBeans == null) return null;
        List<ShopBean> shops = new ArrayList<ShopBean>();
        for (ShopBean shopBean : shopBeans) {
            ShopBean shopBean1 = new ShopBean();
            shopBean1.setShop_id(shopBean.getShop_id());
            shopBean1.setSupplier_id(shopBean.getSupplier_id());
            shops.add(shopBean1);
            List<OrdersBean> ordersBeans = shopBean.getOrders();
            if (ordersBeans != null) {
                List<OrdersBean> carts = new ArrayList<OrdersBean>();
                for (OrdersBean ordersBean : ordersBeans) {
                    if (ordersBean.isChecked()) {
                        OrdersBean cart = new OrdersBean();
                        cart.setQuantity(ordersBean.getQuantity() == 0 ? 1 : ordersBean.getQuantity());
                        cart.setSku_id(ordersBean.getSku_id());
                        carts.add(cart);
                    }
                }
                shopBean1.setOrders(carts);
            }
        }
        return shops;
    }
}
