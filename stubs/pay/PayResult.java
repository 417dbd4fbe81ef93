package pay;

import java.util.Map;

/**
 * Stand-in for the Alipay demo's result reader in this package (the code's own copy is missing;
 * the SDK is not served): alipay.PayResult with parse()/getStatus() names.
 */
public class PayResult extends alipay.PayResult {
    public PayResult(Map<String, String> rawResult) {
        super(rawResult);
    }

    /** The map is read in the constructor; kept for callers that parse first. */
    public void parse() {
    }

    public String getStatus() {
        return getResultStatus();
    }
}
