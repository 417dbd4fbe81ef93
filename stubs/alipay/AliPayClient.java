package alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Stand-in for the Alipay demo's pay wrapper (the code's own copy is missing; the SDK is not
 * served): runs PayTask.payV2 on a worker thread and posts its result map to the handler as
 * what = SDK_PAY_FLAG.
 */
public class AliPayClient {
    public static final int SDK_PAY_FLAG = 1;

    private final Activity activity;

    public AliPayClient(Activity activity) {
        this.activity = activity;
    }

    public void pay(final Handler handler, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
