/*
 * The QR code scanner screen: a plain screen saying that scanning needs the camera and that this
 * device cannot scan, closed with back. It decodes nothing.
 */
package com.cyneren.wfx.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    /**
     * Nothing here opens the camera or sets a result, so a caller waiting on this screen always
     * gets RESULT_CANCELED.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen is this one centred TextView built in code; no layout resource is used.
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("扫码需要使用摄像头，当前设备无法扫码");
        setContentView(message);
    }
}
