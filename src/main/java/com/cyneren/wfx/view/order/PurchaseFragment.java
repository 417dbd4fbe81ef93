/*
 * Lets the user pick quantities for the SKUs of one product, shows the running price, and then
 * either saves the choice to the local shop cart or posts a purchase trade. setJsonData stores the
 * product JSON. refreshView parses it into skuBeanList and hands that list to lv_list, which calls
 * onNumberChange when a quantity changes so the bottom price is recomputed. The trade request goes
 * through tradeReqeustController. Its reply comes back through onResponseSuccess or
 * onResponseFail, and a successful create opens OrderConfirm with the returned code.
 */
package com.cyneren.wfx.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.shopcart.ShopBean;
import com.cyneren.wfx.bean.trade.HttpSkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.db.ShopCartDao;
import com.cyneren.wfx.http.controller.TradeReqeustController;
import com.cyneren.wfx.logic.Productlogic;
import com.cyneren.wfx.logic.ShopCartLogic;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.view.widget.PurchaseListView;
import com.cyneren.wfx.view.widget.SoftKeyboardLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户选择商品
 **/
public class PurchaseFragment extends BaseOrderFragment implements View.OnClickListener, PurchaseListView.OnSkuNumberChanger, SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener {

	@ViewInject(R.id.lv_list)
	private PurchaseListView lv_list;

	private TextView btn_add_shop_cart, btn_immediately_orderd;


	private TextView tv_title_vip_price, tv_vip_price;
	private TextView tv_title_trae, tv_money;
	private ViewGroup rl_purchase_bottom;
	private Animation pop_in_animation;

	/**
	 * The one list passed to lv_list and to the price, cart and trade parsers; refreshView refills
	 * it in place rather than reassigning it.
	 */
	private List<SkuBean> skuBeanList = new ArrayList<SkuBean>();
	/**
	 * Raw product JSON kept by setJsonData and parsed again on every refreshView.
	 */
	private String jsonData;
	private TradeReqeustController tradeReqeustController;
	
	private ProductBean productBean;
	/**
	 * Decides whether the VIP price label pair is shown in onActivityCreated and filled in
	 * setBottomPrice.
	 */
	private boolean needShowTwo =false;
	
