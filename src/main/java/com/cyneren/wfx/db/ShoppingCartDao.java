/*
 * Persists shopping carts, one row per supplier, by storing each ShoppingCartBean as JSON inside a
 * ShoppingCartItemBean row tagged with the type value, through the shared DbDao utilities. Adding
 * a cart looks up the row by supplier id and type. It then either saves a new row or parses the
 * stored JSON, merges order quantities through updateShopCartNum and writes it back;
 * saveShoppingCart instead overwrites the stored JSON. Readers parse every row of this type back
 * into beans. Removal paths edit the in-memory order list first and delete the whole row once no
 * orders remain, and database errors are caught and printed rather than thrown.
 */
package com.cyneren.wfx.db;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.schedulers.Schedulers;

public class ShoppingCartDao {

	/**
	 * Stored in every row's type column, and every query and delete filters on it, which keeps
	 * these rows apart from other rows in the same table.
	 */
	private String type = "tab_shop_cart";
	private final String TAG = this.getClass().getName();
	private DbDao dbDao;

	/**
	 * The context is not used; the DAO works through the DbDao returned by getInstance(false).
	 */
	public ShoppingCartDao(Context con) {
		dbDao = DbDao.getInstance(false);
	}

	/**
	 * 将shopCartBean 转化为数据库存储类型ShoppingCartItemBean.
	 * 
	 * @param cartBean
	 * @return
	 */
	private ShoppingCartItemBean parseShopCart2ItemBean(ShoppingCartBean cartBean) {
		if (cartBean == null)
			return null;
		ShoppingCartItemBean itemBean = new ShoppingCartItemBean();
		// update_at is not touched here, so the bean is stored with whatever time the caller
		// already set on it.
		itemBean.setItemId(cartBean.getSupplier_id());
		itemBean.setItem(JSON.toJSONString(cartBean));
		itemBean.setType(type);
		return itemBean;
	}

