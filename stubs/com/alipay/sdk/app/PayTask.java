package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (alipaysdk-android, not served by any registry). No
 * payment can be made here: payV2 answers as when the user cancels in the Alipay screen
 * (resultStatus "6001"), unless a test has set the answer with setResultForTest. It blocks like
 * the real call, so callers run it off the main thread.
 */
public class PayTask {
    private static Map<String, String> testResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test hook: every following payV2 answers resultStatus/result/memo; a null resultStatus goes
     * back to the cancelled answer.
     */
    public static synchronized void setResultForTest(String resultStatus, String result, String memo) {
        if (resultStatus == null) {
            testResult = null;
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result == null ? "" : result);
        map.put("memo", memo == null ? "" : memo);
        testResult = map;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            if (testResult != null) {
                return new HashMap<>(testResult);
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", "6001");
        map.put("result", "");
        map.put("memo", "用户取消");
        return map;
    }
}
