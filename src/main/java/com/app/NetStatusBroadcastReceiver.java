/*
 * Broadcast receiver that logs every broadcast it receives as a network status change, then
 * compares the intent action with ConnectivityManager.CONNECTIVITY_ACTION.
 */
package com.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.app.util.Utils_Log;

/**
 * 
 * 网络状态改变
 *
 */
public class NetStatusBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils_Log.i("网络状态改变");
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        }
    }
}
