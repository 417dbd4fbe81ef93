package payment;

import android.app.Activity;

import alipay.AliPayClient;

/**
 * Stand-in for the Alipay demo's pay task used by the order detail screen (the code's own copy is
 * missing; the SDK is not served). It is the same wrapper as alipay.AliPayClient.
 */
public class PaymentTask extends AliPayClient {
    public PaymentTask(Activity activity) {
        super(activity);
    }
}
