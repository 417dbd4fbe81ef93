/*
 * DialogFragment that builds its whole layout in code: a coloured bar holding the cancel, title
 * and sure texts, above five equally wide wheels. All settings live in the Builder, which `build`
 * attaches as `config`, and the views read it while they are created. Wheels work by index. The
 * year index is the offset from `minYear`, month and day indexes are one less than their values,
 * and hour and minute indexes equal their values. `initWheels` turns the start time into these
 * indexes, and `getPickedMillseconds` turns them back into milliseconds through a `Calendar`.
 * Finishing a scroll on the year or month wheel rebuilds the day wheel.
 */
package com.cyneren.wfx.module.view.widget.pickerview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.module.view.widget.pickerview.data.Type;
import com.cyneren.wfx.module.view.widget.pickerview.data.WheelCalendar;
import com.cyneren.wfx.module.view.widget.pickerview.listener.OnDateSetListener;
import com.cyneren.wfx.module.view.widget.wheelview.OnWheelScrollListener;
import com.cyneren.wfx.module.view.widget.wheelview.YLWheelView;
import com.cyneren.wfx.module.view.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * Bottom dialog for picking a date and time on wheels (year, month, day, hour, minute) between a
 * minimum and a maximum time. "Sure" reports the picked time (kept within the limits) to the
 * callback and closes; "cancel" just closes. Built with TimePickerDialog.Builder.
 */
public class TimePickerDialog extends DialogFragment {

    /**
     * Set only by `Builder.build` and read while the views are created.
     */
    private Builder config;
    /**
     * Start time set on this dialog. A value of 0 means none was set.
     */
    private long currentMillseconds;
    private YLWheelView yearWheel;
    private YLWheelView monthWheel;
    private YLWheelView dayWheel;
    private YLWheelView hourWheel;
    private YLWheelView minuteWheel;
    /**
     * Year at index 0 of the year wheel. Every year index conversion adds this value.
     */
    private int minYear;

