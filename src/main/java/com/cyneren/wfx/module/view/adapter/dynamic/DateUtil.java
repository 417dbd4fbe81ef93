/*
 * Turns server times given in seconds into display strings. Every pattern goes through one
 * formatter that multiplies by 1000 and formats in the device's default time zone with the Chinese
 * locale. msg_time(seconds) picks a pattern by how many days back the time lies. The two-argument
 * form first drops the label when a message is close to the one before it, so a chat list calls it
 * with each pair of neighbouring times in order.
 */
package com.cyneren.wfx.module.view.adapter.dynamic;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for lists. Times passed in are Unix times in seconds, as the server sends them.
 */
public class DateUtil {

    /**
     * Two messages closer than this (seconds) share one time label.
     */
    private static final long MSG_TIME_GAP = 5 * 60;

    /**
     * A new SimpleDateFormat is built on every call, so no formatter instance is shared between
     * calls. seconds * 1000 turns the server's seconds into the milliseconds Date expects.
     */
    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * Today's date, e.g. "2017-06-01".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Date and time with seconds, e.g. "2017-06-01 08:30:15".
     */
    public static String timeMillis2TimeStr(long seconds) {
        return timeMillis2TimeStr(seconds, true);
    }

    /**
     * Date and time, with or without the seconds.
     */
    public static String timeMillis2TimeStr(long seconds, boolean withSeconds) {
        return format(withSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", seconds);
    }

    public static String year_month_day(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    /**
     * Day before month, e.g. "0106月" for 1 June: the feed draws the day large and the month small.
     */
    public static String month_day(long seconds) {
        return format("ddMM月", seconds);
    }

    /**
     * Hour and minute, e.g. "08:30".
     */
    public static String hour_mint(long seconds) {
        return format("HH:mm", seconds);
    }

    /**
     * Month heading, e.g. "2017年06月".
     */
    public static String year_month(long seconds) {
        return format("yyyy年MM月", seconds);
    }

    /**
     * Time label of a message: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year,
     * otherwise the full date. Empty for a missing (zero) time.
     */
    public static String msg_time(long seconds) {
        // Zero or a negative value means no time was sent, so the result is an empty label.
        if (seconds <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        // A different calendar year takes the full form before any day comparison. So a time on
        // the last day of the previous year shows the full date rather than "昨天", and DAY_OF_YEAR
        // is only ever compared within one year.
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd HH:mm", seconds);
        }
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
        if (dayDiff == 0) {
            return format("HH:mm", seconds);
        }
        // A dayDiff of 2 or more falls through to month and day. So does a negative one, which
        // comes from a time on a later day of this year.
        if (dayDiff == 1) {
            return "昨天 " + format("HH:mm", seconds);
        }
        return format("MM-dd HH:mm", seconds);
    }

    /**
     * Time label of a message that follows another: empty when it came within five minutes of
     * the previous one, so only the first of a run shows a time.
     */
    public static String msg_time(long lastSeconds, long seconds) {
        // Math.abs makes the order of the two times irrelevant. For example, lastSeconds 1000 with
        // seconds 1299 differs by 299 < 300 and gives "", while 1300 differs by exactly 300 and
        // gets a label.
        if (Math.abs(seconds - lastSeconds) < MSG_TIME_GAP) {
            return "";
        }
        return msg_time(seconds);
    }
}
