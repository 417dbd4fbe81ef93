/*
 * Hosts the discovery web page in a WebView with pull-to-refresh and routes its links into native
 * screens. loadDefaultUrl adds a signed Authorization header only when the URL's host matches the
 * default find URL's host. FoundWebviewClient opens supplier and product screens directly; for
 * change links it requests product details, and the replies chain through onResponseSuccess: 1002
 * yields the supplier id and, when isGotofoward is set, queries the follow status, and 5013 picks
 * a toast, the page-creation screen or applyShop. Page JavaScript reaches the native share screen
 * through WebAppInterface. setLoadingUrl and showBackButton only affect the first load if called
 * before onActivityCreated.
 */
package com.cyneren.wfx.view.find;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.JalvaDorConstanct;
import com.jalvador.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.FollowResult;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.MD5Util;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.view.MainActivity;
import com.cyneren.wfx.view.dynamic.BigBHomeActivity;
import com.cyneren.wfx.view.fragment.BaseFragment;
import com.cyneren.wfx.view.product.CreateProPageActivity;
import com.cyneren.wfx.view.product.ProductDetailActivity;
import com.cyneren.wfx.view.share.ShareFriendsActivity;
import com.cyneren.wfx.view.share.ShareInfo;
import com.cyneren.wfx.view.widget.pull.PullToRefreshView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发现主页Fragment
 */
public class FindMainFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshView.OnRefreshListener {

	// View
	private WebView wv_found_web_view;

	private TextView tv_back_title;
	private TextView tv_bar_title;
	private TextView iv_bar_right_title;
	/**
	 * Sent with every loadDefaultUrl call; user-agent is put once in onActivityCreated, while
	 * Authorization is added or removed for each URL.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	/* *
	 * 是否进入合作申请参数
	 */
	private boolean isGotofoward = false;
	/**
	 * Set by setLoadingUrl so that onActivityCreated keeps the given URL instead of replacing it
	 * with the default find URL.
	 */
	private boolean changeUrl = false;

	/*************************************
	 * 合作申请参数部分
	 */
	private DynamicController dynamicController;
	private ProductRequestController productRequestController;
	private String supplier_id;
	private String mProduct_id;
	/**
	 * Filled from getBtype for each change link: true when the link has no '=' or its last value
	 * is open.
	 */
	private boolean shop_type;// false 代表未申请，true代表是店铺分销

	private PullToRefreshView pullToRefreshWebView;

	/**
	 * Built anew by applyShop each time the non-open case needs it; both buttons share
	 * confirmDiaClickListeren.
	 */
	private Dialog confrimApply;
	/* *
	 * 确认申请对话框
	 */
	private DialogInterface.OnClickListener confirmDiaClickListeren = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			// The positive button opens the supplier home for the supplier_id stored by the last
			// 1002 response, with CLEAR_TOP so an existing instance lower in the stack is reused;
			// both buttons dismiss the dialog.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Intent intent = new Intent(activity, BigBHomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("supplier_id", supplier_id);
				activity.intentToActivity(intent, true, true);
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts as the default or the setLoadingUrl value, then follows link handling and
	 * doUpdateVisitedHistory; onRefresh reloads it.
	 */
	private String webLoadingUrl;
	/**
	 * 是否显示返回按钮,默认不显示返回
	 */
	private boolean needShowBack = false;

	@Override
	protected int getChildFragmentLayout() {
		return R.layout.fragment_find_main;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pullToRefreshWebView = (PullToRefreshView) rootView.findViewById(R.id.pull_refresh_view);

		wv_found_web_view = (WebView) rootView.findViewById(R.id.wv_found_web_view);
		// JavaScript must be on for the page scripts and for the javascript: call in onClick,
		// which reaches WebAppInterface through the name android.
		wv_found_web_view.getSettings().setJavaScriptEnabled(true);
		wv_found_web_view.addJavascriptInterface(new WebAppInterface(), "android");

		tv_bar_title = (TextView) rootView.findViewById(R.id.tv_bar_title);
		tv_back_title = (TextView) rootView.findViewById(R.id.tv_back_title);
		iv_bar_right_title = (TextView) rootView.findViewById(R.id.tv_bar_right_title);
		iv_bar_right_title.setBackgroundResource(R.drawable.topbar_share_selector);
		// Hidden until onPageStarted sees a topic URL.
		iv_bar_right_title.setVisibility(View.GONE);
		productRequestController = new ProductRequestController(this);
		dynamicController = new DynamicController(this);

		pullToRefreshWebView.setOnRefreshListener(this);
		// For example, Android release 9 and version name 2.1 give android/9;yl/2.1.
		headers.put("user-agent", "android/" + Build.VERSION.RELEASE + ";yl/" + Utils.getVersionName(activity));
		wv_found_web_view.setWebViewClient(new FoundWebviewClient());

		// Read only here, so showBackButton called after this point changes nothing.
		tv_back_title.setVisibility(needShowBack ? View.VISIBLE : View.GONE);

		tv_back_title.setOnClickListener(this);
		iv_bar_right_title.setOnClickListener(this);
		if (!changeUrl) {
			webLoadingUrl = Constants.getFindDefaultUrl();
		}
		loadDefaultUrl(webLoadingUrl);
	}

