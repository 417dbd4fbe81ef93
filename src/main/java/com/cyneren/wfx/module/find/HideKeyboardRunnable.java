/*
 * Hides the soft keyboard for the search activity; hideKeyboard posts it with a delay.
 */
package com.cyneren.wfx.module.find;

import com.cyneren.wfx.comm.commomUtil.Utils;

class HideKeyboardRunnable implements Runnable {
	final FindMainSearchActivity activity;

	HideKeyboardRunnable(FindMainSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Utils.hideKeyboard(activity.activity);

	}
}
