/*
 * Splits epoch milliseconds into the picker's fields using `Calendar.getInstance`, so the default
 * time zone applies. Months are shifted to run from 1 to 12; hours use the 24-hour field.
 * `TimePickerDialog` converts these fields back into wheel indexes.
 */
package com.cyneren.wfx.module.view.widget.pickerview.data;

import java.util.Calendar;

/**
 * A time split into the fields the picker's wheels show (month 1 to 12).
 */
public class WheelCalendar {

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    public WheelCalendar(long millseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millseconds);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }
}
