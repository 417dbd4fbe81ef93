package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import alipay.AlipayConfig;
import alipay.PayResult;

/**
 * Stand-in for the old Alipay demo's AlipayUtils (the code's own copy is missing; the SDK is not
 * served). pay() builds the order string from alipay.AlipayConfig, runs PayTask on a worker
 * thread and, as the demo did, tells the user the outcome in a toast: the caller gets no result
 * back and learns the payment state from its server.
 */
public class AlipayUtils {
    private final Activity activity;

    public AlipayUtils(Activity activity) {
        this.activity = activity;
    }

    public void pay() {
        final String orderInfo = AlipayConfig.getOrderInfo();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> raw = new PayTask(activity).payV2(orderInfo, true);
                final String status = new PayResult(raw).getResultStatus();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        String text;
                        if (TextUtils.equals(status, "9000")) {
                            text = "支付成功";
                        } else if (TextUtils.equals(status, "8000")) {
                            text = "支付结果确认中";
                        } else {
                            text = "支付失败";
                        }
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
