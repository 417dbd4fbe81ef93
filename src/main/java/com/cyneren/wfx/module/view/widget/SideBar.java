/*
 * Splits the padded height into equal slots, one per entry of letters, draws each entry centred in
 * its slot, and maps the touch y back to a slot index. choose is the highlighted slot.
 * onTouchEvent changes it and calls the listener only when the finger enters a different slot, and
 * clears it on up or cancel. setLetters replaces the entries and clears the highlight.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of letters beside a list. Touching or sliding over it reports the letter
 * under the finger to the OnTouchingLetterChangedListener (once per change). "$" stands for the
 * top of the list and is drawn as an arrow.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String TOP = "$";
    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null: setLetters puts the defaults in place of a null array.
     */
    private String[] letters = DEFAULT_LETTERS;
    /**
     * -1 means no slot is highlighted.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp: scaledDensity follows the user's font-size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Letters to show; null shows A to Z and "#".
     */
    public void setLetters(String[] letters) {
        setLetters(letters, false);
    }

    /**
     * Letters to show, with withTop putting the "$" (top of list) entry first.
     */
    public void setLetters(String[] letters, boolean withTop) {
        String[] shown = letters == null ? DEFAULT_LETTERS : letters;
        if (withTop) {
            // Example: {"A", "B"} with withTop becomes {"$", "A", "B"}.
            String[] all = new String[shown.length + 1];
            all[0] = TOP;
            System.arraycopy(shown, 0, all, 1, shown.length);
            shown = all;
        }
        this.letters = shown;
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // Example: 540 px of usable height and 27 letters give 20 px slots.
        float singleHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? 0xFF3399FF : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            String text = TOP.equals(letters[i]) ? "\u2191" : letters[i];
            // The ascent is negative, so subtracting the half-sum of ascent and descent centres
            // the glyphs on the middle of the slot.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2f - (fm.ascent + fm.descent) / 2f;
            // The listener still receives "$" for the arrow entry. A null entry is drawn as empty
            // text.
            canvas.drawText(text == null ? "" : text, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float usable = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 540 px usable, 27 letters and y = 105 give 105 / 540 * 27 = 5.25, so slot 5,
        // "F". The cast truncates toward zero, so a point just above the first slot still maps to
        // 0. Points below the last slot give an index that is out of range.
        int index = usable <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / usable * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tinted background shows only while the bar is being touched.
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                break;
            default:
                setBackgroundColor(0x22000000);
                // Staying in the same slot, or leaving the valid range, fires no repeat callback.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (listener != null && letters[index] != null) {
                        listener.onTouchingLetterChanged(letters[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the move events coming for the whole gesture.
        return true;
    }
}