    /**
     * Time the wheels start on; 0 means the builder's current time.
     */
    public void setCurrentTime(long millseconds) {
        currentMillseconds = millseconds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `STYLE_NO_TITLE` removes the dialog's own title area, leaving the custom bar as the only
        // header.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // `getDialog` is null when the fragment is not shown as a dialog. In that case the window
        // is left as it is.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Full width and anchored to the bottom of the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(getContext());
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(config.themeColor);
        TextView cancel = newBarText(config.cancelString);
        TextView title = newBarText(config.titleString);
        title.setGravity(Gravity.CENTER);
        TextView sure = newBarText(config.sureString);
        toolbar.addView(cancel);
        // The title takes all remaining width, which keeps cancel on the left edge and sure on the
        // right.
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        toolbar.addView(sure);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout wheels = new LinearLayout(getContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearWheel = addWheel(wheels);
        monthWheel = addWheel(wheels);
        dayWheel = addWheel(wheels);
        hourWheel = addWheel(wheels);
        minuteWheel = addWheel(wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(180)));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels can show times outside the limits, so the result is clamped. For
                // example, a minute before `minMillseconds` is reported as `minMillseconds`
                // itself.
                long picked = Math.max(config.minMillseconds, Math.min(getPickedMillseconds(), config.maxMillseconds));
                if (config.callBack != null) {
                    config.callBack.onDateSet(TimePickerDialog.this, picked);
                }
                // The dialog closes whether or not a callback is set.
                dismiss();
            }
        });
        // Must run after the wheels exist, because it gives them their adapters.
        initWheels();
        return root;
    }

    private TextView newBarText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(15), 0, dp(15), 0);
        return view;
    }

    private YLWheelView addWheel(LinearLayout parent) {
        YLWheelView wheel = new YLWheelView(getContext());
        wheel.setTextColors(config.wheelItemTextNormalColor, config.wheelItemTextSelectorColor);
        wheel.setTextSize(config.wheelItemTextSize);
        // Zero width with weight 1, so all five wheels share the row equally.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return wheel;
    }

    private void initWheels() {
        // The start time is chosen in order: the value from `setCurrentTime`, then the Builder's
        // current time, then now.
        long start = currentMillseconds != 0 ? currentMillseconds : config.currentMillseconds;
        if (start == 0) {
            start = System.currentTimeMillis();
        }
        WheelCalendar current = new WheelCalendar(start);
        minYear = new WheelCalendar(config.minMillseconds).year;
        // `maxYear` is never below `minYear`, so the year wheel always has at least one item.
        int maxYear = Math.max(minYear, new WheelCalendar(config.maxMillseconds).year);

        yearWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), labels(minYear, maxYear, config.yearText)));
        monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), labels(1, 12, config.monthText)));
        hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), labels(0, 23, config.hourText)));
        minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), labels(0, 59, config.minuteText)));
        // `WheelCalendar` months run from 1 to 12, so 1 is subtracted to get the month index.
        yearWheel.setCurrentItem(current.year - minYear);
        monthWheel.setCurrentItem(current.month - 1);
        // The day wheel has no adapter until `updateDays` runs, so this call must come before its
        // current item is set.
        updateDays();
        dayWheel.setCurrentItem(current.day - 1);
        hourWheel.setCurrentItem(current.hour);
        minuteWheel.setCurrentItem(current.minute);

        OnWheelScrollListener daysFollow = new OnWheelScrollListener() {
            // Runs only when a year or month scroll finishes, not on each step of the scroll.
            @Override
            public void onScrollingStarted(YLWheelView wheel) {
            }

            @Override
            public void onScrollingFinished(YLWheelView wheel) {
                // The day index is kept across the rebuild, so the chosen day carries over to the
                // new month.
                int day = dayWheel.getCurrentItem();
                updateDays();
                dayWheel.setCurrentItem(day);
            }
        };
        yearWheel.addScrollingListener(daysFollow);
        monthWheel.addScrollingListener(daysFollow);
    }

    /**
     * The day wheel holds the days of the chosen month.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // `clear()` resets every field first. Calendar months are 0-based, which matches the month
        // wheel's index. `getActualMaximum` gives the month's real length, such as 29 for February
        // in a leap year.
        calendar.clear();
        calendar.set(minYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), labels(1, days, config.dayText)));
    }

    private long getPickedMillseconds() {
        Calendar calendar = Calendar.getInstance();
        // `clear()` zeroes the seconds and milliseconds, so they are not carried over from the
        // current time.
        calendar.clear();
        calendar.set(minYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1,
                hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
        return calendar.getTimeInMillis();
    }

    /**
     * Pads values below 10 with a leading zero and appends the unit, or nothing if the unit is
     * null. For example, `from` = 8 and `to` = 10 with an empty unit gives "08", "09", "10".
     */
    private static String[] labels(int from, int to, String unit) {
        String[] labels = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            labels[i - from] = (i < 10 ? "0" + i : String.valueOf(i)) + (unit == null ? "" : unit);
        }
        return labels;
    }

    private int dp(int value) {
        // Converts dp to pixels using the screen density. The fractional part is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Fluent settings for the dialog. Every setter returns the Builder. Defaults are a minimum of
     * 0, a maximum of `Long.MAX_VALUE`, and a current time of 0, which falls back to the moment
     * the wheels are built.
     */
    public static class Builder {
        private OnDateSetListener callBack;
        private String cancelString = "取消";
        private String sureString = "确定";
        private String titleString = "";
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";
        private String hourText = "";
        private String minuteText = "";
        private boolean cyclic;
        private long minMillseconds;
        private long maxMillseconds = Long.MAX_VALUE;
        /**
         * Used only when the dialog's own `setCurrentTime` was not given a non-zero value.
         */
        private long currentMillseconds;
        private int themeColor = 0xFF333333;
        private Type type = Type.ALL;
        private int wheelItemTextNormalColor = 0xFF999999;
        private int wheelItemTextSelectorColor = 0xFF333333;
        private int wheelItemTextSize = 12;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancelString) {
            this.cancelString = cancelString;
            return this;
        }

        public Builder setSureStringId(String sureString) {
            this.sureString = sureString;
            return this;
        }

        public Builder setTitleStringId(String titleString) {
            this.titleString = titleString;
            return this;
        }

        public Builder setYearText(String yearText) {
            this.yearText = yearText;
            return this;
        }

        public Builder setMonthText(String monthText) {
            this.monthText = monthText;
            return this;
        }

        public Builder setDayText(String dayText) {
            this.dayText = dayText;
            return this;
        }

        public Builder setHourText(String hourText) {
            this.hourText = hourText;
            return this;
        }

        public Builder setMinuteText(String minuteText) {
            this.minuteText = minuteText;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long minMillseconds) {
            this.minMillseconds = minMillseconds;
            return this;
        }

        public Builder setMaxMillseconds(long maxMillseconds) {
            this.maxMillseconds = maxMillseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long currentMillseconds) {
            this.currentMillseconds = currentMillseconds;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            this.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            this.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            this.wheelItemTextSize = size;
            return this;
        }

        /**
         * Each call returns a new dialog that shares this Builder. Setter calls made afterwards
         * therefore still affect dialogs whose views have not been created yet.
         */
        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            return dialog;
        }
    }
}
