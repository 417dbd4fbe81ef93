/*
 * A TextView that counts down to a deadline given in epoch milliseconds, rewriting its text each
 * second as the remaining days, hours, minutes and seconds. start launches an OrderCountdownTimer
 * only when none is running, and remembers the deadline. Detaching cancels and drops the timer.
 * Reattaching restarts it from the saved deadline, recomputing the remaining time from the current
 * clock.
 */
package com.cyneren.wfx.module.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyneren.wfx.R;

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
		// The styled attributes are obtained and recycled without reading any value.
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.MyOrderListTimeView);

		if(a != null)
			a.recycle();
		}
	}
	OrderCountdownTimer CountTimer;
	private Long deadline;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only if start was called earlier and the timer was dropped on detach.
		if(deadline != null && CountTimer == null){
			start(deadline);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if(CountTimer != null){
			CountTimer.cancel();
			CountTimer = null;
		}
		super.onDetachedFromWindow();
	}
	/**
	 * 开始倒计时，只启动一次
	 * @param dl 倒计时结束的时间点（毫秒）
	 */
	public void start(long dl){
		if(CountTimer == null){
			deadline = dl;
			// Remaining time is the deadline minus now, so the count is still correct after a
			// reattach.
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
			// Splits the remaining duration into days, hours, minutes and seconds.
			long remaining = millisUntilFinished / 1000;
			// E.g. 90061000 ms left gives 90061 s, which is 1 day, 1 hour, 1 minute and 1 second;
			// under one day the days part is left out of the text.
			int days = (int) (remaining / 86400);
			int hours = (int) (remaining / 3600 % 24);
			int minutes = (int) (remaining / 60 % 60);
			int seconds = (int) (remaining % 60);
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