	public void hideTopLine() {
		rootView.findViewById(R.id.top_line).setVisibility(View.GONE);
	}

	public void showBackButton() {
		needShowBack = true;
	}

	public void setLoadingUrl(String url) {
		this.webLoadingUrl = url;
		changeUrl = true;
	}

	/**
	 * A fresh signature is made on each call because it embeds the current time; removing the
	 * header for other hosts stops the shared map from carrying it to them.
	 */
	private void loadDefaultUrl(String url) {

		if (isFindHost(url)) {
			// 取得签名串authorization的value值
			String authorizationValue = getAuthorizationValue();

			headers.put("Authorization", authorizationValue);
		} else {
			headers.remove("Authorization");
		}
		wv_found_web_view.loadUrl(url, headers);
	}

	/**
	 * Compares hosts only, ignoring case, scheme, port and path; a null URL or one without a host,
	 * such as a javascript: URL, gives false.
	 */
	private boolean isFindHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String findHost = Uri.parse(Constants.getFindDefaultUrl()).getHost();
		return host != null && host.equalsIgnoreCase(findHost);
	}

	/**
	 * Every branch of shouldOverrideUrlLoading returns true, so the WebView never follows a link
	 * by itself; pages change only through loadDefaultUrl or a new activity.
	 */
	class FoundWebviewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Markers are tested in this order, so a URL holding several takes the first match;
			// ids come from getProductId.
			if (url.contains("supplier/sindex/")) {
				Intent intent = new Intent(activity, BigBHomeActivity.class);
				intent.putExtra("supplier_id", getProductId(url));
				startActivity(intent);

			} else if (url.contains("supplier/show/")) {
				Intent intent = new Intent(activity, ProductDetailActivity.class);
				intent.putExtra("key_product_id", getProductId(url));
				startActivity(intent);

			} else if (url.contains("supplier/change/")) {
				// The product id, apply flag and shop type are kept because onResponseSuccess
				// reads them when the reply comes back.
				productRequestController.sendGetProductDetail(getProductId(url),
						PreferenceUtil.getInstance(activity).getShopId(), null, false, false);
				isGotofoward = true;
				mProduct_id = getProductId(url);
				shop_type = getBtype(url);
				return true;
			} else {
				 // Inside MainActivity a non-default link opens in a new FindSecondActivity; in
				 // any other host it loads in place with fresh headers; the default find URL
				 // itself is not reloaded.
				 webLoadingUrl = url;
				if (!url.equals(Constants.FIND_DEFAULT_URL)) {
					if (activity.getClass().getName().equals(MainActivity.class.getName())) {
						Intent intent = new Intent(activity, FindSecondActivity.class);
						intent.putExtra("key_second_url", webLoadingUrl);
						activity.intentToActivity(intent, false, true);
						return true;
					}
					loadDefaultUrl(url);
				}
				return true;
			}
			// Reached only after a sindex or show link: the apply chain is cancelled and the share
			// button hidden.
			isGotofoward = false;
			iv_bar_right_title.setVisibility(View.GONE);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Only topic pages show the share button, whose tap asks the page for its share data.
			if (url.contains("find/topic/id/")) {
				iv_bar_right_title.setVisibility(View.VISIBLE);
			} else {
				iv_bar_right_title.setVisibility(View.GONE);
			}
			tv_bar_title.setText("正在加载中..");
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			// Also catches history moves such as goBack, so a refresh reloads the page actually
			// shown.
			webLoadingUrl = url;
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Only a pull-triggered reload stops the indicator; posting with zero delay runs it on
			// a later pass of the view's message queue.
			if (pullToRefreshWebView.isRefreshing()) {
				pullToRefreshWebView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshWebView.setRefreshing(false);
					}
				}, 0);
			}
			tv_bar_title.setText("发现");
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onRefresh() {
		loadDefaultUrl(webLoadingUrl);

	}

	@Override
	public boolean onBackPreviousPage() {
		// Steps back in WebView history and returns false while there is history; otherwise
		// BaseFragment decides.
		if (wv_found_web_view.canGoBack()) {
			wv_found_web_view.goBack();
			return false;
		} else {
			return super.onBackPreviousPage();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_title:

			if (wv_found_web_view.canGoBack()) {
				wv_found_web_view.goBack();
			} else {
				activity.finishActivity();
			}
			break;

		case R.id.tv_bar_right_title:
			// Runs the page's getData() and hands its result to WebAppInterface.onData.
			wv_found_web_view.loadUrl("javascript:android.onData(getData())");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		LoadingDialogController.getInstance().dismissProgressDialog();
		showToast(msg);
	}

	// 取得产品id
	private String getProductId(String url) {
		int fristIndex = url.lastIndexOf("/") + 1;
		int lastIndex;

		if (url.indexOf("&") != -1)
			lastIndex = url.indexOf("&");
		else
			lastIndex = url.length();
		return url.substring(fristIndex, lastIndex);
	}

	// 无参数或最后一个参数值为open时返回true
	private boolean getBtype(String url) {
		boolean b_type = false;
		// E.g. ...change/5&type=open gives true, ...type=close gives false, and a URL without '='
		// gives true.
		int lastIndex = url.lastIndexOf("=");
		if (lastIndex == -1)
			b_type = true;
		else {
			String type = url.substring(lastIndex + 1, url.length());
			if (type.equals("open"))
				b_type = true;
			else
				b_type = false;
		}
		return b_type;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private String getAuthorizationValue() {

		// wdwdapp client_id.pid.sign_time.sign

		JalvaDorConstanct.SEARCET_HEADER test = JalvaDorConstanct.SEARCET_HEADER.TEST;
		JalvaDorConstanct.SEARCET_HEADER product = JalvaDorConstanct.SEARCET_HEADER.PRODUCT;

		// 应用ID

		String client_id = product.client_id;
		String pid = PreferenceUtil.getInstance(activity).getPassport_id();
		// 密钥
		String client_secret = product.client_secret;

		String sign_time = String.valueOf(System.currentTimeMillis());

		// MD5 over client_id, pid, millisecond time and secret joined without separators; the
		// returned value carries every input except the secret.
		String sign = MD5Util.string2MD5(client_id + pid + sign_time + client_secret);

		return "wdwdapp " + client_id + "." + pid + "." + sign_time + "." + sign;

	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		// The progress dialog is dismissed for every reply before the switch.
		LoadingDialogController.getInstance().dismissProgressDialog();
		switch (connectionId) {
		// supplier_id is stored on every 1002 reply, but the follow query runs only when a change
		// link started the request.
		case 1002:
			// 拿到商品信息，取得供应商id
			HttpProductBean httpProduct = JSON.parseObject(response, HttpProductBean.class);
			supplier_id = httpProduct.getProduct().getSupplier_id();
			// 进入合作申请
			if (isGotofoward) {
				PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(activity);
				dynamicController.get_Shop_follow_info(preferenceUtil.getShopId(), supplier_id);
			}

			break;
		case 5013:
			// An empty object means no follow record, so applying starts at once; f_status apply
			// is checked before b_status, so a pending application wins over forbid or success.
			if (response.equals("{}")) {
				applyShop();
				return;
			}
			FollowResult followResult = JSON.parseObject(response, FollowResult.class);
			if (followResult.follow.f_status.equals("apply")) {
				showToast("您的分销合作正在审核");
			} else if (followResult.follow.b_status.equals("forbid")) {
				showToast(R.string.presimision_forbid);
			} else if (followResult.follow.b_status.equals("success")) {
				Intent intent = new Intent(activity, CreateProPageActivity.class);
				intent.putExtra("key_product_id", mProduct_id);
				intent.putExtra("shop_id", PreferenceUtil.getInstance(activity).getShopId());
				startActivity(intent);
				activity.overridePendingTransition(R.anim.pop_bottom_in_and_fade_in,
						R.anim.pop_bottom_in_and_fade_out);
			} else {
				applyShop();
			}
			break;
		// Opens page creation for the product of the last change link with the current shop id.
		case 5017:
			Intent intent = new Intent(activity, CreateProPageActivity.class);
			intent.putExtra("key_product_id", mProduct_id);
			intent.putExtra("shop_id", PreferenceUtil.getInstance(activity).getShopId());
			activity.intentToActivity(intent, false, true);
			break;
		default:
			break;
		}
	}

	private void applyShop() {
		// Open-type suppliers get an apply request posted directly with source wfx; otherwise a
		// dialog offers the supplier home page.
		if (shop_type) {
			PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(activity);

			dynamicController.post_Shop_apply_shop(preferenceUtil.getShopId(), supplier_id,
					preferenceUtil.getPassport_id(), "wfx", null, null, null, null);

		} else {
			confrimApply = new AlertDialog.Builder(activity)
					.setNegativeButton("取消", confirmDiaClickListeren)
					.setPositiveButton("确定", confirmDiaClickListeren).setMessage("您还未成为代理商，是否去申请").create();
			confrimApply.show();
		}
	}

	public class WebAppInterface {

		/**
		 * Called from page JavaScript on a WebView thread, not the UI thread; missing keys become
		 * empty strings through optString, and malformed JSON is caught and logged, so no share
		 * screen opens.
		 */
		@JavascriptInterface
		public void onData(String jsonArray) {
			try {
				JSONObject jsonObject = new JSONObject(jsonArray);
				String image = jsonObject.optString("image");
				String share_title = jsonObject.optString("share_title");
				String share_desc = jsonObject.optString("share_desc");
				String share_url = jsonObject.optString("share_url");
				Intent intent = new Intent(activity, ShareFriendsActivity.class);
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setTitle(share_title);
				shareInfo.setUrl(share_url);
				shareInfo.setMessage(share_desc);
				shareInfo.setImgPath(image);
				intent.putExtra("key_share_info", JSON.toJSONString(shareInfo));
				startActivity(intent);
				activity.overridePendingTransition(R.anim.pop_bottom_in_and_fade_in,
						R.anim.pop_bottom_in_and_fade_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
