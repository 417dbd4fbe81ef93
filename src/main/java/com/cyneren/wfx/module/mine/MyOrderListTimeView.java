package com.cyneren.wfx.module.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * TextView that counts down to an order deadline, ticking once per second.
 */
public class MyOrderListTimeView extends TextView{

	public MyOrderListTimeView(Context context) {
		super(context);
		init(null, 0);
	}

	public MyOrderListTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public MyOrderListTimeView(Context context, AttributeSet attrs,
							   int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	private void init(AttributeSet attrs, int defStyle) {

		// Load attributes
		if(attrs != null){
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.MyOrderListTimeView);

		// Styled attributes are read for the styleable but not used; they are only recycled.
		if(a != null)
			a.recycle();
		}
	}
	OrderCountdownTimer CountTimer;
	/**
	 * 开始倒计时，只启动一次
	 * @param dl 倒计时结束的时间点（毫秒）
	 */
	public void start(long dl){
		// Later calls are ignored once a timer exists, so a recycled view keeps its first
		// deadline.
		if(CountTimer == null){
			// The remaining time is measured from now. A deadline already passed gives a
			// non-positive duration, and the timer finishes at once.
			long d = dl - System.currentTimeMillis();
			CountTimer = new OrderCountdownTimer(d, 1000);
			CountTimer.start();
		}
	}



	class OrderCountdownTimer extends CountDownTimer {
		/**
		 *
		 * @param millisInFuture 总共多少毫秒
		 * @param countDownInterval 间隔多少毫秒进行回调
		 */
		long totalMillis;
		public OrderCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			totalMillis = millisInFuture;
		}
		@Override
		public void onFinish() {
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Treats the remaining duration as a calendar instant in the local zone, so the hour,
			// minute and second fields are shifted by the zone offset.
			Time d1 = new Time(Time.getCurrentTimezone());
			d1.set(millisUntilFinished);
			Time d2 = new Time(Time.getCurrentTimezone());
			d2.set(System.currentTimeMillis());

			// The day count is the difference of day-of-month values, so it goes wrong across
			// month boundaries.
			int days = d1.monthDay - d2.monthDay;
			int hours = d1.hour;
			int minutes = d1.minute;
			int seconds = d1.second;
			String text;
			if(days > 0){
				text = "剩余" + days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
			}else{
				text = "剩余" + hours + "小时" + minutes + "分" + seconds + "秒";
			}
			MyOrderListTimeView.this.setText(text);
		}
	}

}
