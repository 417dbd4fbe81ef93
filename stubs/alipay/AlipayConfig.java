package alipay;

/**
 * Stand-in for the Alipay demo's order parameters holder (the code's own copy is missing; the SDK
 * is not served): the fields of one order, set before com.alipay.sdk.pay.AlipayUtils builds the
 * order string from them.
 */
public class AlipayConfig {
    private static String partner, signType, sign, subject, notifyUrl, appId, appenv, service,
            body, outTradeNo, paymentType, sellerId, itBPay, externToken, inputCharset, totalFee;

    public static void setPartner(String v) { partner = v; }
    public static void setSignType(String v) { signType = v; }
    public static void setSign(String v) { sign = v; }
    public static void setSubject(String v) { subject = v; }
    public static void setNotifyUrl(String v) { notifyUrl = v; }
    public static void setAppId(String v) { appId = v; }
    public static void setAppenv(String v) { appenv = v; }
    public static void setService(String v) { service = v; }
    public static void setBody(String v) { body = v; }
    public static void setOutTradeNo(String v) { outTradeNo = v; }
    public static void setPaymentType(String v) { paymentType = v; }
    public static void setSellerId(String v) { sellerId = v; }
    public static void setItBPay(String v) { itBPay = v; }
    public static void setExternToken(String v) { externToken = v; }
    public static void setInputCharset(String v) { inputCharset = v; }
    public static void setTotalFee(String v) { totalFee = v; }

    /**
     * The order string in the mobile-securitypay form: key="value" pairs joined by '&', in the
     * order Alipay lists them, leaving out fields that are not set; sign and sign_type come last.
     */
    public static String getOrderInfo() {
        StringBuilder sb = new StringBuilder();
        append(sb, "partner", partner);
        append(sb, "seller_id", sellerId);
        append(sb, "out_trade_no", outTradeNo);
        append(sb, "subject", subject);
        append(sb, "body", body);
        append(sb, "total_fee", totalFee);
        append(sb, "notify_url", notifyUrl);
        append(sb, "service", service);
        append(sb, "payment_type", paymentType);
        append(sb, "_input_charset", inputCharset);
        append(sb, "it_b_pay", itBPay);
        append(sb, "extern_token", externToken);
        append(sb, "app_id", appId);
        append(sb, "appenv", appenv);
        append(sb, "sign", sign);
        append(sb, "sign_type", signType);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append("=\"").append(value).append('"');
    }
}
