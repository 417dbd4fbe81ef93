/*
 * Rebuilds all children on each setTags call: one single-line TextView per non-null item, with a
 * thin rounded outline drawn by a GradientDrawable in the same grey as the text. FlowLayout then
 * places the labels.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.cyneren.wfx.module.view.widget.specification.FlowLayout;
import com.rock.android.tagselector.model.DataBean;

import java.util.List;

/**
 * Small outlined labels, one per tag, wrapping over as many rows as needed. A tag shows its
 * name (for tag beans) or its text.
 */
public class TagCloudView extends FlowLayout {

    private static final int TAG_COLOR = 0xFF999999;

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the labels; null or empty shows none.
     */
    public void setTags(List<?> tags) {
        // Old labels are cleared even when tags is null, so null shows nothing.
        removeAllViews();
        if (tags == null) {
            return;
        }
        int gap = dp(5);
        for (Object tag : tags) {
            // Null items are skipped rather than shown as "null".
            if (tag == null) {
                continue;
            }
            TextView label = new TextView(getContext());
            // A DataBean shows its name field; any other object shows String.valueOf of itself.
            label.setText(tag instanceof DataBean ? ((DataBean) tag).name : String.valueOf(tag));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            label.setTextColor(TAG_COLOR);
            label.setSingleLine();
            label.setPadding(dp(5), dp(1), dp(5), dp(1));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(2));
            // Half a dp, at least 1 px. Example: at density 1.5, dp(1) is 1 and 1 / 2 is 0, so the
            // max gives 1; at density 4 it gives 2.
            background.setStroke(Math.max(1, dp(1) / 2), TAG_COLOR);
            label.setBackground(background);
            addView(label, new LayoutParams(gap, gap));
        }
    }

    private int dp(int value) {
        // The cast truncates. Example: 5dp at density 1.5 is 7.5, which gives 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
