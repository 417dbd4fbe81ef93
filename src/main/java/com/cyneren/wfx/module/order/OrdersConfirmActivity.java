/*
 * Drives the order confirmation screen. It loads a trade's details and lets the user pick a
 * customer address, then fetches postage for each sub-trade. Coupons, an encourage-money toggle
 * and a pre-stored account adjust the running total. It then converts the temporary trade into a
 * formal one and starts payment. Network results arrive through onResponseSuccess and
 * onResponseFail, keyed by request id. Each handler updates the shared tradeDetail, the per-trade
 * map and the list adapter, then calls showPriceInall. Placing the order is gated by flags set
 * along the way: the address and shipping flags come from the postage request, and
 * is_tmp_trade_success comes from the conversion response.
 */
package com.cyneren.wfx.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ClickLogParam;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.HttpWechatPayBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.bean.mycoupon.MyCoupon;
import com.cyneren.wfx.bean.orderShipWay.Postage;
import com.cyneren.wfx.bean.orderShipWay.PostageResult;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.HttpTradeBean;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.http.controller.PayRequestController;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.memeber.MemberListActivity;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;
import com.cyneren.wfx.module.view.adapter.OrderConfirm.OrderConfirmListAdapter;
import com.cyneren.wfx.module.view.trade.OrderConfirmTradeContentAdapter;
import com.cyneren.wfx.module.view.trade.TradeContentAdapter;
import com.cyneren.wfx.module.view.widget.PreStoreAccountDialogHelper;
import com.cyneren.wfx.module.view.widget.dialog.OrderPayWayWindow;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayPresenter;

import pay.AliPayHelper;
import pay.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONObject;

import rx.Subscription;

/**
 * Acts as the list adapter's price and invoice listener, the pre-store dialog's listener, the
 * coupon selection listener and the WeChat event handler, so those components call back into the
 * shared trade state held here.
 */
public class OrdersConfirmActivity extends BaseActivity implements OrderConfirmListAdapter.OnChangeValueListener, IWXAPIEventHandler, PreStoreAccountDialogHelper.OnProcessListener, TradeContentAdapter.OnStartSelectCouponListener {

	/**
	 * Read from the "isFromShopcart" extra; when true, a successful conversion flags the shopping
	 * cart for refresh.
	 */
	public boolean isFromShopCart = false;
	private TextView txt_address;
	private TextView txt_detail;
	private View iv_right_arrow;
	private View layoutAddress;
	private TextView txt_add;
	/**
	 * Set either from the address picker result or from the default entry of an address list, and
	 * passed to both the postage request and the conversion request.
	 */
	private Address_arrEntity address;// 下单后需要支付，所以需要保存地址

	// 确认订单的列表
	private ListView orderConfirmLV;
	private OrderConfirmListAdapter mAdapter;

	/**
	 * The value "3" selects the product-detail path in initView; that path later replaces it with
	 * the trade_id returned by the create-trade response.
	 */
	private String order_id = "";
	public String shop_customer_id = "";// 下单时的客户ID，商城端使用
	/**
	 * Stays null until the detail response arrives, and most handlers return early while it is
	 * null.
	 */
	private TradeArr tradeDetail;// 详情
	/**
	 * 是否去临时订单成功
	 */
	private boolean is_tmp_trade_success = false;

	private TextView tv_order;
	private IWXAPI msgApi = null;
	private PayReq req;
	private Account account = null;

	/**
	 * Filled inside calculatePriceInAll only while it is still zero, and compared against
	 * pre-store piece counts.
	 */
	private long itemQuantityInall = 0;

	private TextView priceInAllTv;
	private TextView itemsInAllTv;

	/**
	 * Lets postage results, which carry only a trade_id, find their TradeArr; filled by
	 * setTradeMap and never cleared.
	 */
	private Map<String, TradeArr> tradeIdOfTradeArrMap;
	// 上一次选判的某笔订单位置
	private int lastSelectedTradeArrPosition = -1;
	/**
	 * Starts false, is set true when address picking begins, and returns to false only after
	 * postage arrives or on one specific error code.
	 */
	private boolean get_ship_price_failed;

	private String product_id = "";
	private String team_id;
	private String trans_id;
	private boolean isPurchase;
	private ProductBean productBean;
	private ProductRequestController productRequestController;
	private boolean is_address_achieve;

	private Subscription mSubscription;
	private PayRequestController payRequestController;

	private CustomerRequestController customerRequestController;
	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_CHECK_FLAG = 2;
	/**
	 * Receives the Alipay result messages posted by AliPayHelper; every message first closes the
	 * paying dialog.
	 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissPayingDialog();
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.parse();
				String resultStatus = payResult.getStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(OrdersConfirmActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					startPayResultPage(true);

				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					if (TextUtils.equals(resultStatus, "8000")) {
						// A pending confirmation opens no result page, so the user stays on this
						// screen.
						Toast.makeText(OrdersConfirmActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(OrdersConfirmActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						startPayResultPage(false);
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// Only shows the check result carried in msg.obj; no state changes.
				Toast.makeText(OrdersConfirmActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	private View encourageMoneyLayout;
	private ToggleButton encourageMoneyToggle;
	private TextView encourageMoneyText;
	private double encourageCanBeUsed;
	/**
	 * The last total computed by calculatePriceInAll; a zero value makes payment skip the pay-way
	 * window, and the pay window shows this value as a string.
	 */
	private double priceInAll;