	/**
	 * Body of the create-trade response, forwarded to OrderConfirm as "order_id".
	 */
	private String tradeCode;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller is built with this fragment, so its results return through
		// onResponseSuccess and onResponseFail.
		tradeReqeustController =new TradeReqeustController(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		btn_add_shop_cart = (TextView) rootView.findViewById(R.id.btn_add_shop_cart);
		btn_immediately_orderd = (TextView) rootView.findViewById(R.id.btn_immediately_orderd);
		tv_title_vip_price = (TextView) rootView.findViewById(R.id.tv_title_vip_price);
		tv_vip_price = (TextView) rootView.findViewById(R.id.tv_vip_price);
		tv_title_trae = (TextView) rootView.findViewById(R.id.tv_title_trae);
		rl_purchase_bottom = (ViewGroup) rootView.findViewById(R.id.rl_purchase_bottom);
		tv_money = (TextView) rootView.findViewById(R.id.tv_money);
		lv_list.setNumberChangeListener(this);
		btn_immediately_orderd.setOnClickListener(this);
		btn_add_shop_cart.setOnClickListener(this);
		pop_in_animation = AnimationUtils.loadAnimation(activity, R.anim.pop_bottom_in);

		if (needShowTwo){
			tv_title_vip_price.setVisibility(View.VISIBLE);
			tv_vip_price.setVisibility(View.VISIBLE);
		}else {
			tv_title_vip_price.setVisibility(View.GONE);
			tv_vip_price.setVisibility(View.GONE);
		}

		// Start the bottom bar at zero so a price shows before any quantity is chosen.
		Double[] prices = {0.0, 0.0};
		setBottomPrice(prices);

		// Applies any JSON that setJsonData stored before the views existed, since setJsonData
		// only refreshes while the fragment is resumed.
		refreshView();
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	

	@Override
	public void onSoftKeyboardHide() {
		// Brings the bottom bar back with the pop-in animation; that animation is only loaded in
		// onActivityCreated, so that step must have run first.
		rl_purchase_bottom.setVisibility(View.VISIBLE);
		rl_purchase_bottom.setAnimation(pop_in_animation);
		rl_purchase_bottom.getAnimation().start();

	}

	@Override
	public void onHideKeyBoard() {
		super.onHideKeyBoard();

	}


	/**当前编辑的sku的数量发生改变*/
	@Override
	public void onNumberChange() {
		// The two-element array is computed from the quantities currently held in skuBeanList.
		Double[] prices = Productlogic.getPriceBySkus(skuBeanList);
		setBottomPrice(prices);

	}

	private void setBottomPrice(Double[] prices){
		// Any result other than a two-element array leaves the labels unchanged.
		if (prices==null||prices.length !=2){
			return;
		}
		
		// The main total label shows element 1 of the pair.
		String price = Utils.getPriceValue(String.valueOf(prices[1]));
		
		if (needShowTwo){
			String vip_price = Utils.getPriceValue(String.valueOf(prices[1]));
			tv_vip_price.setText(vip_price);
		}
		
		tv_money.setText(price);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add_shop_cart:
				// Cart path: a null ShopBean means no SKU has a nonzero quantity. Otherwise the
				// selection is stored in the local cart and the activity closes.
				String shopid = PreferenceUtil.getInstance(activity).getShopId();
				String supplier_id = getSuppliert_id();
				ShopBean shopBean = ShopCartLogic.parseSku2Shop(shopid, supplier_id, skuBeanList);
				if (null == shopBean) {
					showToast("至少一个商品数量不为0");
				} else {
					new ShopCartDao(activity).addShopCart(shopBean);
					showToast("添加成功");
					activity.finishActivity();
				}
				break;

			case R.id.btn_immediately_orderd:
				PreferenceUtil preferenceUtil =PreferenceUtil.getInstance(activity);
				preferenceUtil.setLastOrderType("cai"); // 设置最近一次订单类型为采购单
				// A null or empty result means nothing was chosen, so no request is sent.
				List<HttpSkuBean> trades =TradeLogic.parseSku2PurchaseTrades(skuBeanList, null);
				boolean canOrder =trades !=null&&trades.size()>0;
				if (canOrder ==false){
					ToastUtil.showMessage(activity,"至少一个商品数量不为0");
					return;
				}
				
				String suppliertId =getSuppliert_id();
				String shop_id =preferenceUtil.getShopId();
				// The body holds the source tag, the passport id and the item list; supplier and
				// shop ids go as separate arguments.
				HttpTradeBean tradeBean =new HttpTradeBean();
				tradeBean.setSource("wfx");
				tradeBean.setPassport_id(preferenceUtil.getPassport_id());
				tradeBean.setTrade_item_arr(trades);
				tradeReqeustController.sendPostReqeustCreateTrade(suppliertId, shop_id, tradeBean);

				break;

		}
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		// The progress dialog is dismissed on both success and failure.
		LoadingDialogController.getInstance().dismissProgressDialog();
		
		switch (connectionId){
			// Only connection id 2008 is handled; its response text is used as the trade code.
			case 2008:
				tradeCode =response;
				Intent intent = new Intent(activity, OrderConfirm.class);
				intent.putExtra("order_id",tradeCode);
				startActivity(intent);
				break;
		}
	
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		LoadingDialogController.getInstance().dismissProgressDialog();
		// Failures only show the message returned by the request layer.
		showToast(msg);
		
		
	}

	public void setJsonData(String json) {
		this.jsonData = json;
		try {
			// When the fragment is not resumed, the JSON is only stored; any exception thrown by
			// the refresh is printed and does not propagate.
			if (isResumed()) {
				refreshView();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void refreshView() {
		// Clear first so repeated refreshes don't append the same SKUs twice.
		skuBeanList.clear();
		productBean = JSON.parseObject(jsonData, ProductBean.class);
		// If parsing yields no product, the list stays empty and lv_list is not updated.
		if (null != productBean) {
			List<SkuBean> tmpList = productBean.getSku_arr();
			// The bulk rule is set on the list view before its data.
			lv_list.setBulk_ruleEntity(productBean.getBulk_rule());

			if (null != tmpList) {
				skuBeanList.addAll(tmpList);
			}

			// A product with exactly one SKU starts at quantity 1 with its price already totalled,
			// so the user can order or add to cart without touching the count.
			if (1 == skuBeanList.size()) {
				skuBeanList.get(0).setNum(1l);
				onNumberChange();
			}

			lv_list.setDatas(skuBeanList);
			lv_list.updateViews();

			

		}

	}

	@Override
	protected int getChildFragmentLayout() {
		return R.layout.fragment_purchase;
	}
}
