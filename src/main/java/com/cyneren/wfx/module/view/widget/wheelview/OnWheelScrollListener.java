/*
 * Callback pair marking the start and the settled end of a user gesture.
 */
package com.cyneren.wfx.module.view.widget.wheelview;

/**
 * Told when the user starts and stops scrolling a wheel.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(YLWheelView wheel);

    void onScrollingFinished(YLWheelView wheel);
}
