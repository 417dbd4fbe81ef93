package alipay;

import java.util.Map;

/**
 * Stand-in for the Alipay demo's PayResult wrapper (the code's own copy is missing; the SDK is not
 * served): reads resultStatus and result from the map PayTask.payV2 returns.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
