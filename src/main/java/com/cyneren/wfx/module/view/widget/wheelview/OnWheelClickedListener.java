/*
 * Callback for a tap on a wheel item, given its index.
 */
package com.cyneren.wfx.module.view.widget.wheelview;

/**
 * Told when the user taps an item of a wheel.
 */
public interface OnWheelClickedListener {

    void onItemClicked(YLWheelView wheel, int itemIndex);
}
