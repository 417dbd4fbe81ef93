/*
 * Wheel layouts for a `TimePickerDialog`. `ALL` is the only value.
 */
package com.cyneren.wfx.module.view.widget.pickerview.data;

/**
 * Which wheels a TimePickerDialog shows; ALL is year, month, day, hour and minute.
 */
public enum Type {
    ALL
}
