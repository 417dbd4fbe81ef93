/*
 * Text view that counts down to a target time in milliseconds, showing the remainder as
 * hours:mm:ss with whole days folded into the hours. start creates and runs at most one
 * CountDownTimer that ticks every second and rewrites the text in white. Detaching cancels and
 * drops the timer, and reattaching starts a new one from the stored target, so the countdown
 * survives the view leaving and rejoining a window.
 */
package com.cyneren.wfx.module.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.Time;
import android.util.AttributeSet;

import com.cyneren.wfx.R;

public class MyOrdersDetailTimeView extends AppCompatTextView {

    CountdownTimer CountTimer;

    long targetTime;

    public MyOrdersDetailTimeView(Context context) {
        super(context);
        init(null, 0);
    }

    public MyOrdersDetailTimeView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
        init(attrs, 0);

    }

    public MyOrdersDetailTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);

    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            // Load attributes
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.MyOrderListTimeView);

            if(a!=null){
                a.recycle();
            }
        }
    }

    /**
     * Pads a one-character number to two digits, so "7" becomes "07".
     */
    String AddLefZero(String src){
        if (src.length()<2){
            src = "0"+src;
        }

        return src;
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    public void setTextAppearance(int resid) {
        setTextAppearance(getContext(), resid);
    }

    /**
     * Ignored while a timer exists; the duration is measured from now, and the target is kept for
     * a restart on reattach.
     */
    public void start(long timestramp){

        if(CountTimer==null) {
            targetTime = timestramp;
            long futureTimes = (timestramp - System.currentTimeMillis());
            CountTimer = new CountdownTimer(futureTimes, 1000);
            CountTimer.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that started before detaching resumes with the time still left to the same
        // target.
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

    class CountdownTimer extends CountDownTimer{

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getVisibility();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are read through Time in UTC, so the hour, minute and
            // second do not depend on the local time zone.
            Time obtime = new Time("UTC");
            obtime.set(millisUntilFinished);

            // Each whole remaining day adds 24 hours per loop step.
            // For example, a 3-day remainder adds 72 hours.
            int date = (int) (millisUntilFinished / (24 * 60 * 60 * 1000L));

            int hour = obtime.hour;
            int minute = obtime.minute;
            int second = obtime.second;

            int addHour = 0;

            for(int i=0; i<date; i++){
                addHour += 24;
            }

            hour += addHour;

            String vstr_hour = hour+"";
            String vstr_minute = minute+"";
            String vstr_second =second+"";

            // For example, 1 day, 2 hours, 5 minutes and 9 seconds left shows "26:05:09"; the hour
            // is not padded.
            String currentTimeString = ""+vstr_hour +":"+ AddLefZero(vstr_minute) +":"+ AddLefZero(vstr_second);

            MyOrdersDetailTimeView.this.setTextColor(getResources().getColor(android.R.color.white));
            MyOrdersDetailTimeView.this.setText(currentTimeString);
        }
    }
}
