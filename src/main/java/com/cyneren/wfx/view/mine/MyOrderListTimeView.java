package com.cyneren.wfx.view.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * 显示订单剩余时间的倒计时文本。
 */
public class MyOrderListTimeView extends TextView {

	MyCountTimer CountTimer;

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
	 * Only the first call starts a timer, and later timestamps are ignored. The duration is the
	 * target time minus the current time, so a past timestamp gives a negative duration.
	 */
	public void start(long timestamp) {
		if (CountTimer == null) {
			long time = timestamp - System.currentTimeMillis();
			CountTimer = new MyCountTimer(time, 1000);
			CountTimer.start();
		}
	}

	class MyCountTimer extends CountDownTimer {

		long timestamp;

		public MyCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			timestamp=millisInFuture;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// millisUntilFinished is read as a point in time in the current timezone. The hour,
			// minute and second fields are then shown as they are.
			Time time_current = new Time(Time.getCurrentTimezone());
			time_current.set(millisUntilFinished);
			Time date_system_current = new Time(Time.getCurrentTimezone());
			date_system_current.set(System.currentTimeMillis());

			// The day count is the day-of-month difference between the remaining time read as a
			// date and today's date.
			int day = time_current.monthDay - date_system_current.monthDay;
			int hour = time_current.hour;
			int minutes = time_current.minute;
			int second = time_current.second;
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
