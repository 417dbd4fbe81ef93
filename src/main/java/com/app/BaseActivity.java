/*
 * Base for the app's fragment activities. onCreate builds a per-activity Volley queue, registers
 * the activity with AppManager, sets the layout, and then calls the subclass hooks InitView,
 * InitListener and InitProcess in that order. ShowToast reuses one Toast per activity and can be
 * called from any thread. isFastDoubleClick lets through at most one click per second, and each
 * lifecycle callback logs under the tag activity_life. onDestroy cancels and stops the queue and
 * hands the activity back to AppManager.
 */
package com.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.util.Utils_Log;

/**
 *  activity基类处理一些逻辑
 * 
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Each activity gets its own Volley queue, created in onCreate; onDestroy cancels its requests
	 * and stops it.
	 */
	protected RequestQueue requestQueue;
	Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils_Log.d("activity_life", getClass().getName() + "----->create");
		// The queue is created before the hooks run, so InitView, InitListener and InitProcess can
		// already queue requests on it.
		requestQueue = Volley.newRequestQueue(this);
		AppManager.getAppManager().addActivity(BaseActivity.this);
		// The layout must be set before InitView, so that its findViewById calls see the inflated
		// views.
		setContentView(InitLayout());
		InitView();
		InitListener();
		InitProcess();
	}

	public abstract int InitLayout();

	public abstract void InitView();

	public abstract void InitListener();

	public abstract void InitProcess();

	/**
	 * toast 提示
	 * 
	 * @param text
	 */
	public void ShowToast(final String text) {
		// Null or empty text shows nothing. Because mToast is reused, a new call replaces the
		// visible text instead of queuing another toast.
		if (!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mToast == null)
						mToast = Toast.makeText(getApplicationContext(), text,
								Toast.LENGTH_SHORT);
					else
						mToast.setText(text);
					mToast.show();
				}
			});
		}
	}

	/**
	 * toast 提示
	 * 
	 * @param resId
	 */
	public void ShowToast(final int resId) {
		// Unlike the String overload there is no empty check, so resId must name a valid string
		// resource.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mToast == null)
					mToast = Toast.makeText(getApplicationContext(), resId,
							Toast.LENGTH_SHORT);
				else
					mToast.setText(resId);
				mToast.show();
			}
		});
	}
	
	/**
	 * 判断点击间隔时间,防止多次点击造成不必要的麻烦
	 * 
	 * @return 判断结果
	 */
	private long lastClickTime;
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: the first call sees lastClickTime 0, so timeD is large and the click passes. A
		// call 400 ms later returns true without moving lastClickTime, so the one-second window
		// counts from the last accepted click. A non-positive timeD also passes and resets the
		// window.
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 生命周期
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Utils_Log.d("activity_life", getClass().getName() + "----->start");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Utils_Log.d("activity_life", getClass().getName() + "----->restart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils_Log.d("activity_life", getClass().getName() + "----->resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utils_Log.d("activity_life", getClass().getName() + "----->pause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils_Log.d("activity_life", getClass().getName() + "----->stop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// Cancels the tagged requests and every other request of this queue, then stops its
			// dispatchers.
			requestQueue.cancelAll("remark url for cancel.");
			requestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			requestQueue.stop();
		}
		// Pairs with addActivity in onCreate.
		AppManager.getAppManager().finishActivity(this);
		Utils_Log.d("activity_life", getClass().getName() + "----->destroy");
	}
}