	/**
	 * Zero until the encourage request succeeds; while it is zero, turning the toggle on triggers
	 * a new request.
	 */
	private double encourageAmount;
	private double usedEncourageAmount;
	private View preDepositLayout;
	private TextView depositUsedTv;
	private View footerView;
	private PreStoreAccountDialogHelper preStoreAccountDialogHelper;
	private OrderPayWayWindow orderPayWayWindow;
	/**
	 * Fixed in preInit from the shop's offline_open flag; only the value 1 enables offline payment
	 * in the pay window.
	 */
	private boolean isOfflinePayOpen;
	private TradeRequestController tradeRequestController;
	/**
	 * Set by onClickInvoice so the invoice result knows which trade to attach the details to.
	 */
	private int mLastSetInvoicePosition;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_orders_confirm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();

		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		// 代客下单，处理
		if ("3".equals(order_id)) {
			Bundle bundle = intent.getExtras();
			// When there are no extras, the rest of initView is skipped.
			if (bundle == null) {
				return;
			}
			product_id = bundle.getString("key_product_id");
			team_id = bundle.getString("key_team_id");
			// productRequestController is created in preInit, so this call depends on preInit
			// having run first; the product response (id 1002) then builds and submits the trade.
			productRequestController.sendGetProductDetail(product_id, ShopConfig.getInstance().getShopId(), team_id, true, false);
		}

		isFromShopCart = getIntent().getBooleanExtra("isFromShopcart", false);
		setTitle("下单");

		initWXPay();// 初始化微信支付
		// Created before any request goes out, so response handlers can fill it.
		tradeIdOfTradeArrMap = new HashMap<String, TradeArr>();
		customerRequestController = new CustomerRequestController(this);

		mAdapter = new OrderConfirmListAdapter(this);
		tradeRequestController = new TradeRequestController(this);
		payRequestController = new PayRequestController(this);

		mAdapter.setOnChangeValueListener(this);
		priceInAllTv = (TextView) findViewById(R.id.priceInAllTv);
		itemsInAllTv = (TextView) findViewById(R.id.itemsInallTv);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_order.setOnClickListener(this);

