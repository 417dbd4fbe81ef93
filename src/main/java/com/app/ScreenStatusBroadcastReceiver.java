/*
 * Broadcast receiver that logs the screen state from the intent action: screen on, screen off, and
 * user present after unlock. Any other action is ignored.
 */
package com.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.util.Utils_Log;

/**
 * 
 * 监听锁屏清屏广播事件的类
 *
 */
public class ScreenStatusBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_SCREEN_ON)) {//开屏
			Utils_Log.i("屏幕亮起");
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {// 锁屏
			Utils_Log.i("屏幕关闭");
		} else if (action.equals(Intent.ACTION_USER_PRESENT)) {// 解锁
			Utils_Log.i("屏幕解锁");
		}
	}
}
