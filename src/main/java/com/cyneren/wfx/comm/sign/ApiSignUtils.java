/*
 * Builds the parameter map for an API call and, unless https_model is set, adds an MD5 sign over
 * the request method, path, api name, header parameters and request parameters. assembleParams
 * merges the extra parameters and routes them as GET or POST parameters depending on isGet. It
 * then passes them with the headers to sign, which joins the parts with & and hex-encodes the
 * digest through SignTools.
 */
package com.cyneren.wfx.comm.sign;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ApiSignUtils {

	/**
	 * Fixed at false here, so assembleParams always signs; when true the map is returned without a
	 * sign entry.
	 */
	private static boolean https_model = false;

	/**
	 * 计算接口的sign
	 *
	 * @param headParams      头部参数
	 * @param extraParams        业务参数
	 * @return 参数集合,未使用https时含sign
	 */
	public static Map<String,String> assembleParams(Map<String, String> headParams, Map<String, String> extraParams,boolean isGet,String path,String api) {
		Map<String ,String> allParams = new HashMap<String, String>();
			if (extraParams != null && extraParams.size() > 0) {
				allParams.putAll(extraParams);
			}
			if(!https_model){
				Map<String, String> getParams = null;
				Map<String, String> postParams = null;
				String reqeustMethod = "POST";
				if (isGet) {
					// Only the map matching the method is filled; the other stays null and is
					// handed to SignTools as is.
					getParams = allParams;
					reqeustMethod = "GET";
				}else{
					postParams = allParams;
				}
				String sign = sign(headParams, getParams, postParams, reqeustMethod, path, api);
				// sign is added after signing, so it is never part of its own input; it is null if
				// digesting failed.
				allParams.put("sign", sign);
			}
		return allParams;
	}

	/**
	 * 按照规定格式 获取签名后的字符 方式
	 * @param headerParams 头部参数
	 * @param getRequestParams GET请求参数
	 * @param postRequestParams POST请求参数
	 * @param requestMethod 请求方式
	 * @param hostPath 请求路径
	 * @param api 接口
	 * @return 签名,失败时为null
	 */
	private static String sign(Map<String, String> headerParams, Map<String, String> getRequestParams, Map<String, String> postRequestParams, String requestMethod, String hostPath, String api) {

		String mixHeaderParams = SignTools.mixHeaderParams(headerParams);
		String mixGetRequestParams = SignTools.mixRequestParams(getRequestParams);
		String mixPostRequestParams = SignTools.mixRequestParams(postRequestParams);
		// The method name appears at both ends; every part except the method and hostPath is
		// URL-encoded, so an & inside a value cannot be confused with the separators.
		String waitEncodeStr = requestMethod + "&" + hostPath+"&"+urlencode(api) + "&" + urlencode(mixHeaderParams) + "&" + urlencode(mixGetRequestParams) + "&" + urlencode(mixPostRequestParams)+"&"+requestMethod;

		try {
			byte[] md5bytes = SignTools.encryptMD5(waitEncodeStr);
			return SignTools.byte2hex(md5bytes, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * utf-8编码
     */
	private static String urlencode(String source) {
		try {
			return URLEncoder.encode(source, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}


}
