/*
 * Holds shared constants: a debug switch, the status strings that interface responses are compared
 * against, the common request header names, and an enum that pairs each environment's sandbox flag
 * with its client id and secret.
 */
package com.jalvador.comm;

/**
 * 常量定义类
 */
public class JalvaDorConstanct {

	public static final boolean DEBUG_ENABLED = false;
	/*****************************
	 * 接口数据返回相关常量
	 *******************************************************/
	// 接口请求失败
	public static final String HTTP_STATUS_ERROR = "error";
	// 接口请求成功
	public static final String HTTP_STATUS_SUCESS = "success";
	// 公共请求头参数名
	public static final String COMM_HEADER_CLIENT_ID = "client_id";
	public static final String COMM_HEADER_CLIENT_SECRET = "client_secret";
	public static final String COMM_HEADER_SANDBOX = "sandbox";

	// 测试环境与正式环境的请求头参数
	public enum SEARCET_HEADER {
		/**
		 * Each constant's three values match the sandbox, client_id and client_secret header names
		 * above; TEST sets sandbox to true and PRODUCT sets it to false.
		 */
		TEST(true, "TEST_CLIENT_ID", "TEST_CLIENT_SECRET"), PRODUCT(false, "PRODUCT_CLIENT_ID", "PRODUCT_CLIENT_SECRET");

		public boolean sandbox;
		public String client_id;
		public String client_secret;

		SEARCET_HEADER(boolean sandBox, String client_id, String client_secret) {
			this.sandbox = sandBox;
			this.client_id = client_id;
			this.client_secret = client_secret;
		}
	}
}
