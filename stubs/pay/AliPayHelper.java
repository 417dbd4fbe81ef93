package pay;

import android.app.Activity;

import alipay.AliPayClient;

/**
 * Stand-in for the Alipay demo's pay helper used by the order confirmation screen (the code's own
 * copy is missing; the SDK is not served). It is the same wrapper as alipay.AliPayClient:
 * pay(handler, orderInfo) posts the PayTask result map as what = 1.
 */
public class AliPayHelper extends AliPayClient {
    public AliPayHelper(Activity activity) {
        super(activity);
    }
}
