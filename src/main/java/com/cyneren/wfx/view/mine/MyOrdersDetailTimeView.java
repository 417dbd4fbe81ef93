/*
 * A TextView that counts down once a second to an absolute deadline and shows the remainder as
 * total hours, then minutes and seconds padded to two digits, for example "26:03:04". Like the
 * list variant, start builds at most one timer. Detaching cancels it, and reattaching restarts
 * from targetTime, so the remaining time is recomputed from the current clock.
 */
package com.cyneren.wfx.view.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * 以“时:分:秒”格式显示订单详情倒计时的文本。
 */
public class MyOrdersDetailTimeView extends TextView {

    MyCountTimer CountTimer;

    /**
     * Deadline in epoch milliseconds. The value 0 means start has not been called, so
     * onAttachedToWindow does not restart the timer.
     */
    long targetTime;

    public MyOrdersDetailTimeView(Context context) {
        super(context);
        init(null, 0);
    }

    public MyOrdersDetailTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MyOrdersDetailTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyOrdersDetailTimeView);
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    /**
     * Ignored while a timer exists, so a later deadline does not replace a running countdown.
     */
    public void start(long timestamp) {
        if (CountTimer == null) {
            targetTime = timestamp;
            long time = timestamp - System.currentTimeMillis();
            CountTimer = new MyCountTimer(time, 1000);
            CountTimer.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (CountTimer == null && targetTime != 0) {
            start(targetTime);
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

    /**
     * Pads only one-character values: "5" becomes "05", and "12" is returned unchanged.
     */
    String AddLefZero(String value) {
        if (value.length() < 2) {
            value = "0" + value;
        }
        return value;
    }

    class MyCountTimer extends CountDownTimer {

        public MyCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are read through Time in UTC, so the hour, minute and
            // second do not depend on the local time zone.
            Time time_current = new Time("UTC");
            time_current.set(millisUntilFinished);

            // Each whole remaining day adds 24 hours. For example, a 2-day remainder adds 48.
            int day = (int) (millisUntilFinished / (24 * 60 * 60 * 1000L));
            int hour = time_current.hour;
            int minutes = time_current.minute;
            int second = time_current.second;

            int _hour = 0;
            for (int i = 0; i < day; i++) {
                _hour += 24;
            }
            hour = _hour + hour;

            String str = hour + ":" + AddLefZero("" + minutes) + ":" + AddLefZero("" + second);
            // The text colour is set to white on every tick, whatever colour the layout gave it.
            setTextColor(getResources().getColor(android.R.color.white));
            setText(str);
        }

        @Override
        public void onFinish() {
            if (getVisibility() == VISIBLE) {
            }
        }
    }
}
