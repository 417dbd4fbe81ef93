package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (alipaysdk-android, not served by any registry). No
 * payment can be made here: payV2 answers as when the user cancels in the Alipay screen
 * (resultStatus "6001"). It blocks like the real call, so callers run it off the main thread.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Ignores both arguments and never opens Alipay, unlike the SDK.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", "6001");
        map.put("result", "");
        map.put("memo", "用户取消");
        return map;
    }
}
