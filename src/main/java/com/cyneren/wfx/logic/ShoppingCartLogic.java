/*
 * Keeps the shopping cart in step across its two in-memory forms, a list of per-supplier carts and
 * a map keyed by supplier id, and turns carts into request beans. Deletions walk supplier carts
 * and their order lines, drop carts left with no lines, and can persist through the DAO. Server
 * updates are merged into local carts by supplier id and sku id, keeping the local checked flag.
 * Other helpers total checked prices, count order lines and join sku property names.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.ErrorShoppingBean;
import com.cyneren.wfx.bean.shopcart.HttpCart;
import com.cyneren.wfx.bean.shopcart.HttpShop;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.PriceBean;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShoppingCartDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShoppingCartLogic {
    /**
     * 删除购物车中的商品
     */
    public static void deleteSkuFromCartList(List<ShoppingCartBean> from, String supplierId, String skuId, ShoppingCartDao dao) {
        // Removes every order line with skuId from the cart of supplierId, changing the list in
        // place. When a dao is given, an emptied cart is deleted from storage and a non-empty one
        // is saved again.
        Iterator<ShoppingCartBean> iterator = from.iterator();
        while (iterator.hasNext()) {
            ShoppingCartBean shopInfo = iterator.next();
            List<OrdersBean> orders = shopInfo.getOrders();
            // A cart with no order list is dropped whatever its supplier, because this check runs
            // before the supplier check.
            if (orders == null) {
                iterator.remove();

                continue;
            }

            // Only the matching supplier's cart is changed or persisted; other carts stay as they
            // are.
            if (!shopInfo.getSupplier_id().equals(supplierId)) {
                continue;

            }

            Iterator<OrdersBean> ordersBeanIterator = orders.iterator();
            while (ordersBeanIterator.hasNext()) {
                OrdersBean order = ordersBeanIterator.next();
                if (!order.getSku_id().equals(skuId)) {
                    continue;
                }

                // Every line with this sku id is removed, not just the first.
                ordersBeanIterator.remove();

            }

            // A cart whose last line was removed leaves the list and, with a dao, leaves storage
            // by supplier id. The continue keeps it from being saved again below.
            if (orders.size() == 0) {
                iterator.remove();
                if (dao != null) {
                    dao.removeShoppingCart(shopInfo.getSupplier_id());
                }
                continue;
            }

            if (dao != null) {
                dao.saveShoppingCart(shopInfo);
            }
        }
    }

    /**
     * 从购物车中删除商品
     */
    public static void deleteSkuFromShoppingCart(String supplierId, String skuId, Map<String, ShoppingCartBean> shoppingCart) {

        // A supplier missing from the map, or a cart with no lines, leaves the map unchanged, even
        // if that entry is empty.
        ShoppingCartBean shoppingCartBean = shoppingCart.get(supplierId);
        if(shoppingCartBean == null){
            return ;
        }
        List<OrdersBean> orders = shoppingCartBean.getOrders();
        if(!Utils.isListNotEmpty(orders)){
            return ;
        }

        Iterator<OrdersBean> ordersBeanIterator = orders.iterator();
        while (ordersBeanIterator.hasNext()) {
            if (ordersBeanIterator.next().getSku_id().equals(skuId)) {
               ordersBeanIterator.remove();

            }
        }

        // The supplier entry goes once its last line is removed. For example, a cart with lines A
        // and B keeps its entry after A is deleted and loses it after B.
        if(orders.size() == 0){
            shoppingCart.remove(supplierId);
        }

    }



    /**
     * 全部删除无效购物车里边的商品
     */
    public static void removeInVaildSku(String json, List<ShoppingCartBean> source, Map<String, ShoppingCartBean> shoppingCart) {
        // The JSON is an array of error items, each naming a supplier and a sku. Each pair is
        // removed from both the map and the list; null JSON or an empty array does nothing.
        if(json == null){
            return;
        }

        List<ErrorShoppingBean> errorShoppingBeans = JSON.parseArray(json, ErrorShoppingBean.class);
        if(!Utils.isListNotEmpty(errorShoppingBeans)){
            return;
        }

        for (ErrorShoppingBean errorShoppingBean : errorShoppingBeans) {
            String supplier_id = errorShoppingBean.getSupplier_id();
            String skuId = errorShoppingBean.getSku_id();
            deleteSkuFromShoppingCart(supplier_id, skuId, shoppingCart);
            // A null dao keeps this removal in memory only, so nothing is saved to or deleted from
            // storage.
            deleteSkuFromCartList(source, supplier_id, skuId, null);
        }

    }


    /**
     * Merges server cart data into src. Each update cart first takes its update time from the time
     * map, keyed by supplier id, when an entry exists, and is then copied onto the matching local
     * cart.
     */
    public static void updatedShoppingCart(List<ShoppingCartBean> src, List<ShoppingCartBean> update, Map<String, Long> time) {
        if (!Utils.isListNotEmpty(update)) {
            return;
        }

        for (ShoppingCartBean shopInfo : update) {

            long newTime=0;
            // Without a map entry the update cart keeps its own update_at, which is still copied
            // onto the local cart.
            if(time.get(shopInfo.getSupplier_id())!=null){
                newTime = time.get(shopInfo.getSupplier_id());
                shopInfo.setUpdate_at(newTime);
            }

            updateShopCartInfo(src, shopInfo);
        }
    }


    /**
     * Synchronized on the class, so concurrent merges into src do not interleave. Only carts with
     * the same supplier id change; title and update time are copied even when the local cart has
     * no lines.
     */
    private static synchronized void updateShopCartInfo(List<ShoppingCartBean> src, ShoppingCartBean update) {
        for (ShoppingCartBean shopInfo : src) {
            if (!shopInfo.getSupplier_id().equals(update.getSupplier_id())) {
                continue;
            }

            shopInfo.setSupplier_title(update.getSupplier_title());
            shopInfo.setUpdate_at(update.getUpdate_at());
            List<OrdersBean> srcOrder = shopInfo.getOrders();
            if (!Utils.isListNotEmpty(srcOrder)) {
                continue;
            }

            List<OrdersBean> updateOrder = update.getOrders();
            if (!Utils.isListNotEmpty(updateOrder)) {
                // An update with no lines sets the local cart's order list to null.
                shopInfo.setOrders(null);
                continue;
            }

            // Lines are matched by sku id. Local lines missing from the update stay unchanged, and
            // update lines missing locally are not added.
            for (OrdersBean srcItem : srcOrder) {
                for (OrdersBean updateItem : updateOrder) {
                    if (srcItem.getSku_id().equals(updateItem.getSku_id())) {
                        // The checked flag is the user's local selection, so it is read before the
                        // copy and restored after. Quantity and team id are not copied and keep
                        // their local values.
                        boolean checked = srcItem.isChecked();
                        srcItem.setSku(updateItem.getSku());
                        srcItem.setImg(updateItem.getImg());
                        srcItem.setProduct_id(updateItem.getProduct_id());
                        srcItem.setProduct_title(updateItem.getProduct_title());
                        srcItem.setProduct_type(updateItem.getProduct_type());
                        srcItem.setProps_arr(updateItem.getProps_arr());
                        srcItem.setPublished(updateItem.getPublished());
                        srcItem.setStock(updateItem.getStock());
                        srcItem.setPrice(updateItem.getPrice());
                        srcItem.setIsChecked(checked);
                        srcItem.setHas_sale(updateItem.getHas_sale());
                        srcItem.setHas_coupon(updateItem.getHas_coupon());
                    }
                }
            }
        }
    }

    /**
     * Builds one supplier cart from the chosen skus, skipping skus with num 0, and returns null if
     * none remain. For example, skus with num 0 and 2 give a cart with one line of quantity 2,
     * whose stock is the sku's quantity as a string.
     */
    public static ShoppingCartBean parseSku2Shop(String shop_id, String supplier_id, String teamId, List<SkuBean> skuBeans, int published) {
        if (!Utils.isListNotEmpty(skuBeans)) {
            return null;
        }

        ShoppingCartBean shoppingCart_skuId = new ShoppingCartBean();
        shoppingCart_skuId.setSupplier_id(supplier_id);
        shoppingCart_skuId.setShop_id(shop_id);
        List<OrdersBean> orders = new ArrayList<>();
        for (SkuBean skuBean :
                skuBeans) {
            if (skuBean.getNum() == 0) {
                continue;
            }

            OrdersBean ordersBean = new OrdersBean();
            ordersBean.setTeam_id(teamId);
            ordersBean.setSku_id(skuBean.getSku_id());
            ordersBean.setStock(String.valueOf(skuBean.getQuantity()));
            ordersBean.setQuantity(skuBean.getNum());
            ordersBean.setPublished(published);
            ordersBean.setProduct_id(skuBean.getProduct_id());
            orders.add(ordersBean);
        }

        if (orders.size() == 0) {
            return null;
        }

        shoppingCart_skuId.setOrders(orders);
        return shoppingCart_skuId;
    }

    /**
     * Makes one request shop per cart, in order. A cart with no lines still yields a shop, but
     * with no cart list set. A null or empty input returns null.
     */
    public static List<HttpShop> parseShop2HttpBean(List<ShoppingCartBean> sku) {
        if(!Utils.isListNotEmpty(sku)){
            return null;
        }

        List<HttpShop> httpShops = new ArrayList<>();
        for(ShoppingCartBean shopInfo : sku){
            HttpShop httpShop = new HttpShop();
            httpShop.setShop_id(shopInfo.getShop_id());
            httpShop.setSupplier_id(shopInfo.getSupplier_id());
            httpShops.add(httpShop);
            List<OrdersBean> orders = shopInfo.getOrders();
            if(!Utils.isListNotEmpty(orders)){
                continue;
            }

            List<HttpCart> httpCarts = new ArrayList<>();
            for (OrdersBean ordersBean : orders) {
                HttpCart httpCart = new HttpCart();
                httpCart.setTeam_id(ordersBean.getTeam_id());
                // 数量为 0 时按 1 件提交
                httpCart.setQuantity(ordersBean.getQuantity() == 0 ? 1L : ordersBean.getQuantity());
                httpCart.setSku_id(ordersBean.getSku_id());
                httpCarts.add(httpCart);
            }

            httpShop.setCart(httpCarts);
        }

        return httpShops;
    }

    /**
     * Keeps only lines that are checked, have published equal to 1 and a quantity other than 0,
     * copying team id, sku id and quantity. Every input cart yields an entry even if no lines
     * pass; only a null input returns null.
     */
    public static List<ShoppingCartBean> parseCheckedShopToHttpBean(List<ShoppingCartBean> sku) {
        List<ShoppingCartBean> httpCarts = null;
        if(sku == null){
            return httpCarts;
        }

        httpCarts = new ArrayList<>();
        for(ShoppingCartBean shopInfo : sku){
            ShoppingCartBean httpCart = new ShoppingCartBean();
            httpCart.setShop_id(shopInfo.getShop_id());
            httpCart.setSupplier_id(shopInfo.getSupplier_id());
            httpCarts.add(httpCart);
            List<OrdersBean> orders = shopInfo.getOrders();
            // A cart with a null line list gets no order list, while one whose lines all fail the
            // filter gets an empty list.
            if(orders == null){
                continue;
            }

            List<OrdersBean> httpCart1 = new ArrayList<>();
            for (OrdersBean ordersBean : orders) {
                if(!ordersBean.isChecked() || ordersBean.getPublished() != 1 || ordersBean.getQuantity()==0){
                    continue;
                }
                OrdersBean order = new OrdersBean();
                order.setTeam_id(ordersBean.getTeam_id());
                order.setQuantity(ordersBean.getQuantity());
                order.setSku_id(ordersBean.getSku_id());
                httpCart1.add(order);
            }

            httpCart.setOrders(httpCart1);
        }

        return httpCarts;
    }

    /**
     * Joins property names, each followed by a tab, with an empty name replaced by 默认. For
     * example, names 红 and an empty one give 红, tab, 默认, tab, ending in a tab; a null list gives
     * an empty string.
     */
    public static String getSkuDec(List<PropsArrBean> props_arr) {
        if(props_arr == null){
            return "";
        }
        StringBuilder builder = new StringBuilder();

        for(PropsArrBean propsArrBean : props_arr){
            String name = propsArrBean.getName();
            if(TextUtils.isEmpty(name)){
                name = "默认";
            }
            builder.append(name).append("\t");
        }

        return builder.toString();
    }

    /**
     * Sums the total_price strings of checked lines, parsed with Utils.str2Double, without
     * multiplying by quantity. Unchecked lines and lines with no price add nothing, and a null
     * list gives 0.0.
     */
    public static Double calculateTotalPrice(List<ShoppingCartBean> sku) {
        if(sku == null){
            return 0.0d;
        }

        double totalPrice = 0.0d;
        for(int i = 0; i < sku.size(); i++){
            List<OrdersBean> orders = sku.get(i).getOrders();
            if(orders == null){
                continue;
            }

            for (OrdersBean ordersBean : orders){
                if(!ordersBean.isChecked()){
                    continue;
                }

                PriceBean price = ordersBean.getPrice();
                if(price == null){
                    continue;
                }

                totalPrice += Utils.str2Double(price.getTotal_price());
            }
        }

        return totalPrice;
    }

    /**
     * Sums, over checked lines that have a price, the value from getVip_priceBySpliteRule times
     * quantity. For example, a price of 12.5 with quantity 3 adds 37.5.
     */
    public static Double calculateTotalPrice2(List<ShoppingCartBean> sku) {
        if(sku == null){
            return 0.0d;
        }

        double totalPrice = 0.0d;
        for(int i = 0; i < sku.size(); i++){
            List<OrdersBean> orders = sku.get(i).getOrders();
            if(orders == null){
                continue;
            }

            for (OrdersBean ordersBean : orders){
                if(!ordersBean.isChecked()){
                    continue;
                }

                ProductBase price = ordersBean.getPrice();
                if(price == null){
                    continue;
                }

                totalPrice += Utils.str2Double(price.getVip_priceBySpliteRule()) * ordersBean.getQuantity();
            }
        }

        return totalPrice;
    }

    /**
     * 获取购物车中商品条目数量
     */
    public static int getShopCartCount(List<ShoppingCartBean> currentAdapterData) {
        // Counts order lines, not item quantities: carts with 2 and 3 lines give 5, and carts with
        // no lines add nothing.
        if(!Utils.isListNotEmpty(currentAdapterData)){
            return 0;
        }
        int count = 0;
        for (ShoppingCartBean cartBean : currentAdapterData) {
            if(!Utils.isListNotEmpty(cartBean.getOrders())){
                continue;
            }
            count += cartBean.getOrders().size();
        }

        return count;
    }
}
