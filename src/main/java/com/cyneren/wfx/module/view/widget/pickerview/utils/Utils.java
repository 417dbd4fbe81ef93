/*
 * Helpers for the date picker: one compares a WheelCalendar against a leading run of year, month,
 * day and hour values, the other hides a batch of views.
 */
package com.cyneren.wfx.module.view.widget.pickerview.utils;

import android.view.View;

import com.cyneren.wfx.module.view.widget.pickerview.data.WheelCalendar;

public class Utils {

    /**
     * Compares only as many leading fields as values are given, so isTimeEquals(c, 2020, 5) checks
     * year and month only; passing zero or more than four values matches no case and returns
     * false.
     */
    public static boolean isTimeEquals(WheelCalendar wheelCalendar, int ...values) {
        boolean result = false;
        switch (values.length) {
            case 1:
                result = (wheelCalendar.year == values[0]);
                break;
            case 2:
                result = (wheelCalendar.year == values[0] && wheelCalendar.month == values[1]);
                break;
            case 3:
                result = (wheelCalendar.year == values[0] && wheelCalendar.month == values[1]
                        && wheelCalendar.day == values[2]);
                break;
            case 4:
                result = (wheelCalendar.year == values[0] && wheelCalendar.month == values[1]
                        && wheelCalendar.day == values[2] && wheelCalendar.hour == values[3]);
                break;
        }
        return result;
    }

    public static void hideViews(View ...views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }
}
