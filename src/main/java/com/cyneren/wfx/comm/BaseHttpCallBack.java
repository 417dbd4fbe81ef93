/*
 * Handles HTTP calls by turning a raw JSON reply into a typed result and handling errors common to
 * all requests. Before sending, onBefore adds supplier_id to the parameters unless
 * JalvaDorConstant.isYlEnterprise() returns true, and logs them when debugging is on. On reply,
 * parseNetworkResponse picks a converter, detects which of two envelope formats the JSON uses,
 * then either converts the payload or toasts the server error and throws IOException. onError
 * turns connection-failure and timeout messages into toasts, and errorCode and errMsg hold the
 * most recent server error.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Toaster;
import com.jalvador.http.BaseHttpRequest;
import com.jalvador.httpbean.ApiHeaderBean;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpCallBack<T> extends CallBack<T> {
	private static final String TAG = "BaseHttpCallBack";
	private Converter<String,T> converter;
	private final static int API_TYPE_UNKNOW = -1;
	private final static int API_TYPE_PRISM= 1;
	private final static int API_TYPE_ONWER= 2;
	private final static int API_PARSE_ERROR= 3;

	/**
	 * A "result" key selects the prism format, otherwise a "status" key selects the own-API
	 * format; a body with neither is treated as prism, e.g. {"status":0} gives API_TYPE_ONWER.
	 */
	private int checkApiType(JSONObject jsonObject){
		// 既无 result 也无 status 时按 prism 格式处理
		int type = API_TYPE_PRISM;
		if (jsonObject.has("result")) {
			type = API_TYPE_PRISM;
		}else if(jsonObject.has("status")){
			type =  API_TYPE_ONWER;
		}
		return type;
	}
	
	/**
	 * Optional and chainable; if it is never called, parseNetworkResponse builds a SimpleConverter
	 * from the subclass's type argument.
	 */
	public BaseHttpCallBack<T> setConverter(Converter<String,T> converter){
		this.converter = converter;
		return this;
	}
	
	@Override
	public void onError(Call call, Exception e) {
		// Only messages containing "Failed to connect" or "timeout" give a toast; other errors and
		// empty messages pass silently.
		if (!TextUtils.isEmpty(e.getMessage())) {
			String msg = e.getMessage();
			int stringRes = -1;
			if (msg.contains("Failed to connect")) {
				stringRes = R.string.common_network_unavaiable;
			}else if (msg.contains("timeout")) {
				stringRes = R.string.timeout;
			}

			if (stringRes != -1) {
				Toaster.showTextToast(JalvadorApplication.getInstance(), JalvadorApplication.getInstance().getString(stringRes));
			}
		}
	}
	
	private String errorCode;
	private String errMsg;
	@SuppressWarnings("unchecked")
	@Override
	public T parseNetworkResponse(LocalResponse response)throws IOException, JSONException{
		T data = null;
		String rawStr = response.responseStr;
		// An empty body returns null before onGetRaw or the converter are reached.
		if (TextUtils.isEmpty(rawStr)) {
			return null;
		}
		if (converter == null) {
            // Needs the direct superclass to be parameterized, as in new
            // BaseHttpCallBack<Foo>(){...}; a raw subclass makes this cast throw
            // ClassCastException.
            ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
            converter = new SimpleConverter<T>(genericSuperclass.getActualTypeArguments()[0]);
		}
		onGetRaw(rawStr);
		
		String msg = "rawStr====>" + rawStr;
		Logger.error("parseNetworkResponse", msg);
		// Text that is not a JSON object throws JSONException, which propagates to the caller.
		JSONObject jsonObject = new JSONObject(rawStr);
		int apiType = checkApiType(jsonObject);
		switch (apiType) {
		case API_TYPE_PRISM:
			data = dealResponseWithPrism(jsonObject);
			break;
		case API_TYPE_ONWER:
			data = dealResponseWithApi(jsonObject);
			break;
		default:
			break;
		}
		return data;
	}

	/**
	 * Subclasses may override this; the default maps the code and message through
	 * BaseHttpRequest.dealWithCommErrorCode and shows the result as a toast.
	 */
	protected void onServerLogicError(String errorCode, String errMsg) {
		String commErrMsg = BaseHttpRequest.dealWithCommErrorCode(errorCode, errMsg);
		Toaster.showTextToast(JalvadorApplication.getInstance(), commErrMsg);
	}
	
	private T dealResponseWithPrism(JSONObject jsonObject) throws IOException{
		T data;
		// Here a body without "result" counts as success and is converted whole; one with "result"
		// is read as an error holding error.code and error.message, reported, then thrown so the
		// caller's failure path runs.
		if (!jsonObject.has("result")) {
			data = converter.Convert(jsonObject.toString());
		}else{
			JSONObject errorObj = jsonObject.optJSONObject("error");
			errorCode = errorObj.optString("code");
			errMsg = errorObj.optString("message");
			onServerLogicError(errorCode, errMsg);
			throw new IOException(errMsg);
		}
		return data;
	}

	/**
	 * A non-null "data_error" field sends the whole body to the converter, otherwise only the
	 * "data" field's string; the org.json object is re-parsed through fastjson via toString.
	 */
	private String getApiData(Object result){
		com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result.toString());
		if (jsonObject.get("data_error") != null) {
			return result.toString();
		}else {
			return jsonObject.getString("data");
		}
	}
	private T dealResponseWithApi(JSONObject jsonObject) throws IOException{
		T data = null;
		ApiHeaderBean headerBean = JSON.parseObject(jsonObject.toString(),ApiHeaderBean.class);
		// Header fields parsed from the same body decide success; a failure reports code and
		// message and throws with the message.
		if (headerBean.responseSuccess()) {
			String rawData = getApiData(jsonObject);
			data = converter.Convert(rawData);
		}else {
			errMsg = headerBean.getMsg();
			errorCode = headerBean.getCode();
			onServerLogicError(errorCode, errMsg);
			throw new IOException(errMsg);
		}
		return data;
	}

    @Override
    public void onResponse(T response) {

    }

    /**
     * Hook that receives the raw body before parsing; the default does nothing.
     */
    public void onGetRaw(String rawStr){}

	@Override
	public void onBefore(OkHttpRequest request){
		super.onBefore(request);
		// The map is created if absent so the put cannot fail; supplier_id is added only when
		// non-empty, changing the request in place.
		if (!JalvaDorConstant.isYlEnterprise()) {
			String supplier_id = ShopConfig.getInstance().getSupplierId();
			if (request.params == null) {
				request.params = new LinkedHashMap<>();
			}
			if (!TextUtils.isEmpty(supplier_id)) {
				request.params.put("supplier_id",supplier_id);
			}
		}
		// Each parameter is logged only when Logger.debugEnabled is set.
		if (Logger.debugEnabled && request.params != null) {
			for (String key : request.params.keySet()) {
				Logger.error("OKHTTP PARAMS",key + "===>" +String.valueOf(request.params.get(key)));
			}
		}

	}

}
