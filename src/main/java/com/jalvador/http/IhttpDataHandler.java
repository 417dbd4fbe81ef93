package com.jalvador.http;

/**
 *  网络请求成功或者失败时通知
 */
public interface IhttpDataHandler {

	/**
	 * @param connectionId
	 *            带有连接ID的通知 注意：这里查询到的是Object,后续的转化需要在继承类中进行转化  如：(XXBean)o
	 */
	public void onHttpSucess(int connectionId, Object o);

	/**
	 * msg carries the xUtils exception code as text, not a readable message.
	 */
	public void onHttpError(String msg, int connectionId);
}
