/*
 * Lighter base activity. onCreate keeps the saved state in mBundle, builds a Volley queue,
 * registers with AppManager and sets the layout from InitLayout, but calls no further hooks, so
 * subclasses do their own setup after super.onCreate. It shares the Toast reuse, the one-second
 * click throttle, the activity_life logging and the onDestroy teardown of the queue and AppManager
 * entry with BaseActivity.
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
 * activity基类处理一些逻辑
 * 
 */
public abstract class BaseRawActivity extends FragmentActivity {
	protected RequestQueue requestQueue;
	Toast mToast;
	Bundle mBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is null on a fresh start. A subclass can read it to restore state after
		// super.onCreate returns.
		mBundle = savedInstanceState;
		Utils_Log.d("activity_life", getClass().getName() + "----->create");
		requestQueue = Volley.newRequestQueue(this);
		AppManager.getAppManager().addActivity(BaseRawActivity.this);
		// This is the only hook. The content view is set before a subclass's own onCreate code
		// runs, so it can find views right after calling super.
		setContentView(InitLayout());
	}

	public abstract int InitLayout();

	/**
	 * toast 提示
	 * 
	 * @param text
	 */
	public void ShowToast(final String text) {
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
		// A click within 1000 ms of the last accepted one returns true and leaves lastClickTime
		// unchanged. For example, clicks at 0, 600 and 1100 ms give false, true, false.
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
