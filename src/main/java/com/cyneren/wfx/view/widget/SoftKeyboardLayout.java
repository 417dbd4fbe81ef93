/*
 * A RelativeLayout that reports when the soft keyboard goes away. onMeasure keeps the tallest
 * height it has ever been given and treats a height at or below 80% of it as the keyboard being
 * shown. A later rise above 80% counts as a hide. A BACK key release seen before the input method
 * also reports a hide. Only hide events reach the listener, and a shown keyboard is tracked
 * internally but never reported.
 */
package com.cyneren.wfx.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class SoftKeyboardLayout extends RelativeLayout {
    private static final float DETECT_ON_SIZE_PERCENT = 0.8F;
    /**
     * Tallest measured height so far; it only grows, and it is used as the reference for the
     * full-screen size.
     */
    private float layoutMaxH = 0;
    private boolean isKeyboardShown = false;
    private SoftKeyboardVisibilityChangeListener listener;

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Fires on every BACK release, whether or not a keyboard was detected, and the event is
        // still passed on to the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                listener.onSoftKeyboardHide();
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public SoftKeyboardVisibilityChangeListener getListener() {
        return listener;
    }

    public SoftKeyboardLayout setListener(SoftKeyboardVisibilityChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SoftKeyboardVisibilityChangeListener {
        public void onSoftKeyboardHide();
    }

    public SoftKeyboardLayout(Context context) {
        super(context);
    }

    public SoftKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newH = View.MeasureSpec.getSize(heightMeasureSpec);
        // The first measurement sets the reference, so the layout must first be measured at full
        // height for later shrinks to be detected.
        if (newH > layoutMaxH) {
            layoutMaxH = newH;
        }
        if (layoutMaxH != 0) {
            // Float division, since layoutMaxH is a float. With a maximum of 1920 and a new height
            // of 1100, the ratio is about 0.57, which marks the keyboard shown. Returning to 1920
            // gives 1.0 and fires the hide.
            float sizePercent = newH / layoutMaxH;
            if (!isKeyboardShown && sizePercent <= DETECT_ON_SIZE_PERCENT) {
                isKeyboardShown = true;
            } else if (isKeyboardShown && sizePercent > DETECT_ON_SIZE_PERCENT) {
                isKeyboardShown = false;
                if (listener != null) {
                    listener.onSoftKeyboardHide();
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