		initListView();
		initAfterInitHeaderView();// 必须在列表中后面初始化，view findViewbyId后
		// On the "3" path the detail is requested later, once the create-trade response supplies
		// the real trade id.
		if (!"3".equals(order_id)) {
			getRequestController().requestTradeDetail(order_id);// 获取订单详情，需要展示
		}
		// The account response (id 4000) is stored in account and later gives the balance shown in
		// the pay window.
		requestNetDate_amount();
	}
	@Override
	protected void preInit() {
		super.preInit();

		productRequestController = new ProductRequestController(this);
		isOfflinePayOpen = EntInfo.obtain(ShopConfig.getInstance().getEntInfo()).offline_open == 1;
	}

	/**
	 * The row starts hidden; onGetTradeDetail shows it only when the trade lists pre-store
	 * accounts, and clicking it goes through onClick to the pre-deposit dialog.
	 */
	private void initPreDepositLayout(View footerView) {
		preDepositLayout = footerView.findViewById(R.id.preDepositLayout);
		View preDepositInclude = footerView.findViewById(R.id.preDepositIncludeLayout);
		preDepositLayout.setVisibility(View.GONE);

		TextView depositTextView = (TextView) preDepositInclude.findViewById(R.id.contentText);
		depositTextView.setText(R.string.usePreDeposit);

		depositUsedTv = (TextView) preDepositLayout.findViewById(R.id.arrowText);
		preDepositLayout.setOnClickListener(this);
	}

	private void initListView() {
		orderConfirmLV = (ListView) findViewById(R.id.orderConfirmLV);

		View headerView = LayoutInflater.from(this).inflate(R.layout.layout_order_confirm_header, null);
		footerView = LayoutInflater.from(this).inflate(R.layout.layout_order_comfir_footerview, null);
		initPreDepositLayout(footerView);
		
		encourageMoneyLayout = footerView.findViewById(R.id.encourageMoneyLayout);
		encourageMoneyText = (TextView) encourageMoneyLayout.findViewById(R.id.contentText);
		encourageMoneyText.setText(R.string.canBeUsedEncourageMoney);
		int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.defaultScreenLeftAndRightMargin);
		encourageMoneyText.setPadding(dimensionPixelSize, 0, 0, 0);
		
		encourageMoneyToggle = (ToggleButton) encourageMoneyLayout.findViewById(R.id.toggleButton);
		// If the toggle is turned on and the amount is not yet known, the amount is fetched first;
		// in every other case the total is recomputed at once, because calculatePriceInAll reads
		// the toggle state directly.
		encourageMoneyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
				if (isChecked && encourageAmount == 0) {
					BaseHttpCallBack<Coupon> callBack = new BaseHttpCallBack<Coupon>() {
						@Override
						public void onResponse(Coupon response) {
							super.onResponse(response);
							// Once the amount is stored, the recalculation includes the encourage
							// deduction, since the toggle is already checked.
							encourageAmount = response.getAmountAsDouble();
							setEncourageText(encourageAmount);
							
							showPriceInall();
						}
						
						@Override
						public void onAfter() {
							super.onAfter();
							dismissLoadingDialog();
						}
						
						@Override
						public void onBefore(OkHttpRequest request) {
							super.onBefore(request);
							showLoadingDialog("");
						}
						
						@Override
						public void onError(Call call, Exception e) {
							super.onError(call, e);
							tradeDetail.is_used_encourage = 0;
							// Unchecking here calls this listener again with isChecked false,
							// which recomputes the total without encourage money.
							buttonView.setChecked(false);
							Toaster.showTextToast(OrdersConfirmActivity.this, getString(R.string.encourageRequestFailed));
						}
					};
					
					NetworkRepository.requestEncourage(callBack);
				}else {
					showPriceInall();
					
					tradeDetail.is_used_encourage = isChecked ? 1 : 0;
				}
			}
		});
		// 添加头部视图
		orderConfirmLV.addHeaderView(headerView);
		// 添加底部视图
		orderConfirmLV.addFooterView(footerView);
		// 设置适配器
		orderConfirmLV.setAdapter(mAdapter);
	}
	
	private void setEncourageText(double text) {
		// The raw double is appended, so 12.5 shows as the label followed by " ¥12.5".
		encourageMoneyText.setText(getString(R.string.canBeUsedEncourageMoney)+" "+"¥"+text);
	}

	/**
	 * 收货人地址点击选择框
	 *
	 */
	private void initAfterInitHeaderView() {

		iv_right_arrow = findViewById(R.id.iv_right_arrow);
		layoutAddress = findViewById(R.id.layout_address);
		layoutAddress.setOnClickListener(this);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_detail = (TextView) findViewById(R.id.txt_detail);
		txt_add = (TextView) findViewById(R.id.txt_add);

	}

	/**
	 * Only shows the add-address prompt, and only after the detail has loaded.
	 */
	private void address_select() {
		if (tradeDetail == null) {
			return;
		}

		showAddEmpty();
	}

	/** 订单没地址时 */
	private void showAddEmpty() {
		txt_add.setText("添加客户地址");
		txt_add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_select_vip, 0, 0, 0);
	}

	/**
	 * 获取到了收货人的地址及运费后更新状态
	 *
	 */
	private void onGetShippingPriceValueSuccess() {
		setIs_address_achieve(true);
		setGet_ship_price_failed(false);
	}

	/**
	 * 任何点击选择时，状态值设置为初始状态值
	 *
	 */
	private void initGetShippingPriceValue() {
		// Both flags are put into the not-ready state, so the order button stays blocked until a
		// new postage response succeeds.
		setIs_address_achieve(false);
		setGet_ship_price_failed(true);

	}

	/**
	 * Replaces the adapter contents with the parsed sub-trades, toggles the encourage and
	 * pre-deposit rows by the trade's flags, then shows the total and the item count.
	 */
	private void onGetTradeDetail(String result) {
		tradeDetail = JSON.parseObject(result, TradeArr.class);
		// setTradeMap also configures each trade's coupon info, so it must run before the adapter
		// shows the trades.
		setTradeMap(tradeDetail.trade_arr);
		mAdapter.clear();
		mAdapter.addAll(tradeDetail.trade_arr);

		if (tradeDetail.encourage_avilable == 1) {
			encourageMoneyLayout.setVisibility(View.VISIBLE);
		}else {
			encourageMoneyLayout.setVisibility(View.GONE);
		}
		
		preDepositLayout.setVisibility(Utils.isListNotEmpty(tradeDetail.prestore_accts) ? View.VISIBLE : View.GONE);
		showPriceInall();

		itemsInAllTv.setText("共" + tradeDetail.getTradeSize() + "件");

		address_select();
	}

	/**
	 * Shows the address stored when postage was requested, marks shipping as ready, then attaches
	 * each postage to its trade through tradeIdOfTradeArrMap before recalculating.
	 */
	private void onGetTradeShip(String result) {
		onGetAddress(address);
		onGetShippingPriceValueSuccess();
		PostageResult postageResult = JSON.parseObject(result, PostageResult.class);
		for (Postage postage : postageResult.postage) {
			TradeArr tradeArr = tradeIdOfTradeArrMap.get(postage.trade_id);
			tradeArr.postage = postage;
			tradeArr.setUniqueOrderShipWay();
		}
		mAdapter.notifyDataSetChanged();
		showPriceInall();
	}

	/**
	 * 计算合计支付金额，使用预存款时只计运费
	 *
	 * @return
	 */
	private double calculatePriceInAll(boolean isUsedPreStore) {
		List<TradeArr> tradeArrs = tradeDetail.trade_arr;

		double priceAll = 0;
		double shippingPriceAll = 0;
		double encourageBased = 0;// 励志基准
		
		for (TradeArr arr : tradeArrs) {
			// Quantities are added only while the running count is still zero.
			if (itemQuantityInall == 0) {
				List<TradeItemArr> tradeItemArrs = arr.trade_item_arr;
				for (TradeItemArr reTradeItemArr : tradeItemArrs) {
					itemQuantityInall += reTradeItemArr.quantity;
				}
			}

			Postage postage = arr.postage;
			// When a trade offers exactly one postage option it is selected automatically; with
			// several options, the user's choice in orderShipWay is kept.
			if (postage != null && Utils.isListNotEmpty(postage.postage_items) && arr.postage.postage_items.size() == 1) {
				arr.orderShipWay = arr.postage.postage_items.get(0);
			}

			double shippingPrice = 0;
			
			// 设置总价
			if (arr.orderShipWay != null) {
				// A trade with no shipping way chosen counts zero shipping here; checkOrderShipWay
				// blocks ordering in that case.
				shippingPrice = Utils.str2Double(arr.orderShipWay.shipping_price);
			}
			
			shippingPriceAll += shippingPrice;
			
			// Order type 3 reads each trade's own total_price, while other types read
			// trade_info.total_price.
			double trade_price = shippingPrice + Utils.str2Double(tradeDetail.fetchOrderType() == 3 ? arr.total_price : arr.trade_info.total_price);
			
			// 处理优惠券
			if (arr.is_used_voucher == 1) {
				final double couponCanBeUseForCurrentTrade = Utils.getUsedMoney(trade_price, arr.couponValue.getAmountAsDouble());

				trade_price = DoubleUtil.sub(trade_price, couponCanBeUseForCurrentTrade);
			}

			// Only trades flagged as allowing encourage money add to the base, using their price
			// after the voucher.
			if (arr.encourage_avilable == 1) {
				encourageBased += trade_price;
			}
			double currentTradePriceAfterUsedCouponMoney = trade_price - arr.getUsedCouponValueInall();

			priceAll += currentTradePriceAfterUsedCouponMoney < 0 ? 0 : currentTradePriceAfterUsedCouponMoney;
		}

		// The encourage deduction is applied once to the sum of all trades, not per trade. For
		// example, with a base of 30 and an encourage amount of 50, only what getUsedMoney allows
		// (at most the base, and at most the total after coupons) is removed.
		if (encourageMoneyToggle.isChecked()) {
			double encourageCouponCanBeUsed = Utils.getUsedMoney(Math.min(encourageBased, priceAll), encourageAmount);
			priceAll = DoubleUtil.sub(priceAll, encourageCouponCanBeUsed);
		}

		// With pre-store in use, coupons and encourage money are ignored and only the shipping sum
		// remains, because the pre-stored account covers the goods.
		if (isUsedPreStore) {
			priceInAll = shippingPriceAll;
		} else {
			priceInAll = priceAll;
		}
		return priceInAll;
	}

	@Override
	public void onResponseSuccess(int id, String result) {
		super.onResponseSuccess(id, result);
		// The loading dialog is closed for every response; the WeChat pay branch shows it again.
		dismissLoadingDialog();

		switch (id) {
		case 4000:
			account = JSON.parseObject(result, Account.class);
			break;

		case 2100:
			// Picks the default address from the list and, once the detail is loaded, requests
			// postage for it.
			onGetAddressList(JSON.parseArray(result, Address_arrEntity.class));
			break;
		case 2103:
			onGetTradeShip(result);
			break;
		case 2117:
			// wechatPay closes this dialog again only when prePayWay short-circuits on a zero
			// price.
			showLoadingDialog("");
			HttpWechatPayBean bean = JSON.parseObject(result, HttpWechatPayBean.class);
			trans_id = bean.getTrans_id();
			wechatPay(bean);
			break;
		case 2118:
			aliPay(result);
			break;
		case 7200:
			onGetTradeDetail(result);
			break;

		case 7300:
			onTmpTradeSuccess(result);
			break;

		case 2119:
			// Only the literal "pending" counts as failure; any other result string opens the
			// success page.
			if (result.equals("pending")) {
				showToast("支付失败");
				startPayResultPage(false);
			} else {
				showToast("支付成功");
				startPayResultPage(true);
			}
			break;
		case 2008:
			try {
				JSONObject obj = new JSONObject(result);
				// Used only on the "3" path; optString gives an empty id when trade_id is absent,
				// and that id is then requested anyway.
				if ("3".equals(order_id)) {
					order_id = obj.optString("trade_id");
					getRequestController().requestTradeDetail(order_id);// 获取订单详情，需要展示
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1002:
			productBean = JSON.parseObject(result, HttpProductBean.class).getProduct();
			String supplier_id = productBean.getSupplier_id();
			String shop_id = ShopConfig.getInstance().getShopId();
			HttpTradeBean httpTradeBean = new HttpTradeBean();
			httpTradeBean.setSource(Constants.ORDER_SOURCE);
			httpTradeBean.setPassport_id(ShopConfig.getInstance().getPassportId());
			// Copying into a new list turns a null SKU list into an empty one, so the single-SKU
			// check and the parse step never see null.
			List<SkuBean> skuTemp = new ArrayList<>();
			List<SkuBean> sku_arr = productBean.getSku_arr();
			if (sku_arr != null) {
				skuTemp.addAll(sku_arr);
			}
			// A product with exactly one SKU is ordered with quantity 1; with several SKUs, each
			// keeps its existing num.
			if (skuTemp.size() == 1) {
				skuTemp.get(0).setNum(1);
			}
			httpTradeBean.setTrade_item_arr(TradeLogic.parseSku2PurchaseTrades(skuTemp, team_id));
			httpTradeBean.supplier_id = supplier_id;
			// The trade is created, with type "taste", only on the "3" path.
			if ("3".equals(order_id)) {
				httpTradeBean.setTrade_type("taste");
				tradeRequestController.sendPostRequestCreateTradeV2(Constants.ORDER_SOURCE, shop_id, null, null, httpTradeBean);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onResponseFail(String errorCode, int id, String hint) {
		super.onResponseFail(errorCode, id, hint);
		dismissLoadingDialog();

		switch (id) {

		case 2117:
		case 2118:
			showToast("请求支付失败!");
			break;
		case 2103:
			showToast(R.string.error_address_invalid);
			// With this code the address is marked not achieved but shipping is not marked failed,
			// so the order button shows the invalid-address message instead of the postage retry
			// message.
			if ("36969".equals(errorCode)) {
				setIs_address_achieve(false);
				setGet_ship_price_failed(false);
			} else {
				setGet_ship_price_failed(true);
			}
			break;
		case 4000:
			showToast(hint);
	        break;
		case 7300:
			// A conversion rejected with this code shows the insufficient pre-deposit message, and
			// the temporary trade stays unconverted.
			if (errorCode.equals("36969")) {
				showToast("预存款余额不足");
			} else {
				showToast(hint);
			}
			break;
		default:
			break;
		}
	}

	public boolean isGet_ship_price_failed() {
		return get_ship_price_failed;
	}

	public void setGet_ship_price_failed(boolean get_ship_price_failed) {
		this.get_ship_price_failed = get_ship_price_failed;
	}

	public boolean is_address_achieve() {
		return is_address_achieve;
	}

	public void setIs_address_achieve(boolean is_address_achieve) {
		this.is_address_achieve = is_address_achieve;
	}

	/**
	 * Asks for the shop's account ("shop" type, keyed by shop id); the reply arrives as id 4000.
	 */
	private void requestNetDate_amount() {
		Map<String, Object> parameterMap = new TreeMap<String, Object>();
		String shop_id = ShopConfig.getInstance().getShopId();
		parameterMap.put("thirdpart_id", shop_id);
		parameterMap.put("account_type", "shop");
		getRequestController().requestNetDate_amount(parameterMap);
	}

	/**
	 * WeChat responses are not handled here; on return the pay-way window is refreshed through
	 * onViewResume in onResume.
	 */
	@Override
	public void onResp(BaseResp arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (orderPayWayWindow != null) {
			orderPayWayWindow.onViewResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared activity reference, closes the pay window and ends the subscription if
		// it is still active.
		DataSource.setOrderdMainActivity(null);

		dismissPayWayDialog();
		
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}

	}

	private void dismissPayWayDialog() {
		if (orderPayWayWindow != null) {
			orderPayWayWindow.dismiss(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resets the shared pay result each time the screen stops.
		DataSource.setPay_result(-1000);
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	/**
	 * Creates the single PayReq that wechatPay reuses, and registers the app id with the API.
	 */
	private void initWXPay() {
		req = new PayReq();
		// 注册一个IWXAPI对象,用来调用openAPI
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(JalvaDorConstant.getWeixinAppId(false));
	}

	/**
	 * A zero paid price goes straight to the success page; otherwise the request is filled from
	 * the server's signed fields and handed to the WeChat SDK.
	 */
	private void wechatPay(HttpWechatPayBean bean) {
		if (prePayWay(bean.paid_price)) {
			dismissLoadingDialog();
			return;
		}

		req.appId = JalvaDorConstant.getWeixinAppId(false);
		req.partnerId = bean.getPartnerid();
		req.prepayId = bean.getPrepayid();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = bean.getNoncestr();
		req.timeStamp = bean.getTimestamp();
		req.sign = bean.getSign();
		msgApi.registerApp(JalvaDorConstant.getWeixinAppId(false));
		msgApi.sendReq(req);
		showPayingDialog(order_id);
	}

	/** 实付金额为0时直接进入支付成功页 */
	private boolean prePayWay(String paidPrice) {
		if (!TextUtils.isEmpty(paidPrice) && Utils.str2Double(paidPrice).doubleValue() == 0) {
			startPayResultPage(true);
			return true;
		}
		return false;
	}

	/**
	 * 调用SDK支付，结果通过 payHandler 返回
	 *
	 */
	private void aliPay(String orderInfo) {
		// An empty order string starts no payment and shows no paying dialog.
		if (TextUtils.isEmpty(orderInfo)) {
			return;
		}
		new AliPayHelper(this).pay(payHandler, orderInfo);
		showPayingDialog(order_id);
	}

	/**
	 * Fills the address header and hides the add prompt; the non-empty txt_address text is what
	 * the order button checks as the address being present.
	 */
	private void initAddData(Address_arrEntity address_arrEntity) {

		txt_address.setText(address_arrEntity.name + "     " + address_arrEntity.mobile);
		txt_detail.setText(address_arrEntity.province + address_arrEntity.city + address_arrEntity.district + address_arrEntity.address1);
		txt_address.setVisibility(View.VISIBLE);
		txt_detail.setVisibility(View.VISIBLE);
		txt_add.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.tv_order:

			// The checks run in a fixed order, and each one stops at the first problem with its
			// own message: detail loaded, address text present, postage not failed, address
			// achieved, invoices complete, shipping chosen.
			if (tradeDetail == null) {
				showToast("获取信息错误，请重新下单");
				return;
			}

			if (TextUtils.isEmpty(txt_address.getText().toString())) {
				showToast("收货地址不能为空");
				return;
			}

			if (isGet_ship_price_failed()) {
				showToast("抱歉, 运费拉取失败, 请重新选择地址以重试");
				return;
			}

			// 解析是否获取到了收货地址，未通过接口判断，
			if (!is_address_achieve()) {
				showToast(R.string.error_address_invalid);
				return;
			}

			if (!checkInvoiceInfo()) {
				return;
			}

			if (!checkOrderShipWay()) {
				return;
			}

			// The first successful click converts the temporary trade; after conversion the same
			// button only pays.
			if (is_tmp_trade_success) {// 临时订单--正式订单--发送支付
				
				if (priceInAll == 0) {
					payRequestController.sendRequestgetWechatPayInfo(getPayId());
				}else {
					showPayWayDiaLog(getTotalPrice());
				}
			} else {
				// Notes and the pre-store id must be written into trade_arr before conversion,
				// because the request sends trade_arr as it stands.
				preTmpTradeToFormal();
				
				tmpTradeToFormal();
			}
			break;
		case R.id.layout_address:
			// The address is locked once the trade is formal.
			if (is_tmp_trade_success) {
				return;
			}

			if (tradeDetail == null) {
				showToast("订单详情获取失败!");
				return;
			}

			// 检查是否获取到了收货地址,未选择地址前确定状态值为初始状态值
			initGetShippingPriceValue();
			Intent intent = new Intent(this, MemberListActivity.class);
			EditAddressActivity.InnerConstants innerConstants = EditAddressActivity.InnerConstants;
			intent.putExtra(innerConstants.getKEY_VIEW_TYPE(), innerConstants.getPRESENT_TYPE_CUSTOMER()); 
			intent.putExtra("key_choose_address", true);
			startActivityForResult(intent, 1002);
			break;
		case R.id.preDepositLayout:
			showPreDepositDialog();
			break;
		default:
			break;
		}

	}

	private void showPreDepositDialog() {
		// The helper is built once, from the account list in the current detail; each opening
		// refreshes the price and quantity it checks against.
		if (preStoreAccountDialogHelper == null) {
			preStoreAccountDialogHelper = new PreStoreAccountDialogHelper(this, tradeDetail.prestore_accts, this);
		} 

		preStoreAccountDialogHelper.setTotalPriceExceptShip(calculatePriceExceptShip());
		preStoreAccountDialogHelper.setQuantity(itemQuantityInall);

		preStoreAccountDialogHelper.showPreDepositDialog();
	}

	/**
	 * Sums item totals without shipping. Example: totals "90" and "45" give 135. It also
	 * auto-selects a sole postage option, as calculatePriceInAll does.
	 */
	private double calculatePriceExceptShip() {
		double priceTotal = 0;
		for (TradeArr tradeArr : tradeDetail.trade_arr) {
			Postage p = tradeArr.postage;
			if (p != null && Utils.isListNotEmpty(p.postage_items) && tradeArr.postage.postage_items.size() == 1) {
				tradeArr.orderShipWay = tradeArr.postage.postage_items.get(0);
			}
			priceTotal += Utils.str2Double(tradeDetail.fetchOrderType() == 3 ? tradeArr.total_price : tradeArr.trade_info.total_price);
		}

		return priceTotal;
	}

	private void startPayResultPage(boolean isSuc) {
		UiHelper.startPayResultPage(this, isSuc, order_id, false);
	}

	private void preTmpTradeToFormal() {
		setCustomerMessageToTradeArr();
		setPreStoreId();
	}

	private void tmpTradeToFormal() {
		// The encourage flag is taken from the toggle at submit time.
		int is_used_encourage = encourageMoneyToggle.isChecked() ? 1 : 0;
		tradeRequestController.requestTempTradeToTradeV1(order_id, shop_customer_id, address, tradeDetail.trade_arr, is_used_encourage);
	}

	/**
	 * 处理客户订单的消息,客户的留言
	 *
	 */
	private void setCustomerMessageToTradeArr() {
		for (int i = 0; i < tradeDetail.trade_arr.size(); i++) {
			// Notes are keyed by adapter position as a string, so a trade with no typed note gets
			// whatever the map returns for that key.
			tradeDetail.trade_arr.get(i).note = mAdapter.editValue.get(String.valueOf(i));
		}
	}

	/**
	 * 把选中的预存款账户设置到每笔订单
	 */
	private void setPreStoreId() {
		// The first checked account wins and is applied to every trade; when no account is
		// checked, nothing is set.
		if (!Utils.isListNotEmpty(tradeDetail.prestore_accts)) {
			return;
		}
		String preStoreId = "";
		for (PreStoreAccount preStoreAccount : tradeDetail.prestore_accts) {
			if (preStoreAccount.isChecked) {
				preStoreId = preStoreAccount.prestore_id;
				break;
			}
		}
		if (!TextUtils.isEmpty(preStoreId)) {
			for (TradeArr tradeArr : tradeDetail.trade_arr) {
				tradeArr.preStoreId = preStoreId;
				tradeArr.is_used_prestore = 1;
			}
		}
	}

	@Override
	public void showPriceInall() {
		if (isTradeArrNotNull()) {
			setPriceToText(calculatePriceInAll(isUsePrestore()));
		}
	}

	private void setPriceToText(double price) {

		SpannableStringBuilder spannable = new SpannableStringBuilder("合计支付:");
		SpannableString ss = new SpannableString(Utils.getPriceValue(String.valueOf(price)));

		// Only the amount is enlarged, 1.2 times, after the unscaled label.
		ss.setSpan(new RelativeSizeSpan(1.2f), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannable.append(ss);

		priceInAllTv.setText(spannable);
	}

	private boolean isTradeArrNotNull() {
		return tradeDetail != null && Utils.isListNotEmpty(tradeDetail.trade_arr);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled picker, change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1002:
				// For order type 3 the customer id is not taken from the result. Postage is
				// cleared so the old shipping cannot be submitted, since checkOrderShipWay fails
				// until the new postage arrives.
				address = (Address_arrEntity) data.getExtras().get("address");
				if (isTradeArrNotNull()) {
					if (tradeDetail.fetchOrderType() != 3) {
						shop_customer_id = data.getStringExtra("customer_id");
					}
					clearPostage();

					customerRequestController.getTradeDetailShip(order_id, address);
				}

				break;

			case OrderConfirmTradeContentAdapter.REQUEST_SELECT_COUPON:
				if (data != null) {
					String couponId = data.getStringExtra("key_coupon_id");
					// Relies on lastSelectedTradeArrPosition and the adapter's last item position,
					// both set when the coupon picker was opened.
					TradeArr tradeArr = mAdapter.getList().get(this.lastSelectedTradeArrPosition);
					TradeItemArr tradeItemArr = tradeArr.trade_item_arr.get(mAdapter.getLastSelectedTradeItemPosition());

					MyCoupon.CouponList currentCoupon = tradeArr.getCouponIdToCouponMap().get(tradeItemArr.coupon_id);
					// An empty id means the coupon was removed: the old coupon's use count drops,
					// never below zero. A new id releases the old coupon and counts the new one.
					// Example: switching from A (used 1) to B (used 0) leaves A at 0 and B at 1.
					if (TextUtils.isEmpty(couponId)) {
						if (!TextUtils.isEmpty(tradeItemArr.coupon_id) && currentCoupon != null) {
							if (currentCoupon.usedNum > 0) {
								currentCoupon.usedNum = currentCoupon.usedNum - 1;
							}
						}
					} else {
						if (!TextUtils.isEmpty(tradeItemArr.coupon_id) && currentCoupon != null) {
							if (currentCoupon.usedNum > 0) {
								currentCoupon.usedNum = currentCoupon.usedNum - 1;
							}
						}
						tradeItemArr.coupon_id = couponId;
						if (this.lastSelectedTradeArrPosition > -1) {
							MyCoupon.CouponList selectedCoupon = tradeArr.getCouponIdToCouponMap().get(couponId);
							if (selectedCoupon != null) {
								selectedCoupon.usedNum = selectedCoupon.usedNum + 1;
							}
						}
					}

					if (currentCoupon != null) {
						currentCoupon.selected = false;
					}

					tradeItemArr.coupon_id = couponId;

					mAdapter.notifyDataSetChanged();
					showPriceInall();
				}
				break;

			case 1001:
				// Handled the same way as the 1002 address result.
				address = (Address_arrEntity) data.getExtras().get("address");
				if (isTradeArrNotNull()) {
					if (tradeDetail.fetchOrderType() != 3) {
						shop_customer_id = data.getStringExtra("customer_id");
					}
					clearPostage();

					customerRequestController.getTradeDetailShip(order_id, address);
				}
				break;
			case Constants.REQUEST_INVOICE:
				if (isTradeArrNotNull()) {
					// Attaches the invoice to the trade whose invoice row was last clicked.
					InvoiceDetail invoiceDetail = (InvoiceDetail) data
							.getSerializableExtra("key_invoice_detail");
					tradeDetail.trade_arr.get(mLastSetInvoicePosition).invoiceDetail = invoiceDetail;
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Drops both the postage options and the chosen way for every trade, so totals and checks wait
	 * for a fresh postage response.
	 */
	private void clearPostage() {
		if (isTradeArrNotNull()) {
			for (TradeArr tradeArr : tradeDetail.trade_arr) {
				tradeArr.orderShipWay = null;
				tradeArr.postage = null;
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private void setTradeMap(List<TradeArr> tradeArrs) {
		TradeArr tradeArr;
		// configCouponInfo runs on each trade here; the map is keyed by trade id, so a repeated id
		// keeps the last trade.
		for (int i = 0, len = tradeArrs.size(); i < len; i++) {
			tradeArr = tradeArrs.get(i);
			tradeArr.configCouponInfo();

			tradeIdOfTradeArrMap.put(tradeArr.id, tradeArr);
		}
	}

	private void onGetAddressList(List<Address_arrEntity> lists) {
		// Only the first address tagged as default is used; when none is tagged, nothing is
		// selected, and postage is requested only if the detail is already loaded.
		for (Address_arrEntity item : lists) {
			if (item.getDefault_tag() == 1) {
				address = item;
				if (tradeDetail != null) {
					customerRequestController.getTradeDetailShip(order_id, item);
				}
				return;
			}
		}

	}

	private void onGetAddress(Address_arrEntity address_arrEntity) {
		initAddData(address_arrEntity);
	}

	/**
	 * Locks the address and pre-deposit rows, relabels the button for paying, then starts payment
	 * the same way the order button does once the trade is formal.
	 */
	private void onTmpTradeSuccess(String result) {
		is_tmp_trade_success = true;
		mAdapter.setHasTurnToFormal(true);
		mAdapter.notifyDataSetChanged();
		tv_order.setText("支付");

		findViewById(R.id.layout_address).setBackgroundResource(R.color.transparent);
		iv_right_arrow.setVisibility(View.GONE);
		
		preDepositLayout.setEnabled(false);
		depositUsedTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		depositUsedTv.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.defaultScreenLeftAndRightMargin), 0);
		
		if (priceInAll == 0) {
			payRequestController.sendRequestgetWechatPayInfo(getPayId());
		}else {
			showPayWayDiaLog(getTotalPrice());
		}
		
		// 如果是从购物车过来则，要求刷新．
		if (!isFromShopCart) {
			return;
		}
		DataSource.setRefreshShopCart(true);
	}

	private void showPayWayDiaLog(String prices) {
		// Logs the pay click, then closes any earlier pay window so only one is open.
		NetworkRepository.clickLog(new ClickLogParam.Builder().track_point(getClass().getSimpleName()).click_type(6).data(JSON.toJSONString(new ClickLogParam.DataObject().setTrade_id(order_id).setActivity_id(DataSource.getMarketing_activity()))).build());
		dismissPayWayDialog();
		
		orderPayWayWindow = new OrderPayWayWindow(this, order_id);
		orderPayWayWindow.setShouldShowOfflinePay(isOfflinePayOpen);
		// Offline payment is shown only when the shop enables it, and it cannot be used while a
		// pre-stored account is in use.
		orderPayWayWindow.setOfflinePayCanBeUsed(!isUsePrestore());
		
		// Shows "0.00" when the account reply has not arrived or has no capital info.
		String balanceShow = "0.00";
		if (account != null && account.getCapital_info() != null) {
			balanceShow = Utils.formatPrice(account.getCapital_info().getDeposit());
		}
		
		orderPayWayWindow.setBalance(balanceShow);
		orderPayWayWindow.setTotalPrice(prices);
		
		orderPayWayWindow.setPresenter(new BasePayWayPresenter(order_id, orderPayWayWindow));
		
		orderPayWayWindow.show();
	}

	/** 从预存款页面返回,则是否使用了预存款*/
	protected boolean isUsePrestore() {
		return preStoreAccountDialogHelper != null && preStoreAccountDialogHelper.isUsedPreStore();
	}

	@Override
	public boolean onPreAccountNum(PreStoreAccount preStoreAccount) {
		// Example: an account count of 5 against 3 items is usable and shows "已抵扣3件"; 2 against 3
		// is refused.
		boolean isCanBeUsed = preStoreAccount.count >= itemQuantityInall;
		if (isCanBeUsed) {
			depositUsedTv.setText("已抵扣"+itemQuantityInall+"件");
		}
		return isCanBeUsed;
	}

	@Override
	public boolean onPreAccountMoney(PreStoreAccount preStoreAccount) {
		// Compares the account amount with the item total without shipping; for example, "200"
		// against 135 is usable, and the row then shows the deducted 135.
		double priceTotal = calculatePriceExceptShip();
		boolean isCanBeUsed = Utils.str2Double(preStoreAccount.amount) >= priceTotal;
		if (isCanBeUsed) {
			depositUsedTv.setText("已抵扣"+getString(R.string.rmb)+priceTotal);
		}
		return isCanBeUsed;
	}
	
	private String getPayId(){
		// Order type 3 pays by the trade's own id, and other types pay by prt_trade_id; without a
		// detail the id is empty.
		return tradeDetail != null ? (tradeDetail.fetchOrderType() == 3 ? tradeDetail.id : tradeDetail.prt_trade_id) : "";
	}
	
	private String getTotalPrice(){
		// Plain double formatting, so 150 becomes "150.0".
		return priceInAll + "";
	}

	@Override
	public void onStartSelectCoupon(TradeItemArr tradeItemArr, int lastSelectedTradeArrPosition) {
		// Only the trade position is stored; the coupon result reads the item position from the
		// adapter.
		this.lastSelectedTradeArrPosition = lastSelectedTradeArrPosition;
	}

	@Override
	public void onClickInvoice(int mLastSetInvoicePosition) {
		this.mLastSetInvoicePosition = mLastSetInvoicePosition;
		// Opens invoice settings with the trade's current invoice and its allowed types; the
		// result comes back under REQUEST_INVOICE.
		TradeArr currentTradeArr = this.tradeDetail.trade_arr.get(mLastSetInvoicePosition);
		UiHelper.startInvoiceSettingActivity(this, currentTradeArr.invoiceDetail, (ArrayList) currentTradeArr.allow_invoice_types);
	}
	
	@Override
	public void onChangePrice() {
		showPriceInall();
	}
	
	/**
	 * 检查每笔订单发票信息是否填写完整
	 * @return
	 */
	private boolean checkInvoiceInfo(){
		// The first trade that asks for an invoice but has no invoice details blocks ordering.
		for (TradeArr tradeArr : tradeDetail.trade_arr) {
			if (tradeArr.isCheckedGetInvoice && tradeArr.invoiceDetail == null) {
				Toaster.showTextToast(this, "请完善发票信息!");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 检查每笔订单是否填写配送信息
	 * @return
	 */
	private boolean checkOrderShipWay(){
		// Every trade needs a chosen shipping way; clearPostage resets these after each address
		// change.
		for (TradeArr tradeArr : tradeDetail.trade_arr) {
			if (tradeArr.orderShipWay == null) {
				Toaster.showTextToast(this, "请完善配送信息!");
				return false;
			}
		}
		
		return true;
	}

	@Override
	public void onChecked(PreStoreAccount preStoreAccount, boolean isChecked) {
		// Checking the "not used" entry shows that label, and unchecking clears the text; other
		// checks leave the text to the amount or count callbacks.
		if (isChecked && preStoreAccount.prestore_name.equals(getString(R.string.notUsePreStoreAccount))) {
			depositUsedTv.setText(R.string.notUsePreStoreAccount);
		}else if (!isChecked) {
			depositUsedTv.setText("");
		}
	}
}
