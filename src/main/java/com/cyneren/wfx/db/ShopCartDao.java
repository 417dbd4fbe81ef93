/*
 * Keeps a shopping cart in the generic ItemDaoBean table, one row per shop: itemId holds the
 * supplier id, item holds the whole ShopBean serialized to JSON with fastjson, and type is
 * tab_shop_cart. Every change parses the stored JSON back into ShopBean and OrdersBean objects,
 * edits them in memory and writes a newly serialized row, so the JSON is the only copy of the
 * orders. addShopCart merges quantities by sku, and removeShopCartByTrade drops ordered skus and
 * empty shops. Database errors are printed or logged, not thrown.
 */
package com.cyneren.wfx.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.ShopBean;
import com.cyneren.wfx.bean.shopcart.Trade_Bean;
import com.cyneren.wfx.bean.shopcart.Trade_item_arr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopCartDao {
    private       DbDao dbDao;

    /**
     * Written into every row's type column; findAllShopCart filters on it.
     */
    private String type = "tab_shop_cart";

    private final String TAG = getClass().getName();

    /**
     * The context is not used; each method fetches DbUtils from this DbDao when it runs.
     */
    public ShopCartDao(Context mContext){
        dbDao = new DbDao();
    }

    /**
     * A null list is ignored; each shop becomes a new ItemDaoBean and the whole batch goes through
     * saveOrUpdateAll, with errors only printed.
     */
    public void saveShpCarts(List<ShopBean> shopBeans){
        if (shopBeans != null){
            List<ItemDaoBean> itemDaoBeans = new ArrayList<ItemDaoBean>();
            for (ShopBean shopBean : shopBeans){
                ItemDaoBean itemDaoBean = new ItemDaoBean();
                itemDaoBean.setItemId(shopBean.getSupplier_id());
                itemDaoBean.setItem(JSON.toJSONString(shopBean));
                itemDaoBean.setType(type);
                itemDaoBeans.add(itemDaoBean);
            }
            try {
                dbDao.getDBUtils().saveOrUpdateAll(itemDaoBeans);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * 删除店铺
     * @param shopBean
     */
    public void removeShopCart(ShopBean shopBean){
        try {
            // Deletes every row whose itemId equals the shop's supplier id, whatever its type.
            dbDao.getDBUtils().delete(ItemDaoBean.class,
                    WhereBuilder.b("itemId", "=", shopBean.getSupplier_id()));
        } catch (DbException e){
            e.printStackTrace();
        }
    }

    /**
     * 根据商品selector 删除
     */
    public void removeByOrderBean(ShopBean shopBean, OrdersBean waitRemoves){
        if (waitRemoves != null){
            try {
                Selector selector = Selector.from(ItemDaoBean.class).where("itemId", "=", shopBean.getSupplier_id());
                ItemDaoBean itemBean = dbDao.getDBUtils().findFirst(selector);

                if (itemBean != null) {
                    // List.remove finds waitRemoves through OrdersBean.equals; if nothing matches,
                    // the list is unchanged.
                    ShopBean shopBean1 = JSON.parseObject(itemBean.getItem(), ShopBean.class);
                    List<OrdersBean> ordersBeans = shopBean1.getOrders();
                    ordersBeans.remove(waitRemoves);
                    List<ShopBean> shopBeans = new ArrayList<ShopBean>();
                    shopBeans.add(shopBean);
                    // The row written is built through saveShpCarts from the shopBean argument.
                    saveShpCarts(shopBeans);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * 添加购物车
     * @param shopBean
     */
    public void addShopCart(ShopBean shopBean){
        try {
            // Looks up the stored row for this supplier; if there is none, the shop is stored as
            // given, otherwise its stored orders are merged with the incoming ones.
            ItemDaoBean selBean = dbDao.getDBUtils().findFirst(Selector.from(ItemDaoBean.class).where("itemId", "=", shopBean.getSupplier_id()));
            if (selBean == null){
                ItemDaoBean itemDaoBean = new ItemDaoBean();
                itemDaoBean.setItemId(shopBean.getSupplier_id());
                itemDaoBean.setItem(JSON.toJSONString(shopBean));
                itemDaoBean.setType(type);
                dbDao.getDBUtils().save(itemDaoBean);
            } else {
                // 更新商品数量
                ShopBean shopBean1 = JSON.parseObject(selBean.getItem(), ShopBean.class);
                updateShopCartNum(shopBean1, shopBean.getOrders());
                ItemDaoBean itemDaoBean = parseShopCart2ItemBean(shopBean1);
                dbDao.getDBUtils().update(itemDaoBean);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null shop; otherwise builds the same row shape that saveShpCarts uses.
     */
    private ItemDaoBean parseShopCart2ItemBean(ShopBean shopBean){
        if (shopBean == null){
            return null;
        }
        ItemDaoBean itemDaoBean = new ItemDaoBean();
        itemDaoBean.setItemId(shopBean.getSupplier_id());
        itemDaoBean.setItem(JSON.toJSONString(shopBean));
        itemDaoBean.setType(type);
        return itemDaoBean;
    }

    private void updateShopCartNum(ShopBean selShopBean, List<OrdersBean> newOrderBeans){
        if (newOrderBeans != null){
            // Gives the merge a list to append to when the stored shop had no orders; that empty
            // list then takes the else branch, which queues every incoming order.
            if (selShopBean.getOrders() == null){
                selShopBean.setOrders(new ArrayList<OrdersBean>());
            }
            List<OrdersBean> selOrderBeans = selShopBean.getOrders();
            List<OrdersBean> needAddOrdards = new ArrayList<OrdersBean>();
            if (selOrderBeans != null && selOrderBeans.size() > 0){
                // For each incoming order, the stored list is scanned by sku: a match adds the
                // quantities and stops, and reaching the last stored entry with no match queues
                // the order. Example: stored A×2, B×1 with incoming B×3, C×1 gives A×2, B×4, C×1.
                for (int j =0 ;j < newOrderBeans.size(); j++){ // 指定的商品
                    OrdersBean updateBean = newOrderBeans.get(j);
                    for (int i = 0; i < selOrderBeans.size(); i ++){ // 数据库
                        OrdersBean ordersBean = selOrderBeans.get(i);
                        // equals is called on the incoming order's sku, so that sku must be
                        // non-null.
                        if (!updateBean.getSku_id().equals(ordersBean.getSku_id())){
                            // 数据库中没有相同的sku，需要新增
                            if (i == selOrderBeans.size() - 1){
                                needAddOrdards.add(updateBean);
                            }
                            continue;
                        }
                        long newCount = updateBean.getQuantity();
                        long oldCount = ordersBean.getQuantity();
                        long count = newCount + oldCount;
                        ordersBean.setQuantity(count);
                        break;
                    }

                }

            } else {
                for (OrdersBean newOrderBean : newOrderBeans){
                    needAddOrdards.add(newOrderBean);
                }
            }
            // New skus are appended only after the scan, so the inner loop never sees them during
            // this call.
            selOrderBeans.addAll(needAddOrdards);
        }
    }

    public List<ShopBean> findAllShopCart(){
        List<ShopBean> shopBeans = new ArrayList<ShopBean>();
        try {
            // Reads only cart-type rows; a null result from findAll makes the method return null,
            // while an exception returns whatever was parsed before it.
            List<ItemDaoBean> itemDaoBeans = dbDao.getDBUtils().findAll(Selector.from(ItemDaoBean.class).where("type", "=", type));
            if (itemDaoBeans == null){
                shopBeans = null;
            } else {
                for (ItemDaoBean itemDaoBean : itemDaoBeans){
                    ShopBean shopBean = JSON.parseObject(itemDaoBean.getItem(),ShopBean.class);
                    shopBeans.add(shopBean);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return shopBeans;
    }

    /**
     * 根据Bean 删除对应的商品
     * @param trade_bean
     */
    public void removeShopCartByTrade(Trade_Bean trade_bean){
        // Nothing happens unless both the trade and its item list are non-null.
        if (trade_bean != null && trade_bean.trade_item_arr != null){
            List<Trade_item_arr> trade_item_arrs = trade_bean.trade_item_arr;
            List<ShopBean> shopBeans = findAllShopCart();
            if (shopBeans == null){
                return;
            }
            Iterator<ShopBean> shopBeanIterator = shopBeans.iterator();
            while (shopBeanIterator.hasNext()){ // 找商家
                ShopBean shopBean = shopBeanIterator.next();
                // Only the shop whose supplier id equals the trade's is edited; the others are
                // written back unchanged.
                if (shopBean.getSupplier_id().equals(trade_bean.supplier_id)){
                    List<OrdersBean> ordersBeans= shopBean.getOrders();
                    if (ordersBeans != null) {
                        Iterator<OrdersBean> ordersBeanIterator = ordersBeans.iterator();
                        while (ordersBeanIterator.hasNext()){
                            OrdersBean ordersBean = ordersBeanIterator.next();

                            // Each order is compared with every traded sku and removed through the
                            // iterator on a match.
                            for (Trade_item_arr trade_item_arr : trade_item_arrs) {
                                if (ordersBean.getSku_id().equals(trade_item_arr.sku_id)) {
                                    ordersBeanIterator.remove();
                                }
                            }

                        }
                        // A shop left with no orders is dropped from the list, so it is not
                        // written back.
                        if (ordersBeans.size() == 0){
                            shopBeanIterator.remove();
                        }
                    }

                }
            }
            // 保存
            removeAll();
            // removeAll above clears every ItemDaoBean row before this write, so shops dropped
            // from the list disappear from the table.
            saveShpCarts(shopBeans);

        }
    }

    /**
     * Deletes all ItemDaoBean rows, not only cart rows, and logs any failure through MLog.
     */
    public void removeAll(){
        try {
            dbDao.getDBUtils().deleteAll(ItemDaoBean.class);
        } catch (Exception e){
            MLog.e(TAG, e);
        }
    }

}
