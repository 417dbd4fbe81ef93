/*
 * Builds the rotation used by the leaf loading dialog. Callers choose direction, speed, fill and
 * repeat, then start the animation on a view themselves.
 */
package com.cyneren.wfx.view.widget.leafloading;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Animations of the leaf loading dialog.
 */
public class AnimationUtils {

    /**
     * A full turn about the view's centre at an even speed.
     *
     * @param isClockWise  false turns counter-clockwise
     * @param duration     ms one turn takes
     * @param isFillAfter  keep the end state after the last turn
     * @param repeatCount  turns after the first; -1 turns for as long as the view shows
     */
    public static RotateAnimation initRotateAnimation(boolean isClockWise, long duration, boolean isFillAfter, int repeatCount) {
        // The pivot is half of the view's own width and height, so the view turns in place around
        // its centre. An end angle of -360 gives the counter-clockwise turn.
        RotateAnimation animation = new RotateAnimation(0, isClockWise ? 360 : -360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(isFillAfter);
        animation.setRepeatCount(repeatCount);
        // LinearInterpolator keeps the angle changing at an even rate, so repeated turns join
        // without a visible slow-down.
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
