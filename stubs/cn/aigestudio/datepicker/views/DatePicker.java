/*
 * Every month change goes through setDate, which stores the year and month and rebuilds the whole
 * seven-column grid, so the arrows, the constructor's start on the current month and outside
 * callers all show a month the same way; each rebuild lays out the weekday names, then blank cells
 * up to the first day's weekday, then one tappable cell per day.
 */
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;

import java.util.Calendar;

/**
 * Stand-in for aigestudio DatePicker's DatePicker (cn.aigestudio.datepicker, not served by any
 * registry), built in code: a month title with previous/next arrows, the weekday names and a grid
 * of the month's days. In SINGLE mode tapping a day reports it to the OnDatePickedListener as
 * "year-month-day" (month 1-12, no zero padding, e.g. "2020-1-5").
 */
public class DatePicker extends LinearLayout {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView mTitle;
    private final GridLayout mDays;
    private int mYear;
    private int mMonth;
    private DPMode mMode = DPMode.SINGLE;
    private OnDatePickedListener mListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = cell("\u2039", 20);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        mTitle = cell("", 16);
        TextView next = cell("\u203A", 20);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        header.addView(previous, new LayoutParams(dp(48), dp(40)));
        header.addView(mTitle, new LayoutParams(0, dp(40), 1f));
        header.addView(next, new LayoutParams(dp(48), dp(40)));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDays = new GridLayout(context);
        mDays.setColumnCount(7);
        addView(mDays, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Calendar today = Calendar.getInstance();
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private TextView cell(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(0xFF333333);
        return view;
    }

    /** Shows the given month (1-12) of the given year. */
    public void setDate(int year, int month) {
        mYear = year;
        mMonth = month;
        showMonth();
    }

    public void setMode(DPMode mode) {
        mMode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mListener = listener;
    }

    private void moveMonth(int delta) {
        int index = mYear * 12 + (mMonth - 1) + delta;
        setDate(index / 12, index % 12 + 1);
    }

    private void showMonth() {
        mTitle.setText(mYear + "年" + mMonth + "月");
        mDays.removeAllViews();
        for (String weekday : WEEKDAYS) {
            addDayCell(cell(weekday, 13));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < leading; i++) {
            addDayCell(cell("", 14));
        }
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            final int picked = day;
            TextView dayView = cell(String.valueOf(day), 14);
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayTapped(picked);
                }
            });
            addDayCell(dayView);
        }
    }

    private void addDayCell(TextView view) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = dp(36);
        mDays.addView(view, params);
    }

    private void onDayTapped(int day) {
        if (mMode == DPMode.SINGLE && mListener != null) {
            mListener.onDatePicked(mYear + "-" + mMonth + "-" + day);
        }
    }
}
