/*
 * As non-button children are added, walks them and hooks every RadioButton found inside to the
 * group's check(), so one choice spans buttons nested in rows. The protectFromCheckedChange flag
 * stops the shared listener from calling check() again while check() itself is changing button
 * states.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup whose radio buttons may sit in rows (nested layouts) instead of directly in the
 * group: checking any of them unchecks the others and reports to the group's listener.
 */
public class MultiRowsRadioGroup extends RadioGroup {

    private boolean protectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener nestedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!protectFromCheckedChange && isChecked) {
                // Only a button turning on reacts. Buttons turned off by check() are ignored both
                // by this condition and by the flag.
                check(buttonView.getId());
            }
        }
    };

    public MultiRowsRadioGroup(Context context) {
        super(context);
    }

    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Direct RadioButton children are left to RadioGroup's own handling, so only containers
        // are walked. The walk runs once, when the container is added.
        if (!(child instanceof RadioButton)) {
            hookNestedButtons(child);
        }
    }

    private void hookNestedButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // check() works by id, so a button without one gets a generated id.
                button.setId(View.generateViewId());
            }
            // This replaces any checked-change listener the button had before.
            button.setOnCheckedChangeListener(nestedListener);
            if (button.isChecked()) {
                // A button already checked in the layout becomes the group's checked button. If
                // several are checked, the last one found wins.
                check(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookNestedButtons(group.getChildAt(i));
            }
        }
    }

    @Override
    public void check(int id) {
        // The flag is held only for the duration of super.check, so checked-change calls it causes
        // on nested buttons do not re-enter check.
        protectFromCheckedChange = true;
        super.check(id);
        protectFromCheckedChange = false;
    }
}
