/*
 * Sends GET, POST, PUT, DELETE, upload and download requests through a NetworkHttpClient and turns
 * the raw responses into success or failure calls on a ResponseCallback. The constructors tie each
 * request object to the callback's component: they derive a Context, use the callback's class name
 * as a cancel tag, and register the object as lifecycle listener so onDestroy can cancel pending
 * calls and drop the callback. Requests go from the protected *SendRequest methods through
 * sendRequest and sendMessage, which resolve the domain and attach a callback that feeds
 * onHttpSuccess or onHttpError. Those two methods sort each body into api format or prism format
 * and dispatch it, and on failure they store the code and message in shared fields.
 */
package com.jalvador.http;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.ErrorUtils;
import com.jalvador.comm.LifecycleFragment;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.StringUtils;
import com.jalvador.comm.Toaster;
import com.jalvador.httpbean.ApiHeaderBean;
import com.jalvador.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpRequest implements ComponentLifeStateListener {
	/**
	 * Simple class name of the runtime subclass, used only as the log tag.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * Receives every parsed result; onDestroy sets it to null, after which late responses are
	 * parsed but go nowhere.
	 */
	protected ResponseCallback mIDataResponse;
	public static final int BASE_PAGE_SIZE = 10;
	public static final int OAUTH_NEW = 0x00000C8A;
	/**
	 * Code and message of the most recent failure, overwritten by each failing response.
	 */
	protected String errorCode, errMsg;
	protected Context mContext;
	private HttpClient networkUtil;

	/**
	 * Class name of the callback, given to NetworkHttpClient so that onDestroy can cancel that
	 * component's requests by the same name.
	 */
	private String tag;

	public BaseHttpRequest(ResponseCallback idataResponse) {
		this.mIDataResponse = idataResponse;
		initConfig(idataResponse);
	}

	/**
	 * setContext runs before initConfig, so a Fragment, Activity or Service callback replaces the
	 * given context with one derived from the callback itself.
	 */
	public BaseHttpRequest(ResponseCallback idataResponse, Context mContext) {
		this.mIDataResponse = idataResponse;
		this.setContext(mContext);

		initConfig(idataResponse);
	}

	// -1: empty response, 1: api format ("status"), 2: prism format ("result") or unknown
	private int checkResponseFromPrism(String response) throws JSONException {

		if (TextUtils.isEmpty(response)) {
			return -1;
		} else {
			JSONObject json = new JSONObject(response);
			if (json.has("result")) {
				return 2;
			}
			if (json.has("status")) {
				return 1;
			}
		}
		return 2;

	}

	/**
	 * Wraps each request in a callback that returns the given headers and sends both outcomes back
	 * into this object; note the differing argument order of onHttpError (code, message, type) and
	 * onHttpSuccess (type, body).
	 */
	private HttpCallback createCallBackListener(final Map<String, String> headerMap, final int code) {
		HttpCallback callback = new HttpCallback() {
			@Override
			public Map<String, String> getHeaders() {
				return headerMap;
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				super.onFailure(errorCode, errorMsg);
				onHttpError(errorCode, errorMsg, code);
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				onHttpSuccess(code, response);
			}
		};
		callback.code = code;
		return callback;
	}

	/**
	 * Success needs both a successful header and a non-null callback; with a null callback the
	 * else branch still fills errorCode and errMsg but reports to no one. A known server code
	 * replaces the server's message through dealWithCommErrorCode.
	 */
	private void dealResponseWithApi(int requestType, Object response) {

		ApiHeaderBean headerBean = JSON.parseObject(response.toString(), ApiHeaderBean.class);
		if (headerBean.responseSuccess() && mIDataResponse != null) {
			String data = getApiData(response);
			mIDataResponse.onResponseSuccess(requestType, data);

		} else {
			errMsg = headerBean.getMsg();
			errorCode = headerBean.getCode();
			String msg = dealWithCommErrorCode(errorCode, errMsg);
			if (!TextUtils.isEmpty(msg)) {
				errMsg = msg;
			}
			if (mIDataResponse != null) {
				mIDataResponse.onResponseFail(errorCode, requestType, errMsg);
			}
		}
	}

	/**
	 * OAUTH_NEW responses skip parsing and reach the caller as raw text, but only while a callback
	 * is set; without one they fall through to the normal parse.
	 */
	private void dealResponseWithPrism(String response, int requestType) throws JSONException {

		if (requestType == OAUTH_NEW) {
			if (mIDataResponse != null) {
				mIDataResponse.onResponseSuccess(requestType, response);
				return;
			}
		}
		JSONObject json = new JSONObject(response);
		// In this format a "result" key marks a failure whose details sit in an "error" object. If
		// "error" is missing, optJSONObject yields null, optString then throws, and the catch
		// reports code "-600" instead.
		if (json.has("result")) {
			try {
				json = json.optJSONObject("error");
				errorCode = json.optString("code");
				errMsg = json.optString("message");
				if (mIDataResponse != null) {
					mIDataResponse.onResponseFail(errorCode, requestType, errMsg);
				}
			} catch (Exception e) {
				Logger.logException(TAG, e);
				if (mIDataResponse != null) {
					mIDataResponse.onResponseFail("-600", requestType, "获取数据异常");
				}
			}
		} else {
			if (mIDataResponse != null) {
				mIDataResponse.onResponseSuccess(requestType, response);
			}
		}
	}

	/**
	 * Passes an empty fallback, so an unknown code yields "" rather than a message.
	 */
	public static String dealWithCommErrorCode(String errorCode) {

		return dealWithCommErrorCode(errorCode, "");

	}

	/**
	 * Maps a numeric server code to a fixed Chinese message and returns the given errMsg for any
	 * code not listed. Example: "13005" gives the stock shortage message, "99999" returns errMsg
	 * unchanged, and an empty code returns "". Integer.parseInt throws NumberFormatException for a
	 * code that is not an integer.
	 */
	public static String dealWithCommErrorCode(String errorCode, String errMsg) {

		if (TextUtils.isEmpty(errorCode))
			return "";
		int code = Integer.parseInt(errorCode);
		switch (code) {
		case 10001:
			errMsg = "传入的参数有误";
			break;
		case 10002:
			errMsg = "缺少参数";
			break;
		case 10003:
			errMsg = "传入了非法参数";
			break;
		case 10004:
			errMsg = "权限不对";
			break;
		case 10005:
			errMsg = "json数据里缺少必要参数或为空";
			break;
		case 10006:
			errMsg = "数据已经存在";
			break;
		case 10008:
			errMsg = "数据长度不对";
			break;

		case 11000:
			errMsg = "pricavy的图片上传时数据解析错误";
			break;
		case 11001:
			errMsg = "pricavy的图片上传时content-type不对";
			break;
		case 11002:
			errMsg = "pricavy的图片上传时缺少参数";
			break;
		case 11003:	
			errMsg = "pricavy的图片上传时图片保存失败";
			break;

		case 12001:
			errMsg = "优惠码不存在";
			break;
		case 12002:
			errMsg = "优惠码没有对应的优惠规则";
			break;
		case 12003:
			errMsg = "优惠码已经使用过";
			break;

		case 13001:
			errMsg = "订单状态不对";
			break;
		case 13002:
			errMsg = "订单修改缺少必要的数据";
			break;
		case 13003:
			errMsg = "订单已发货/已完成";
			break;
		case 13004:
			errMsg = "订单价格不能小于0";
			break;
		case 13005:
			errMsg = "商品库存不足";
			break;
		case 13006:
			errMsg = "商品购买数超限购数";
			break;
		case 13007:
			errMsg = "不支持多个店铺下单";
			break;
		case 13008:
			errMsg = "商品超出限购";
			break;
		case 13009:
			errMsg = "商品失效";
			break;
		case 13010:
			errMsg = "订单不是临时单";
			break;

		case 13101:
			errMsg = "订单已支付";
			break;
		case 13102:
			errMsg = "订单已关闭";
			break;
		case 13103:
			errMsg = "订单已取消";
			break;
		case 13104:
			errMsg = "订单已退款";
			break;
		case 13105:
			errMsg = "订单不能付款";
			break;
		case 13106:
			errMsg = "订单付款金额大于订单金额";
			break;
		case 13107:
			errMsg = "订单已经完成";
			break;
		case 13108:
			errMsg = "订单类型错误";
			break;

		case 13201:
			errMsg = "商品不能改价";
			break;
		case 13202:
			errMsg = "子订单不存在";
			break;

		case 13502:
			errMsg = "退款状态不对";
			break;
		case 13503:
			errMsg = "退款金额必须大于0";
			break;

		case 14001:
			errMsg = "店铺已经关闭";
			break;

		case 15001:
			errMsg = "订单发短信没有收货手机号";
			break;
		case 15002:
			errMsg = "发送短信失败";
			break;
		case 15003:
			errMsg = "订单已经发送过短信";
			break;

		case 16001:
			errMsg = "微信刷卡支付授权码不能为空";
			break;
		case 17001:
			errMsg = "请输入正确的验证码";
			break;
		case 17002:
			errMsg = "验证码过期";
			break;
		case 18001:
			errMsg = "登录验证失败";
			break;
		case 18101:
			errMsg = "app版本过高";
			break;
		case 18201:
			errMsg = "不支持的店铺认证方式";
			break;
		case 19001:
			errMsg = "推广者不存在";
			break;
		case 19002:
			errMsg = "会员已经存在";
			break;
		case 19003:
			errMsg = "密码为空";
			break;
		case 19004:
			errMsg = "账号不存在";
			break;
		case 19005:
			errMsg = "passport_id已经有店铺";
			break;
		case 19006:
			errMsg = "第三方手机已经绑定了手机";
			break;
		case 19007:
			errMsg = "第三方平台没有绑定了手机号";
			break;
		case 19008:
			errMsg = "手机号已经绑定了此平台";
			break;
		case 19009:
			errMsg = "手机号没有绑定了此平台";
			break;
		case 19201:
			errMsg = "sku not exist";
			break;
		case 19202:
			errMsg = "临时商品已经被删或者下架";
			break;
		case 19203:
			errMsg = "临时sku失效";
			break;

		case 20001:
			errMsg = "数据解析错误";
			break;
		case 20002:
			errMsg = "数据转换错误";
			break;
		case 20003:
			errMsg = "json 数据转换出错";
			break;
		case 20004:
			errMsg = "请求api错误";
			break;

		case 21001:
			errMsg = "redis数据插入错误";
			break;
		case 21002:
			errMsg = "redis数据查询错误";
			break;

		case 22001:
			errMsg = "邮费模块转换规则错误";
			break;
		case 23001:
			errMsg = "库存不够";
			break;
		case 23002:
			errMsg = "创建付款订单失败";
			break;
		case 24001:
			errMsg = "解析顺丰海淘统一接口错误";
			break;
		case 24002:
			errMsg = "请求顺丰海淘统一接口错误";
			break;

		case 25001:
			errMsg = "微信支付请求api失败";
			break;
		case 25002:
			errMsg = "微信支付请求api返回结果失败";
			break;

		case 30001:
			errMsg = "数据库插入出错";
			break;
		case 30002:
			errMsg = "数据库查询出错";
			break;
		case 30003:
			errMsg = "数据库更新出错";
			break;
		case 30004:
			errMsg = "数据不存在";
			break;
		case 30005:
			errMsg = "数据库事务错误";
			break;
		case 30006:
			errMsg = "数据库删除出错";
			break;

		case 31001:
			errMsg = "mongo连接错误";
			break;
		case 31002:
			errMsg = "mongo插入错误";
			break;
		case 31003:
			errMsg = "mongo查询错误";
			break;
		case 31004:
			errMsg = "mongo更新错误";
			break;
		case 31005:
			errMsg = "mongo删除错误";
			break;

		case 40000:
			errMsg = "创建分享订单失败，购买价格不合法";
			break;
		case 40001:
			errMsg = "创建分享订单失败，获取购物车信息失败";
			break;

		case 41001:
			errMsg = "supplier不存在";
			break;
		case 41002:
			errMsg = "关注关系不存在";
			break;
		case 41003:
			errMsg = "取消关注状态";
			break;
		case 41004:
			errMsg = "申请已经存在";
			break;
		case 41005:
			errMsg = "申请不存在";
			break;
		case 41006:
			errMsg = "业务员已经存在";
			break;
		case 41007:
			errMsg = "关注关系已存在";
			break;
		case 41008:
			errMsg = "您已被此供应商禁止分销";
			break;
		case 41009:
			errMsg = "业务员不存在";
			break;
		case 42001:
			errMsg = "临时店铺";
			break;
		case 62001:
			errMsg = "此商品已经选择过了";
			break;

		case 40312:
			errMsg = "用户名或密码错误";
			break;
		}
		return errMsg;

	}

	/**
	 * Does nothing when no dialog is wanted or no context exists, and uses a default loading text
	 * when none is given.
	 */
	private void displayLoadingDialog(boolean isDisplay, String text) {
		if (!isDisplay) {
			return;
		}
		if (mContext == null) {
			return;
		}
		if (StringUtils.isEmpty(text)) {
			text = "正在拼命加载中...";
		}

		LoadingDialogManager.getInstance().show(text, mContext);
	}

	private Map<String, String> generateHeader(String baseUrl, Map<String, Object> params, long requestType) {
		return new HashMap<String, String>();
	}

	/**
	 * A body that has a "data_error" key goes to the caller whole; otherwise only its "data" field
	 * is returned, which fastjson gives as null when the key is absent.
	 */
	private String getApiData(Object response) {

		com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response.toString());
		if (jsonObject.get("data_error") != null) {
			return response.toString();
		} else {
			return jsonObject.getString("data");
		}

	}

	/**
	 * Always builds an https base with no trailing slash, falling back to the origin domain when
	 * no domain URL is configured.
	 */
	public static String getUrl() {
		String domainUrl = ShopConfig.getInstance().getDomainUrl();
		if (TextUtils.isEmpty(domainUrl)) {
			return "https://" + ShopConfig.getInstance().getOriginDomain();
		}
		return "https://" + domainUrl;
	}

	/**
	 * The context comes from the callback's type; for a Fragment it is getActivity(), which is
	 * null when the fragment is not attached, and other callback types leave mContext as it was.
	 */
	private void initConfig(ResponseCallback mResponseCallback) {

		if (mResponseCallback instanceof Fragment) {
			mContext = ((Fragment) mResponseCallback).getActivity();

		} else if (mResponseCallback instanceof Activity) {
			mContext = (Activity) mResponseCallback;

		} else if (mResponseCallback instanceof Service) {
			mContext = ((Service) mResponseCallback).getApplicationContext();
		}
		if (mResponseCallback != null) {
			this.tag = mResponseCallback.getClass().getName();
		}
		// Registering this object lets the component call onDestroy with its tag when it is
		// destroyed.
		if (mResponseCallback instanceof LifecycleFragment) {
			LifecycleFragment fragment = (LifecycleFragment) mResponseCallback;
			fragment.componentLifeStateListener = this;
		} else if (mResponseCallback instanceof ComponentActivity) {
			ComponentActivity activity = (ComponentActivity) mResponseCallback;
			activity.componentLifeStateListener = this;
		}
		networkUtil = new NetworkHttpClient(this.tag);
	}

	private void initSystemParams(String baseUrl, int requestType, Map<String, Object> params, Map<String, String> headers) {

		if (params == null) {
			params = new HashMap<String, Object>();
		}
		if (!JalvaDorConstant.isYlEnterprise()) {
			String supplierId = ShopConfig.getInstance().getSupplierId();
			if (!TextUtils.isEmpty(supplierId)) {
				params.put("supplier_id", supplierId);
			}
		}

	}

	@NonNull
	private String initializationDomain(String baseUrl) {
		if (!baseUrl.startsWith("http")) {
			baseUrl = getUrl() + baseUrl;
		}
		return baseUrl;
	}

	/**
	 * Used by putSendRequest and deleteSendRequest. When offline it fails with code "1000" and the
	 * localized network message as its text, with no toast and no supplier_id added.
	 */
	private void sendRequest(int method, String baseUrl, Map<String, Object> params, int requestType, boolean isDisplay, String text) {

		// With no context the network check is skipped and the request is sent anyway.
		if (mContext != null && !ErrorUtils.isNetworkAvailable(mContext)) {

			if (mIDataResponse != null) {
				mIDataResponse.onResponseFail(String.valueOf(1000), requestType,
						mContext.getString(R.string.common_network_unavaiable));
			}
			return;
		}

		displayLoadingDialog(isDisplay, text);
		sendMessage(method, baseUrl, params == null ? new TreeMap<String, Object>() : params, requestType);

	}

	/**
	 * Used for GET and POST only. Unlike the int overload, it shows a toast when offline and adds
	 * system params. Both replace null params with an empty TreeMap.
	 */
	private void sendRequest(boolean isPost, String baseUrl, Map<String, Object> params, int requestType, boolean isDisplay, String text) {
		if (mContext != null && !ErrorUtils.isNetworkAvailable(mContext)) {

			Toaster.showTextToast(mContext, mContext.getString(R.string.common_network_unavaiable));
			if (mIDataResponse != null) {
				mIDataResponse.onResponseFail(String.valueOf(1000), requestType, "");
			}
			return;
		}

		displayLoadingDialog(isDisplay, text);

		Map<String, Object> realParams;
		if (params == null) {
			realParams = new TreeMap<String, Object>();
		} else {
			realParams = params;
		}

		// This adds supplier_id into the map that is sent, so the caller's params are modified in
		// place; for null params it goes into the new TreeMap.
		initSystemParams(baseUrl, 5, realParams, null);

		sendMessage(isPost ? 1 : 0, baseUrl, realParams, requestType);
	}

	protected void deleteSendRequest(String baseUrl, Map<String, Object> params, int requestType, boolean isDisplay, String text) {
		sendRequest(3, baseUrl, params, requestType, isDisplay, text);
	}

	/**
	 * The DownloadCallback is handed straight to the client, so download results bypass
	 * onHttpSuccess and onHttpError and no loading dialog is shown.
	 */
	protected void downloadFile(String baseUrl, String fileName, int requestType, DownloadCallback down) {
		baseUrl = initializationDomain(baseUrl);
		Map<String, String> headerMap = generateHeader(baseUrl, null, requestType);
		initSystemParams(baseUrl, 5, null, headerMap);
		// After onDestroy the client is null, so requests made later return silently without any
		// callback.
		if (networkUtil == null) {
			return;
		}
		networkUtil.download(baseUrl, fileName, requestType, headerMap, down);
	}

	protected void getSendRequest(String baseUrl, Map<String, Object> params, int requestType, boolean isDisplay, String text) {

		sendRequest(false, baseUrl, params, requestType, isDisplay, text);

	}

	@Override
	public void onDestroy(String tag) {

		Logger.error(TAG, "destroy" + tag);
		NetworkHttpClient.cancelByTag(tag);

		networkUtil = null;
		mIDataResponse = null;
		mContext = null;

	}

	/**
	 * Dismisses any loading dialog first. An empty message or code "-600" is forwarded to the
	 * caller as it is; any other message is read as a response body in api or prism format.
	 */
	public void onHttpError(final String errorCode, final String errorMsg, int requestType) {

		try {
			LoadingDialogManager.getInstance().dismiss();
			this.errMsg = "";
			if (TextUtils.isEmpty(errorMsg) || errorCode.equals("-600")) {

				if (mIDataResponse != null) {
					this.errMsg = errorMsg;
					mIDataResponse.onResponseFail(errorCode, requestType, errorMsg);
				}
			} else {
				String result = errorMsg.trim();
				// The type check uses the trimmed text, but the handlers below get the untrimmed
				// errorMsg. A message of only whitespace trims to empty, gives -1, and is reported
				// as "-600" with the empty errMsg set above.
				int type = checkResponseFromPrism(result);

				if (type == 2) {

					dealResponseWithPrism(errorMsg, requestType);
				} else if (type == 1) {
					dealResponseWithApi(requestType, errorMsg);

				} else {

					if (mIDataResponse != null) {

						mIDataResponse.onResponseFail("-600", requestType, this.errMsg);
					}

				}

			}
		} catch (Exception e) {
			Logger.logStackTrace(e);
			e.printStackTrace();
			LoadingDialogManager.getInstance().dismiss();
			if (mIDataResponse != null) {
				mIDataResponse.onResponseFail("-600", requestType, "获取数据异常");
			}
		}

		return;

	}

	public void onHttpSuccess(int requestType, Object response) {

		if (response == null) {
			return;
		}
		try {
			// A non-empty body without "{" is passed through as plain text, for example "true", or
			// an array such as "[1,2]"; an array holding objects contains "{" and fails parsing in
			// the catch below.
			if (!TextUtils.isEmpty(response.toString()) && response.toString().indexOf("{") == -1) {
				if (!TextUtils.isEmpty(response.toString())) {

					if (mIDataResponse != null) {

						mIDataResponse.onResponseSuccess(requestType, response.toString());

						return;
					}
				}
			}
			if (response instanceof Integer) {
				if (mIDataResponse != null) {

					mIDataResponse.onResponseSuccess(requestType, response.toString());

					return;
				}

			}

			// A prism or api body is parsed here. Type -1, an empty body, goes to the caller as a
			// success with an empty string.
			int type = checkResponseFromPrism(response.toString());

			if (type == 2) {
				dealResponseWithPrism(response.toString(), requestType);
			} else if (type == 1) {
				dealResponseWithApi(requestType, response);

			} else if (mIDataResponse != null) {
				mIDataResponse.onResponseSuccess(requestType, response.toString());
			}

		} catch (Exception e) {
			Logger.logStackTrace(e);
			e.printStackTrace();
			LoadingDialogManager.getInstance().dismiss();
			if (mIDataResponse != null) {
				mIDataResponse.onResponseFail("-1000", requestType, "数据解析异常");
			}
		}

		return;

	}

	@Override
	public void onStart(String tag) {

	}

	protected void postSendRequest(String baseUrl, Map<String, Object> params, int requestType, boolean isDisplay, String text) {
		sendRequest(true, baseUrl, params, requestType, isDisplay, text);
	}

	protected void putSendRequest(String baseUrl, Map<String, Object> params, int requestType, boolean isDisplay, String text) {
		sendRequest(2, baseUrl, params, requestType, isDisplay, text);
	}

	// method: 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE
	protected void sendMessage(int method, String baseUrl, Map<String, Object> params, int requestType) {
		if (method == 3) {
			JalvaDorConstant.SECRET_HEADER secrets = JalvaDorConstant.getSecretHeader();
			baseUrl += (baseUrl.contains("?") ? "&" : "?");
			baseUrl = baseUrl + "client_id=" + secrets.getClient_id() + "&" + "client_secret=" + secrets.getClient_secret();
		}

		baseUrl = initializationDomain(baseUrl);
		// generateHeader returns a new empty map, so requests go out with no extra headers.
		Map<String, String> headerMap = generateHeader(baseUrl, params, requestType);

		if (Logger.debugEnabled) {

			Logger.error(TAG, "request params start");

			// Params are never null here: both sendRequest overloads replace null with an empty
			// map.
			for (String key : params.keySet()) {
				Logger.error(TAG, key + "====" + params.get(key));
			}
			Logger.error(TAG, "request params end");
		}

		HttpCallback listener = createCallBackListener(headerMap, requestType);
		if (networkUtil == null) {
			return;
		}

		// Any method value other than 0 to 3 sends nothing, and the callback built above is then
		// never called.
		switch (method) {
		case 0:
			networkUtil.get(baseUrl, params, listener);
			break;
		case 1:
			networkUtil.post(baseUrl, params, listener);
			break;
		case 2:

			networkUtil.put(baseUrl, params, listener);
			break;
		case 3:

			networkUtil.delete(baseUrl, params, listener);
			break;
		default:
			break;
		}

	}

	/**
	 * A later initConfig call, as in the two-argument constructor, can replace this value.
	 */
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Swaps the receiver of later results; requests already in flight also report to the new
	 * callback, because the wrapper reads this field when responses arrive.
	 */
	protected void setIDataResponse(ResponseCallback iDataResponse) {
		this.mIDataResponse = iDataResponse;
	}

	/**
	 * Unlike sendRequest, no network check runs here, and params go to the client as given, so
	 * null is not replaced with an empty map.
	 */
	protected void uploadFile(String baseUrl, Map<String, Object> params, String fileName, String key, int requestType, boolean isDisplay, String text) {

		baseUrl = initializationDomain(baseUrl);
		// The dialog is shown before the null-client check, so after onDestroy it can appear while
		// no upload is sent.
		displayLoadingDialog(isDisplay, text);
		Map<String, String> headerMap = generateHeader(baseUrl, params, requestType);
		initSystemParams(baseUrl, 5, null, headerMap);

		if (networkUtil == null) {
			return;
		}
		networkUtil.upload(baseUrl, params, fileName, key, createCallBackListener(headerMap, requestType));

	}
}
