/*
 * A TextView that counts down once a second to an absolute deadline in epoch milliseconds and
 * shows the remaining days, hours, minutes and seconds. start saves the deadline and builds a
 * timer only when none exists. Detaching cancels and drops the timer, and reattaching calls start
 * again with the saved deadline, so the remaining time is recomputed from the clock.
 */
package com.cyneren.wfx.view.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * 显示订单剩余时间的倒计时文本。
 */
public class MyOrderListTimeView extends TextView {

	MyCountTimer CountTimer;
	/**
	 * Null until start is first called. onAttachedToWindow uses it to resume counting after a
	 * detach.
	 */
	private Long deadline;

	public MyOrderListTimeView(Context context) {
		super(context);
		init(null, 0);
	}

	public MyOrderListTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public MyOrderListTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		if (attrs != null) {
			final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyOrderListTimeView);
			if (ta != null) {
				ta.recycle();
			}
		}
	}

	/**
	 * A second call while a timer is running is ignored, deadline included. If the deadline has
	 * already passed, the duration is non-positive and CountDownTimer finishes without a tick,
	 * leaving the text unchanged.
	 */
	public void start(long timestamp) {
		if (CountTimer == null) {
			deadline = timestamp;
			long time = timestamp - System.currentTimeMillis();
			CountTimer = new MyCountTimer(time, 1000);
			CountTimer.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (deadline != null && CountTimer == null) {
			start(deadline);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (CountTimer != null) {
			CountTimer.cancel();
			CountTimer = null;
		}
		super.onDetachedFromWindow();
	}

	class MyCountTimer extends CountDownTimer {

		long timestamp;

		public MyCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			timestamp=millisInFuture;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Splits the remaining duration into days, hours, minutes and seconds.
			long remaining = millisUntilFinished / 1000;
			// Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second. With no whole day
			// left, the day part is dropped from the text.
			int day = (int) (remaining / 86400);
			int hour = (int) (remaining / 3600 % 24);
			int minutes = (int) (remaining / 60 % 60);
			int second = (int) (remaining % 60);
			String str;
			if (day > 0) {
				str = "剩余" + day + "天" + hour + "小时" + minutes + "分" + second + "秒";
			} else {
				str = "剩余" + hour + "小时" + minutes + "分" + second + "秒";
			}
			setText(str);
		}

		@Override
		public void onFinish() {
		}
	}
}
