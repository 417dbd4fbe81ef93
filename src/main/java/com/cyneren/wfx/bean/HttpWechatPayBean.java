/*
 * Fields that match the WeChat Pay app payment parameters (appid, noncestr, partnerid, prepayid,
 * sign, timestamp), plus a transaction id and a paid price, on top of BaseData. Setters return
 * this, so a bean can be filled in one chained expression.
 */
package com.cyneren.wfx.bean;

public class HttpWechatPayBean extends BaseData {

	private String appid;
	private String noncestr;
	private String partnerid;
	private String prepayid;
	private String sign;
	private String timestamp;
	private String trans_id;

	/**
	 * paid_price is public and has no getter or setter, so it is read and written directly, unlike
	 * the private fields above.
	 */
	public String paid_price;

	public String getAppid() {
		return appid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getTrans_id() {
		return trans_id;
	}

	/**
	 * Each setter stores the value as given and returns this, e.g. new
	 * HttpWechatPayBean().setAppid(a).setSign(s).
	 */
	public HttpWechatPayBean setAppid(String appid) {
		this.appid = appid;
		return this;
	}

	public HttpWechatPayBean setNoncestr(String noncestr) {
		this.noncestr = noncestr;
		return this;
	}

	public HttpWechatPayBean setPartnerid(String partnerid) {
		this.partnerid = partnerid;
		return this;
	}

	public HttpWechatPayBean setPrepayid(String prepayid) {
		this.prepayid = prepayid;
		return this;
	}

	public HttpWechatPayBean setSign(String sign) {
		this.sign = sign;
		return this;
	}

	public HttpWechatPayBean setTimestamp(String timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public HttpWechatPayBean setTrans_id(String trans_id) {
		this.trans_id = trans_id;
		return this;
	}
	
}
