package payment;

import java.util.Map;

import alipay.PayResult;

/**
 * Stand-in for the Alipay demo's result reader used by the order detail screen (the code's own
 * copy is missing; the SDK is not served). It is alipay.PayResult.
 */
public class PayResultParser extends PayResult {
    public PayResultParser(Map<String, String> rawResult) {
        super(rawResult);
    }
}
