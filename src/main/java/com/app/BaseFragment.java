/*
 * Base for the app's fragments. onCreateView inflates the subclass layout from InitLayout, and
 * onActivityCreated builds a Volley queue and then calls InitView with that root view, then
 * InitListener and InitProcess in order. onDestroyView cancels every request and stops the queue,
 * so each view instance gets its own queue. ShowToast shares one Toast per fragment through the
 * host activity's UI thread, and the lifecycle callbacks log under the activity_life tag.
 */
package com.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.app.util.Utils_Log;

/**
 * Fragment基类处理一些逻辑
 * 
 */
public abstract class BaseFragment extends Fragment {
	protected View mMainView;
	protected LayoutInflater mInflater;
	protected RequestQueue mRequestQueue;
	Toast mToast;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// The view is inflated without a parent, so the root view's own layout_ attributes are not
		// applied.
		mMainView = inflater.inflate(InitLayout(), null);
		return mMainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The queue is built only once the host activity exists, since it needs getActivity() as
		// its context. Subclasses must not use mRequestQueue from onCreateView.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		InitView(mMainView);
		InitListener();
		InitProcess();
	}

	public abstract int InitLayout();

	public abstract void InitView(View view);

	public abstract void InitListener();

	public abstract void InitProcess();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll("remark url for cancel.");
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			mRequestQueue.stop();
		}
	}

	/**
	 * toast 提示
	 * 
	 * @param text
	 */
	public void ShowToast(final String text) {
		if (!TextUtils.isEmpty(text)) {
			// getActivity() is dereferenced, so this must be called while the fragment is
			// attached. Empty text is ignored.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mToast == null)
						mToast = Toast.makeText(getActivity(), text,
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
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mToast == null)
					mToast = Toast.makeText(getActivity().getApplicationContext(), resId,
							Toast.LENGTH_SHORT);
				else
					mToast.setText(resId);
				mToast.show();
			}
		});
	}


	/**
	 * 生命周期
	 */

	@Override
	public void onStart() {
		super.onStart();
		Utils_Log.d("activity_life", getClass().getName() + "----->start");
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils_Log.d("activity_life", getClass().getName() + "----->resume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Utils_Log.d("activity_life", getClass().getName() + "----->pause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils_Log.d("activity_life", getClass().getName() + "----->stop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils_Log.d("activity_life", getClass().getName() + "----->destroy");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Utils_Log.d("activity_life", getClass().getName() + "----->onAttach");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Utils_Log.d("activity_life", getClass().getName() + "----->onDetach");
	}
}