	/**
	 * 不关心数据库操作,移除已经加载到内存中的shopCart下的orderBean.
	 * 
	 * @param orderBean
	 * @param cartBean
	 */
	private void removeOrderBeanNotSave(OrdersBean orderBean, ShoppingCartBean cartBean) {
		if (orderBean == null)
			return;
		try {
			List<OrdersBean> list = cartBean.getOrders();
			// The orders list is changed in place, so the caller's bean shows the removal; a null
			// list throws and is swallowed by the catch below.
			list.remove(orderBean);
			// 如果全部商品都已经被过滤掉,则删除该shopCartBean,注意,如果list.size()等于0,那么
			// 该bean还会被存储到数据库,故在此时将其删除
			if (list.size() == 0) {
				removeShoppingCart(cartBean.getSupplier_id());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将购物车中在trade包含的sku,都给移除.
	 * 
	 * @param iterator
	 * @param tradeBean
	 */
	private void removeShopCartByTrade(Iterator<ShoppingCartBean> iterator, TradeArr tradeBean) {
		if (tradeBean == null)
			return;
		List<TradeItemArr> list = tradeBean.trade_item_arr;
		if (!Utils.isListNotEmpty(list))
			return;
		while (iterator.hasNext()) {
			ShoppingCartBean bean = iterator.next();
			// Only carts whose supplier id equals the trade's are examined; inside a match, every
			// order whose sku_id appears in trade_item_arr is dropped through its iterator, which
			// keeps both traversals valid while entries disappear.
			if (!bean.getSupplier_id().equals(tradeBean.supplier_id))
				continue;
			List<OrdersBean> look = bean.getOrders();
			if (look == null)
				continue;
			Iterator<OrdersBean> iterator2 = look.iterator();
			while (iterator2.hasNext()) {
				OrdersBean bean2 = iterator2.next();
				for (TradeItemArr tradeItemArr : list) {
					if (bean2.getSku_id().equals(tradeItemArr.sku_id)) {
						iterator2.remove(); // 一个bean只可能删除一遍,故删除了后便可跳出此次内循环
						break;
					}
				}
			}
			// A cart left with no orders is taken out of the caller's collection only; no database
			// row is deleted here.
			if (look.size() == 0) {
				iterator.remove();
			}
		}
	}

	/**
	 * 将sourceBean和shopBean的数量进行合并,然后设置给shopBean.
	 * 
	 * @param shopBean
	 *            合并目标(不会进行移动或者替换操作,只有增加)
	 * @param sourceBean
	 *            待合并对象源
	 */
	private void updateShopCartNum(ShoppingCartBean shopBean, ShoppingCartBean sourceBean, boolean clear) {
		// Each incoming order is matched by sku_id against the stored ones, and a match updates
		// quantity and team_id on the stored order. Incoming orders that match nothing are
		// collected once each and appended at the end, so stored orders keep their positions.
		List<OrdersBean> source = sourceBean.getOrders();// 一对多(只在shopBean加加减减,只对sourceBean做浅拷贝(如果需要))
		if (source == null)
			return;
		if (shopBean.getOrders() == null) {
			shopBean.setOrders(new ArrayList<OrdersBean>());
		}
		List<OrdersBean> shopBeans = shopBean.getOrders();
		List<OrdersBean> tempList = new ArrayList<OrdersBean>();// 用于存放跟shopBeanList存在不同sku的原件
		Set<String> tempSet = new HashSet<String>();// 用于在sourceBean相同时,对sku_id去重
		if (Utils.isListNotEmpty(shopBeans)) { // 数据库中数据不为空的情况下,去重,合并完了以后,将tempList存入
			for (OrdersBean sourceSKU : source) {
				int k = 0; // 循环控制变量
				// shopSize is read before the scan and new orders go into tempList rather than
				// shopBeans, so the list being iterated is never changed during the loop.
				int shopSize = shopBeans.size();
				for (OrdersBean shopSKU : shopBeans) {
					if (shopSKU.getSku_id().equals(sourceSKU.getSku_id())) { // 如果是同一件单品
						// 需要判断 单品 为普通商品还是拼团商品
						long left = shopSKU.getQuantity();
						long right = sourceSKU.getQuantity();
						// Example with clear false: stored A x2 with no team plus incoming A x3
						// with no team gives 5, but incoming A x3 with team t1 gives 3. With clear
						// true the result is always the incoming 3.
						if (!clear) { // 非直接设置, 还需要做判断
							String leftR, rightR;
							leftR = TextUtils.isEmpty(sourceSKU.getTeam_id()) ? "" : sourceSKU.getTeam_id();
							rightR = TextUtils.isEmpty(shopSKU.getTeam_id()) ? "" : shopSKU.getTeam_id();
							if (leftR.equals(rightR)) {
								right += left;
							}
						}
						shopSKU.setQuantity(right);
						shopSKU.setTeam_id(sourceSKU.getTeam_id()); // 保留最新的单品
						break;
					} else {
						// This branch is only reached on the last stored entry when nothing
						// matched, because a match breaks out of the loop; with stored [A, B] and
						// incoming C, C is queued when k is 1.
						if (k == shopSize - 1) {// 已经到了shopsBean的最后一个
							if (tempSet.add(sourceSKU.getSku_id())) {// 用于对sourceBean内部的orderBean去重,set是高效去除重复的容器,而list可以保存原素的顺序
								tempList.add(sourceSKU);// 把数据库不存在的单品存储到list中
							}
						}
					}
					k++;
				}
			}
		} else { // 数据库数据为空,直接将所有内容添加进shopBeanList
			// With no stored orders, incoming orders are appended as they are, without the sku_id
			// de-duplication done above.
			tempList.addAll(source);
		}
		shopBeans.addAll(tempList);// 将数据库不存在的单品尾部追加.
	}

	/**
	 * 存储一个shopCartBean到数据库中,如果有存在数据库,则数量进行合并.
	 * 
	 * @param shopCartBean
	 */
	public void addShoppingBean(ShoppingCartBean shopCartBean) {
		addShoppingBean(shopCartBean, true);
	}

	/**
	 * @param shopCartBean
	 * @param changeTime
	 *            是否变化时间, false下为编辑购物车后更新, 不应变更时间
	 */
	public void addShoppingBean(ShoppingCartBean shopCartBean, boolean changeTime) {
		Logger.error("test", "addShoppingBean");
		try {
			ShoppingCartItemBean itemBean = dbDao.getDBUtils().findFirst(
					Selector.from(ShoppingCartItemBean.class).where("itemId", "=", shopCartBean.getSupplier_id())
							.and("type", "=", type));// 查询出数据库中已经存在的shopCart
			if (itemBean == null) { // 如果不存在
				itemBean = new ShoppingCartItemBean();
				itemBean.setItemId(shopCartBean.getSupplier_id());
				// A new row gets the current time; an existing row gets a new time only when
				// changeTime is true.
				shopCartBean.setUpdate_at(System.currentTimeMillis());
				itemBean.setItem(JSON.toJSONString(shopCartBean));
				itemBean.setType(type);
				dbDao.getDBUtils().save(itemBean);
			} else {// 如果存在
				ShoppingCartBean shopBean = JSON.parseObject(itemBean.getItem(), ShoppingCartBean.class);
				if (changeTime) {
					shopBean.setUpdate_at(System.currentTimeMillis());
				}
				// !changeTime becomes clear: a true changeTime adds quantities to the stored ones,
				// and a false changeTime replaces them with the incoming quantities.
				updateShopCartNum(shopBean, shopCartBean, !changeTime);
				itemBean = parseShopCart2ItemBean(shopBean);
				dbDao.getDBUtils().update(itemBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库读取,分页查找出的购物车列表.
	 * 
	 * @param pageSize
	 * @param offset
	 * @return
	 */
	public List<ShoppingCartBean> findCartSplitPage(int pageSize, int offset) {
		List<ShoppingCartBean> list = new ArrayList<ShoppingCartBean>();
		try {
			List<ShoppingCartItemBean> itemList = dbDao.getDBUtils().findAll(
					Selector.from(ShoppingCartItemBean.class).where("type", "=", type).offset(offset).limit(pageSize));
			// A null query result gives null, while an exception gives the list built so far.
			if (itemList == null)
				return null;
			for (ShoppingCartItemBean shoppingCartItemBean : itemList) {
				list.add(JSON.parseObject(shoppingCartItemBean.getItem(), ShoppingCartBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询出数据库中的单品条数.
	 * 
	 * @return
	 */
	public long getItemCount() {
		long itemCount = 0;
		try {
			// 查询出所有存储的商品bean.
			List<ShoppingCartItemBean> itemList = dbDao.getDBUtils().findAll(
					Selector.from(ShoppingCartItemBean.class).where("type", "=", type));
			if (itemList == null)
				return 0;
			ShoppingCartBean cartBean;// 初始化的购物车bean
			for (ShoppingCartItemBean shoppingCartItemBean : itemList) {// 遍历所有存储的商品bean.
				cartBean = JSON.parseObject(shoppingCartItemBean.getItem(), ShoppingCartBean.class);
				// Counts orders, not quantities: carts holding 3 and 2 orders give 5. A cart with
				// a null orders list throws, and the total reached so far is returned.
				if (cartBean != null)
					itemCount = itemCount + cartBean.getOrders().size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemCount;
	}

	/**
	 * 从数据库中查询出存储的shopCartBean总数.
	 * 
	 * @return
	 */
	public long getShopBeanCount() {
		long count = 0;
		try {
			// One row exists per supplier, so this counts carts rather than orders.
			count = dbDao.getDBUtils().count(Selector.from(ShoppingCartItemBean.class).where("type", "=", type));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 
	 * @return 从数据库中获取所有的 购物车Bean对象
	 */
	public List<ShoppingCartBean> loadAllCartBean() {
		List<ShoppingCartBean> list = new ArrayList<ShoppingCartBean>();
		try {
			List<ShoppingCartItemBean> itemList = dbDao.getDBUtils()
					.findAll(Selector.from(ShoppingCartItemBean.class).where("type", "=", type));
			// Null from the query gives null; an exception gives the list built so far.
			if (itemList == null)
				return null;
			for (ShoppingCartItemBean shoppingCartItemBean : itemList) {
				list.add(JSON.parseObject(shoppingCartItemBean.getItem(), ShoppingCartBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 移除所有存有购物车的商品数据.
	 */
	public void removeAll() {
		try {
			// Only rows tagged with this DAO's type are deleted.
			dbDao.getDBUtils().delete(ShoppingCartItemBean.class, WhereBuilder.b("type", "=", type));
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
	}

	/**
	 * 移除购物车的列表中 的某个商品，在子线程中执行
	 */
	public void removeOrderBeanInBackGround(final ShoppingCartBean cartBean, final OrdersBean orderBean) {
		Observable ob = Observable.create(new OnSubscribe() {

			@Override
			public void call(Object o) {
				// The removal runs first. If it empties the cart, the row has already been deleted
				// and the save is skipped; otherwise the remaining orders are written over the
				// stored JSON.
				removeOrderBeanNotSave(orderBean, cartBean);

				if (Utils.isListNotEmpty(cartBean.getOrders())) {

					saveShoppingCart(cartBean);
				}
			}
		});

		ob.subscribeOn(Schedulers.io());
		ob.subscribe();
	}

	/**
	 * 移除购物车
	 * 
	 * @param itemId
	 */
	public void removeShoppingCart(String itemId) {
		try {
			dbDao.getDBUtils().delete(ShoppingCartItemBean.class,
					WhereBuilder.b("itemId", "=", itemId).and("type", "=", type));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存储一个shopCartBean到数据库中,如果已经存在数据库中的bean相同,直接转化.
	 * 
	 * @param shopCartBean
	 */
	public void saveShoppingCart(ShoppingCartBean shopCartBean) {
		// Nothing is merged here: the stored JSON is replaced by the given bean, and update_at is
		// stamped only when a new row is created.
		try {
			ShoppingCartItemBean itemBean = dbDao.getDBUtils().findFirst(
					Selector.from(ShoppingCartItemBean.class).where("itemId", "=", shopCartBean.getSupplier_id())
							.and("type", "=", type));// 查询出数据库中已经存在的shopCart
			if (itemBean == null) {
				itemBean = new ShoppingCartItemBean();
				itemBean.setItemId(shopCartBean.getSupplier_id());
				shopCartBean.setUpdate_at(System.currentTimeMillis());
				itemBean.setItem(JSON.toJSONString(shopCartBean));
				itemBean.setType(type);
			} else {
				itemBean.setItem(JSON.toJSONString(shopCartBean));
			}
			dbDao.getDBUtils().saveOrUpdate(itemBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
