/*
 * Called by `TimePickerDialog` when sure is tapped, with the dialog and the picked time in
 * milliseconds, already clamped to the dialog's limits.
 */
package com.cyneren.wfx.module.view.widget.pickerview.listener;

import com.cyneren.wfx.module.view.widget.pickerview.TimePickerDialog;

/**
 * Told the time the user confirmed in a TimePickerDialog.
 */
public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
