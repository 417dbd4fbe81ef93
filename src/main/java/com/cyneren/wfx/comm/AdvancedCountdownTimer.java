/*
 * start fixes a stop time on the elapsed-realtime clock and runs the tick at once; each tick
 * reschedules itself on the main-thread handler, and the time left decides between onTick and
 * onFinish. The next delay is the smaller of the interval and the time left, so the last post
 * fires at the stop time rather than past it.
 */
package com.cyneren.wfx.comm;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down from millisInFuture on the main thread. onTick is called at the start and then every
 * countDownInterval with the time left and the percentage of the time already gone (0 to 100);
 * onFinish is called once the time is up.
 */
public abstract class AdvancedCountdownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed realtime keeps counting in deep sleep and ignores wall-clock changes by the
            // user.
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
                return;
            }
            onTick(millisLeft, percentGone(millisLeft));
            // E.g. interval 1000 with 300 ms left posts after 300 ms, so onFinish is not 700 ms
            // late.
            mHandler.postDelayed(this, Math.min(mCountdownInterval, millisLeft));
        }
    };

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Starts (or restarts) the countdown from the full time.
     */
    public final synchronized AdvancedCountdownTimer start() {
        // Dropping a pending tick first keeps a restart from running two tick chains at once.
        mHandler.removeCallbacks(mTickRunnable);
        // Also keeps percentGone from dividing by zero, since it only runs with a positive total.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // The first tick runs right away on the calling thread; later ones run on the main thread.
        mTickRunnable.run();
        return this;
    }

    private int percentGone(long millisLeft) {
        // E.g. total 10000 with 2500 left gives 7500 * 100 / 10000 = 75; multiplying first stops
        // integer division from rounding to 0.
        return (int) ((mMillisInFuture - millisLeft) * 100 / mMillisInFuture);
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();
}
