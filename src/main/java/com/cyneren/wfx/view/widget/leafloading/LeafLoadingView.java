/*
 * A horizontal ProgressBar whose maximum is fixed at 100, so setProgress takes a percentage
 * directly. For example, setProgress(45) fills 45% of the bar.
 */
package com.cyneren.wfx.view.widget.leafloading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The download dialog's horizontal progress bar, 0 to 100 (setProgress).
 */
public class LeafLoadingView extends ProgressBar {

    public LeafLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
