/*
 * Mutable description of a tab indicator: its color, whether an underline is shown, and four
 * paddings. By default the underline is on and all paddings are 0, and the color is 0 when the
 * no-argument constructor is used. Every setter except setShowUnderLine returns the same object,
 * so calls can be chained.
 */
package com.cyneren.wfx.module.view.widget.slidetab;

import com.cyneren.wfx.R;

/**
 * disc:滑动tab的指示器属性
 */

public class SlidingTabIndicator {
    /**
     * One shared instance; changing it through a setter changes what every caller of
     * getDefaultIndicator gets.
     */
    private static SlidingTabIndicator defaultIndicator = new SlidingTabIndicator(R.color.color_button);

    public static SlidingTabIndicator getDefaultIndicator() {
        return defaultIndicator;
    }

    private int color;

    private boolean showUnderLine = true;

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    public SlidingTabIndicator() {
    }

    /**
     * The value is stored as given; no resource lookup is done here.
     */
    public SlidingTabIndicator(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public boolean isShowUnderLine() {
        return showUnderLine;
    }

    public SlidingTabIndicator setColor(int color) {
        this.color = color;
        return this;
    }

    public SlidingTabIndicator setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public SlidingTabIndicator setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public SlidingTabIndicator setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public SlidingTabIndicator setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it ends a chain of calls.
     */
    public void setShowUnderLine(boolean showUnderLine) {
        this.showUnderLine = showUnderLine;
    }
}
