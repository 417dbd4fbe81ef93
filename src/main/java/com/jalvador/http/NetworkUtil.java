/*
 * Wraps one shared xUtils HttpUtils client so that screens can send GET, POST, PUT, DELETE and
 * upload requests and receive the results through IhttpDataHandler. The first constructor call
 * creates and configures the static client, and every later instance reuses it. Each instance
 * passes itself as the request callback and remembers the connectionId of its latest call; on
 * completion it forwards the result or error code, with that id, to its handler. Downloads use the
 * caller's own callback instead.
 */
package com.jalvador.http;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvador.comm.MLog;

import java.io.File;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * 网络连接中的工具类
 */
public class NetworkUtil<T> extends RequestCallBack<T> {

	/**
	 * The client is static and created once, so the settings from initConfig apply to requests
	 * from every instance.
	 */
	private static HttpUtils mClient;
	private final String TAG = getClass().getSimpleName();
	private IhttpDataHandler mIhttpdataHandler;
	private Fragment fragment;
	private Activity activity;
	/** 请求连接的ID */
	private int connectionId;

	public NetworkUtil(IhttpDataHandler ihttpDataHandler) {
		if (mClient == null) {
			mClient = new HttpUtils();
			initConfig();
		}
		mIhttpdataHandler = ihttpDataHandler;

		// A handler that is an Activity or a Fragment is also stored in a field of that type.
		if (ihttpDataHandler instanceof Activity) {
			activity = (Activity) ihttpDataHandler;
		} else if (ihttpDataHandler instanceof Fragment) {
			fragment = (Fragment) ihttpDataHandler;
		}
	}

	public HttpClient getHttpClient() {
		return mClient.getHttpClient();
	}

	/**
	 * 进行Post请求
	 * 
	 */
	public HttpHandler<T> postRequest(String url, RequestParams params, int connectionId) {
		this.connectionId = connectionId;
		// Passing this as the callback routes the response to onSuccess or onFailure below.
		return mClient.send(HttpRequest.HttpMethod.POST, url, params, this);
	}

	/**
	 * 进行Get请求
	 * 
	 */
	public HttpHandler<T> getRequest(String url, RequestParams params, int connectionId) {
		this.connectionId = connectionId;
		return mClient.send(HttpRequest.HttpMethod.GET, url, params, this);
	}

	/**
	 * 进行Put请求
	 * 
	 */
	public HttpHandler<T> putRequest(String url, RequestParams params, int connectionId) {
		this.connectionId = connectionId;
		return mClient.send(HttpRequest.HttpMethod.PUT, url, params, this);
	}

	/**
	 * 进行Delete请求
	 * 
	 */
	public HttpHandler<T> deleteRequest(String url, RequestParams params, int connectionId) {
		this.connectionId = connectionId;
		return mClient.send(HttpRequest.HttpMethod.DELETE, url, params, this);
	}

	/**
	 * 进行文件下载
	 * 
	 */
	public HttpHandler<File> downloadFile(String fileurl, String target, RequestParams params, boolean autoResume,
			RequestCallBack<File> callback) {
		MLog.e(TAG, "download url ------------>" + fileurl);
		// The caller's callback receives the progress and the result, so neither the handler nor
		// connectionId is involved.
		return mClient.download(fileurl, target, params, autoResume, callback);
	}

	/**
	 * 进行文件上传
	 * 
	 */
	public HttpHandler<T> uploadFile(String url, RequestParams params, File path, int connectionId) {
		this.connectionId = connectionId;
		// A null params is replaced so that a call with only a file still works; the file is
		// always sent under the form field name "file".
		if (params == null) {
			params = new RequestParams();
		}
		params.addBodyParameter("file", path);
		MLog.e(TAG, "upload File url ------------>" + url + ": path of upload file --------->" + path
				+ ":connectionId------>" + connectionId);
		return mClient.send(HttpRequest.HttpMethod.POST, url, params, this);
	}

	/**
	 * 配置HTTPClient客户端，将一些通用的配置提出来
	 * 
	 */
	private void initConfig() {
		// 设置公共缓存保存时间 2s
		mClient.configDefaultHttpCacheExpiry(2000L);

		// 设置公共请求重试次数
		mClient.configRequestRetryCount(3);

		// 设置公共请求线程池大小
		mClient.configRequestThreadPoolSize(3);

		// 设置公共读取服务器反馈超时
		mClient.configSoTimeout(60000);

		// 设置公共反馈数据编码格式
		mClient.configResponseTextCharset("utf-8");

		// 设置公共连接超时时间
		mClient.configTimeout(10000);

		// 关闭 Expect: 100-continue
		DefaultHttpClient client = (DefaultHttpClient) mClient.getHttpClient();
		// Disables the Expect: 100-continue handshake on the underlying Apache client, so request
		// bodies are sent without first waiting for the server's interim reply; the cast relies on
		// getHttpClient returning a DefaultHttpClient.
		HttpProtocolParams.setUseExpectContinue(client.getParams(), false);
	}

	/**
	 * Changes the cache expiry on the shared static client and returns this so the call can be
	 * chained before a request method.
	 */
	public NetworkUtil<T> setCurrentHttpCacheExpiry(long currRequestExpiry) {
		mClient.configCurrentHttpCacheExpiry(currRequestExpiry);
		return this;
	}

	@Override
	public void onFailure(HttpException e, String err) {
		MLog.e(TAG, "请求失败" + getRequestUrl());
		// The handler receives the exception code as text, so 404 becomes "404", together with the
		// id of the latest request.
		mIhttpdataHandler.onHttpError(String.valueOf(e.getExceptionCode()), connectionId);
		MLog.e(TAG, "onFailure------>" + e.getMessage() + ":" + err + "++" + e.getExceptionCode() + "++"
				+ e.getLocalizedMessage() + "++" + e.getStackTrace() + "+++");
	}

	@Override
	public void onSuccess(ResponseInfo<T> response) {
		MLog.e(TAG, "请求成功------>" + getRequestUrl());
		T result = response.result;
		if (result != null) {
			MLog.e(TAG, result.toString());
		}
		// The raw result, which may be null, goes to the handler, and the handler casts it to the
		// type it expects.
		mIhttpdataHandler.onHttpSucess(connectionId, response.result);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 用于检测此时此刻网络请求是否返回给UI层数据
	 * 
	 */
	private boolean isCanResponse() {
		if (mIhttpdataHandler != null) {
			boolean checkF = checkFragment();
			boolean checkA = checkActivity();
			if (checkA || checkF) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检测fragment是否已被移除
	 * 
	 */
	private boolean checkFragment() {
		return fragment != null && !fragment.isRemoving();
	}

	/**
	 * 检测activity是否已被退出
	 * 
	 */
	private boolean checkActivity() {
		return activity != null && !activity.isFinishing();
	}

}
