/*
 * Runs short view animations about the view's centre. One is a 1.2x scale that plays forward and
 * then back; the other is a 45-degree turn, with its reverse, that keeps its end angle.
 */
package com.jalvador.comm;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * Button animations of the share panel: a press bounce, and the close button turning to a cross
 * and back.
 */
public class MyAnimationUtil {

    private static final int DURATION = 200;

    public static void startAnimation1(View view) {
        ScaleAnimation scale = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(DURATION);
        // One repeat in REVERSE mode plays 200 ms up to 1.2x and 200 ms back, 400 ms in all, and
        // ends at normal size because no fill-after is set.
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scale);
    }

    public static void startRotate(View view) {
        rotate(view, 0f, 45f);
    }

    public static void startRollbackRoate(View view) {
        rotate(view, 45f, 0f);
    }

    private static void rotate(View view, float from, float to) {
        RotateAnimation rotate = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(DURATION);
        // Fill-after keeps the last frame drawn, so the view stays at 45 degrees until the
        // rollback runs; a view animation changes only the drawing, not the layout or the touch
        // area.
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
    }
}
