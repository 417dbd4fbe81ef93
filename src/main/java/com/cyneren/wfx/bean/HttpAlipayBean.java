/*
 * Carries the parameters of an Alipay payment order and pushes them into the static AlipayConfig.
 * Values arrive through chainable setters and are read back through plain getters.
 * initAlipayConfig then copies all sixteen fields into AlipayConfig in one pass. Because
 * AlipayConfig is static, whatever reads it afterwards shares that copy, so the bean must be fully
 * filled before initAlipayConfig runs.
 */
package com.cyneren.wfx.bean;

import alipay.AlipayConfig;

public class HttpAlipayBean extends BaseData {

    private String partner;
    private String seller_id;
    private String out_trade_no;
    private String total_fee;
    private String subject;
    private String body;
    private String app_id;
    private String appenv;
    private String extern_token;
    private String notify_url;
    private String service;
    private String payment_type;
    private String _input_charset;
    private String it_b_pay;
    private String sign_type;
    /**
     * Sign has a setter but no getter, so it leaves this bean only through initAlipayConfig.
     */
    private String sign;

    public String getApp_id() {
        return app_id;
    }

    public String getAppenv() {
        return appenv;
    }

    public String getBody() {
        return body;
    }

    public String getExtern_token() {
        return extern_token;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPartner() {
        return partner;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getService() {
        return service;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * total_fee is kept as text and passed on unparsed, so its format is whatever the setter
     * received.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public String get_input_charset() {
        return _input_charset;
    }

    /**
     * Copies values rather than keeping a link. A setter called after this method changes only the
     * bean, and AlipayConfig keeps the old value until initAlipayConfig runs again. A later call
     * from another bean replaces every value written by the first, and passes null for any field
     * that bean never set.
     */
    public void initAlipayConfig() {
        AlipayConfig.setPartner(partner);
        AlipayConfig.setSignType(sign_type);
        AlipayConfig.setSign(sign);


        AlipayConfig.setSubject(subject);

        AlipayConfig.setNotifyUrl(notify_url);

        AlipayConfig.setAppId(app_id);
        AlipayConfig.setAppenv(appenv);
        AlipayConfig.setService(service);
        AlipayConfig.setBody(body);
        AlipayConfig.setOutTradeNo(out_trade_no);
        AlipayConfig.setPaymentType(payment_type);
        AlipayConfig.setSellerId(seller_id);
        AlipayConfig.setItBPay(it_b_pay);
        AlipayConfig.setExternToken(extern_token);


        AlipayConfig.setInputCharset(_input_charset);
        AlipayConfig.setTotalFee(total_fee);
    }


    /**
     * Each setter returns this, so a bean can be filled in one chained expression before
     * initAlipayConfig.
     */
    public HttpAlipayBean setApp_id(String app_id) {
        this.app_id = app_id;
        return this;
    }

    public HttpAlipayBean setAppenv(String appenv) {
        this.appenv = appenv;
        return this;
    }

    public HttpAlipayBean setBody(String body) {
        this.body = body;
        return this;
    }

    public HttpAlipayBean setExtern_token(String extern_token) {
        this.extern_token = extern_token;
        return this;
    }

    public HttpAlipayBean setIt_b_pay(String it_b_pay) {
        this.it_b_pay = it_b_pay;
        return this;
    }

    public HttpAlipayBean setNotify_url(String notify_url) {
        this.notify_url = notify_url;
        return this;
    }

    public HttpAlipayBean setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
        return this;
    }

    public HttpAlipayBean setPartner(String partner) {
        this.partner = partner;
        return this;
    }

    public HttpAlipayBean setPayment_type(String payment_type) {
        this.payment_type = payment_type;
        return this;
    }

    public HttpAlipayBean setSeller_id(String seller_id) {
        this.seller_id = seller_id;
        return this;
    }

    public HttpAlipayBean setService(String service) {
        this.service = service;
        return this;
    }

    public HttpAlipayBean setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public HttpAlipayBean setSign_type(String sign_type) {
        this.sign_type = sign_type;
        return this;
    }

    public HttpAlipayBean setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public HttpAlipayBean setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
        return this;
    }

    public HttpAlipayBean set_input_charset(String _input_charset) {
        this._input_charset = _input_charset;
        return this;
    }
}
