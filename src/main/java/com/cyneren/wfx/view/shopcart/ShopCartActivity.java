/*
 * Shows the shopping cart and lets the user order from one shop in it. The cart is first filled
 * from the local database, then the cart controller asks for fresh details. Each detail response
 * either replaces the whole list or merges prices for one shop, keeping each order's checked flag;
 * needRefreshAll, set by whichever path sent the request, decides which. Adapter callbacks for
 * checking, quantity edits and item clicks lead back into single-shop updates, the order button
 * state, the title count and the total price. The order button posts a trade built from the
 * selected shop, and a success for 2008 opens order confirmation.
 */
package com.cyneren.wfx.view.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.ShopBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShopCartDao;
import com.cyneren.wfx.http.controller.ShopcartReqeustController;
import com.cyneren.wfx.http.controller.TradeReqeustController;
import com.cyneren.wfx.logic.ShopCartLogic;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.MainActivity;
import com.cyneren.wfx.view.adapter.ShopCartAdapter;
import com.cyneren.wfx.view.order.OrderConfirm;
import com.cyneren.wfx.view.product.ProductDetailActivity;
import com.cyneren.wfx.view.widget.dialog.DigitalRegulatorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述功能:购物车
 */
public class ShopCartActivity extends BaseActivity
		implements PullToRefreshBase.OnRefreshListener, ShopCartAdapter.IUpdateShopCart,
		ShopCartAdapter.ShopCheckedChanged, ShopCartAdapter.IShoppingCartClickListener,
		ShopCartAdapter.IChangetShopcartNum, DigitalRegulatorDialog.IChangeDigitalRegulator {
	private Button btn_orderd;
	private TextView tv_total_price;

	/**
	 * The same list object is handed to the adapter and is only ever filled in place with clear
	 * and addAll, never reassigned.
	 */
	private List<ShopBean> shopcartBeans = new ArrayList<ShopBean>();// 直接与购物车交互的list

	private ShopCartAdapter shopCartAdapter; // 购物车adapter
	private PullToRefreshListView lv_list;

	private DigitalRegulatorDialog digitalRegulatorDialog;

	private TradeReqeustController tradeReqeustController; // 下单的请求
	private ShopcartReqeustController shopcartReqeustController; // 购物车的请求

	private ShopCartDao dbDao;

	/**
	 * True makes the next detail response replace the whole list; false merges one shop. It starts
	 * true so the request sent from onCreate is handled as a full load.
	 */
	private boolean needRefreshAll = true; // 下拉刷新时是否需要下载所有的购物车数据

	/**
	 * Added to rl_empty_pane once, on the first empty check, then only shown or hidden.
	 */
	private View emptyView; // 空购物车提示
	
	@Override
	protected int getContentViewRes() {
		return R.layout.activity_shop_cart;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.string.shopcart_title);
		tv_bar_right_title.setVisibility(View.INVISIBLE);

		dbDao = new ShopCartDao(this);

		// Runs after dbDao is built and before the adapter, so cached shops show at once.
		loadDataSource();
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		btn_orderd = (Button) findViewById(R.id.btn_orded);

		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		tv_back_title = (TextView) findViewById(R.id.tv_bar_title);

		shopCartAdapter = new ShopCartAdapter(shopcartBeans, this, this);
		shopCartAdapter.setShopCheckedChange(this);
		lv_list.setAdapter(shopCartAdapter);

		btn_orderd.setOnClickListener(this);
		lv_list.setOnRefreshListener(this);
		lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		shopCartAdapter.setShopCheckedChange(this);
		shopCartAdapter.setShoppingCartClickListener(this);
		shopCartAdapter.setChangetShopcartNum(this);

		shopcartReqeustController = new ShopcartReqeustController(this);
		// Sends every cached shop; needRefreshAll is still true, so the reply replaces the list.
		shopcartReqeustController.updateShopCartDetail(shopcartBeans);

		tradeReqeustController = new TradeReqeustController(this);

		setTotalPrice();
		
		checkforShowEmptyView(shopcartBeans);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The flag is set here so a pull after a single-shop update is again treated as a full
		// reload.
		shopcartReqeustController.updateShopCartDetail(shopcartBeans);
		needRefreshAll = true;
	}

	/**
	 * A null or empty list shows the empty pane with a link back to product selection; a non-empty
	 * list hides the empty pane if it was shown.
	 */
	private void checkforShowEmptyView(List<ShopBean> shopBeans){
		boolean isEmpty = false;
		if (shopBeans == null) {
			isEmpty = true;
		}else if    (shopBeans.size() <= 0) {
			isEmpty = true;
		}
		
		if (isEmpty) {
			ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rl_empty_pane);
			if (emptyView == null) {
				// The child count is read before the pane is added, so getChildAt(index) picks the
				// first view added after it and emptyView keeps that view for later calls.
				int index = viewGroup.getChildCount();
				addEmptyWithText(viewGroup);
				emptyView = viewGroup.getChildAt(index);
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
			}
			tv_empty_notice.setText("购物车空空如也，快去选货吧！");
			tv_action_item.setText("去选货");
			tv_action_item.setOnClickListener(this);
		} else if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	@Override
	/**
	 * 子view的点击事件监听
	 */
	public void onItemClick(String product_id) {
		Intent intent = new Intent(this, ProductDetailActivity.class);
		intent.putExtra("key_product_id", product_id);
		intentToActivity(intent, false, true);
	}

	@Override
	public void onChangeDigital(int itemIndex, int childIndex, long num) {
		// Edits the shared bean in place, so the adapter redraws the new quantity.
		shopcartBeans.get(itemIndex).getOrders().get(childIndex).setQuantity(num);
		shopCartAdapter.notifyDataSetChanged();

		ShopBean updateBean = shopcartBeans.get(itemIndex);
		if (updateBean != null) {
			List<ShopBean> shopBeans = new ArrayList<ShopBean>();
			shopBeans.add(updateBean);
			List<ShopBean> selectedShops = ShopCartLogic.filterSelectedOrders(shopBeans);

			// If none of the shop's orders are checked, the filtered shop is empty. Example: a
			// shop with three unchecked orders yields zero orders, so the whole shop is sent
			// instead.
			if (selectedShops.get(0).getOrders().size() == 0) {
				updatefewDatas(shopBeans);
			} else {
				updatefewDatas(selectedShops);
			}
		}
	}

	@Override
	public void onClickDigital(int itemIndex, int childIndex) {
		// The dialog keeps both indices and hands them back in onChangeDigital, which uses them to
		// find the order to change.
		digitalRegulatorDialog = new DigitalRegulatorDialog(this);
		digitalRegulatorDialog.setChildIndex(childIndex);
		digitalRegulatorDialog.setItemIndex(itemIndex);
		digitalRegulatorDialog.setmChangeDigitalRegulator(this);
		digitalRegulatorDialog.setDefaultNumber(
				shopcartBeans.get(itemIndex).getOrders().get(childIndex).getQuantity());
		digitalRegulatorDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shopCartAdapter != null) {
			shopCartAdapter.notifyDataSetChanged();
			shopCartAdapter.destory();
		}

		if (digitalRegulatorDialog != null) {
			// A dialog still showing when its activity is destroyed leaks its window, so it is
			// dismissed here.
			digitalRegulatorDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_action_item: // 空空如也去选货
			// 回到主界面, 并标记切换到选货tab
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The flag is set before MainActivity starts; with CLEAR_TOP, activities above an
			// existing MainActivity are closed.
			DataSource.setGoToFound(true);
			intentToActivity(intent, true, false);
			break;

		case R.id.btn_orded:
			// Only the shop the adapter reports as selected is ordered. Nothing is sent when there
			// is no selected shop or the parsed trade is null.
			ShopBean shopBean = shopCartAdapter.getSelectedShopBean();
			List<HttpSkuBean> httpSkuBeans = null;

			if (shopBean != null) {
				httpSkuBeans = TradeLogic.parseOrders2Trade(shopBean);
			}

			if (httpSkuBeans != null) {
				PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(this);
				HttpTradeBean tradeBean = new HttpTradeBean();
				tradeBean.setSource("wfx");
				tradeBean.setPassport_id(preferenceUtil.getPassport_id());
				tradeBean.setTrade_item_arr(httpSkuBeans);

				// The reply comes back as connection id 2008.
				tradeReqeustController.sendPostReqeustCreateTrade(shopBean.getSupplier_id(), shopBean.getShop_id(),
						tradeBean);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChange() {
		checkForUpdateView(true);
	}

	/**
	 * The button is enabled when the selected shop is checked or yields at least one trade item.
	 * The response handler passes false, so a detail response never sends a new request; otherwise
	 * each reply would trigger another one.
	 */
	private void checkForUpdateView(boolean needSendRequest) { // 判断左下角按钮是否可点击, 并设置右上角商品的选中件数
		boolean needDisAble = true;
		ShopBean shopBean = shopCartAdapter.getSelectedShopBean();
		if (shopBean != null && shopBean.isChecked()) {
			needDisAble = false;
		}

		List<HttpSkuBean> httpSkuBeans = TradeLogic.parseOrders2Trade(shopBean);
		if (httpSkuBeans != null && httpSkuBeans.size() > 0) {
			needDisAble = false;
		}

		if (needDisAble) {
			btn_orderd.setAlpha((float) 0.6);
			btn_orderd.setEnabled(false);
			setTotalPrice();
			tv_back_title.setText(getString(R.string.shopcart_title));
			// When nothing is selected, the bulk-price text is blanked on every order in every
			// shop.
			cleanBlukPrice();
		} else {
			btn_orderd.setEnabled(true);
			btn_orderd.setAlpha(255);
			setTotalPrice();
			setSelectedOrdersCount(httpSkuBeans);

			if (needSendRequest) {
				List<ShopBean> shopBeans = new ArrayList<ShopBean>();
				shopBeans.add(shopBean);
				updatefewDatas(ShopCartLogic.filterSelectedOrders(shopBeans));
			}
		}
	}

	void cleanBlukPrice() { //清除阶梯价显示
		if (shopcartBeans != null) {
			for (ShopBean shopBean : shopcartBeans) {
				if (shopBean.getOrders() != null) {
					List<OrdersBean> ordersBeans = shopBean.getOrders();
					for (OrdersBean updateOrder : ordersBeans) {
						if (updateOrder.getPrice() != null) {
							updateOrder.getPrice().setBulk_price("");
						}
					}
				}
			}
		}
	}

	private void setTopNum() {
		ShopBean shopBean = shopCartAdapter.getSelectedShopBean();
		if (shopBean != null) {
			boolean needDisAble = true;
			if (shopBean != null && shopBean.isChecked()) {
				needDisAble = false;
			}
			if (!needDisAble) {
				List<HttpSkuBean> httpSkuBeans = TradeLogic.parseOrders2Trade(shopBean);
				setSelectedOrdersCount(httpSkuBeans);
			}
		}
	}

	private void setSelectedOrdersCount(List<HttpSkuBean> httpSkuBeans) { //设置右上角当前选中商品的件数
		int count = ShopCartLogic.getSkuSize(httpSkuBeans);
		// Example: three selected pieces give a title of 购物车 followed by (3) in a lighter grey.
		tv_back_title.setText(Html.fromHtml("<font color='#646464' textSize ='18px'>购物车</font><font color='#909090' textSize='13px'>("
				+ count + ")</font>"));
	}

	/**
	 * 设置总金额
	 */
	private void setTotalPrice() {
		// Sums over every shop in the list, then formats it. Example: 12.5 becomes the string
		// "12.5" before Utils formats it.
		double price = ShopCartLogic.calculateTotalPrice(shopcartBeans);
		String strPrice = Utils.getPriceValue(String.valueOf(price));
		tv_total_price.setText(strPrice);
	}

	@Override
	public void onUpDateShocart(int position, int itemIndex, ShopBean updateBean) {
		if (updateBean != null) {
			List<ShopBean> shopBeans = new ArrayList<ShopBean>();
			shopBeans.add(updateBean);
			// Same rule as onChangeDigital: send only the checked orders, or the whole shop when
			// none are checked.
			List<ShopBean> selectedShops = ShopCartLogic.filterSelectedOrders(shopBeans);

			if (selectedShops.get(0).getOrders().size() == 0) {
				updatefewDatas(shopBeans);
			} else {
				updatefewDatas(selectedShops);
			}
		}
	}

	private void updatefewDatas(List<ShopBean> shopBeans) {
		shopcartReqeustController.updateShopCartDetail(shopBeans);
		// The flag is cleared after the request so its reply is merged into the list, not used to
		// replace it.
		needRefreshAll = false;
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		// The loading dialog is hidden for every success, before the id is checked.
		hideLoadingDialog();
		switch (connectionId) {
		case 2008: // 跳到下单界面
			Intent intent = new Intent(ShopCartActivity.this, OrderConfirm.class);
			// The whole response body is passed on as the order id.
			intent.putExtra("order_id", response);
			intent.putExtra("view_type", "cai");
			intent.putExtra("isFromShopcart", true);
			intentToActivity(intent, false, true);
			break;
		case 2010:

			// Stops the pull indicator whether the request came from a pull or from code.
			lv_list.onRefreshComplete();
			if (needRefreshAll) {
				shopcartBeans.clear();
				List<ShopBean> tmpList = JSON.parseArray(response, ShopBean.class);
				if (tmpList != null) {
					// The database is written only when the body parsed to a list. An unparsable
					// body leaves the list empty.
					shopcartBeans.addAll(tmpList);
					saveShopcartToDb();
				}
				
				if (shopCartAdapter.getSelectedShopBean()!= null) {
					// The old selection refers to beans that were just dropped, so it is cleared.
					shopCartAdapter.removeSelectedShop();
				}
			} else {
				List<ShopBean> tmpList = JSON.parseArray(response, ShopBean.class);
				// A merge is done only when exactly one shop comes back; any other count leaves
				// the list unchanged.
				if (tmpList != null && tmpList.size() == 1) {
					updateShopCart(tmpList.get(0));
					saveShopcartToDb();
				}
			}
			shopCartAdapter.notifyDataSetChanged();
			checkforShowEmptyView(shopcartBeans);
			checkForUpdateView(false);
			break;
		}
	}

	/**
	 * 网络数据保存到DB
	 */
	private void saveShopcartToDb() {
		try {
			// Failures are only printed; the in-memory list still shows the server data.
			dbDao.saveShpCarts(shopcartBeans);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 需要在保留checked情况下合并数据
	 * @param shopBean
	 */
	private synchronized void updateShopCart(ShopBean shopBean) {
		if (shopBean == null) {
			return;
		}
		for (ShopBean updateBean : shopcartBeans) {
			// Shops are matched by supplier_id and orders by sku_id. Response orders with no local
			// match are ignored, and local orders with no match keep their old price.
			if (updateBean.getSupplier_id().equals(shopBean.getSupplier_id())) {
				List<OrdersBean> orderBeans = updateBean.getOrders();
				if (orderBeans == null) {
					continue;
				}
				List<OrdersBean> updateOrders = shopBean.getOrders();
				if (updateOrders == null) {
					continue;
				}

				for (OrdersBean ordersBean : orderBeans) {
					for (OrdersBean updateOrder : updateOrders) {
						if (ordersBean.getSku_id().equals(updateOrder.getSku_id())) {
							boolean isChecked = ordersBean.isChecked();
							// Only the price is taken from the response; quantity and the other
							// local fields stay.
							ordersBean.setPrice(updateOrder.getPrice()); // 不要用updateOrder
																			// 因为会覆盖isCheck
							ordersBean.setIsChecked(isChecked);
						}
					}

				}
			}
		}
	}

	@Override
	public void onResponseFail(String errorCode, int conectionId, String msg) {
		super.onResponseFail(errorCode, conectionId, msg);
		hideLoadingDialog();
		showToast(msg);
		switch (conectionId) {
		case 2010:
			// Stops the pull indicator so the list is not left spinning; the shown cart is kept as
			// it was.
			lv_list.onRefreshComplete();
			break;
		}
	}

	/**
	 * 从数据库加载购物车数据
	 */
	private void loadDataSource() {
		// A null or empty result leaves the list empty, and onCreate then shows the empty pane.
		List<ShopBean> tmpShopBeans = dbDao.findAllShopCart();
		if (tmpShopBeans != null && tmpShopBeans.size() > 0) {
			shopcartBeans.addAll(tmpShopBeans);
		}
	}
}
