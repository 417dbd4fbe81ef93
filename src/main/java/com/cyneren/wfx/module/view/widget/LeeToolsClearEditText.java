/*
 * Keeps the right compound drawable in step with focus and text: focus changes and text edits both
 * recompute its visibility, and a finger lifted over its area empties the text. init runs from the
 * three-argument constructor after the superclass has applied the layout's drawables, so a right
 * drawable from XML is found there.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * EditText with a clear button at its right end, shown while it has focus and text; tapping the
 * button empties the field. The button is the right drawable the layout gives, or a standard
 * clear icon.
 */
public class LeeToolsClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private boolean hasFocus;

    public LeeToolsClearEditText(Context context) {
        this(context, null);
    }

    public LeeToolsClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LeeToolsClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable in the left, top, right, bottom order. Keeping it in a
        // field means hiding it through setClearIconVisible(false) does not lose it.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square 1.2 times the text size; for example, 20 px text gives a 24 px
        // icon.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The button's area lies between the total right padding, which includes the drawable
            // and its padding, and the plain right padding, both measured from the right edge.
            boolean onButton = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (onButton) {
                // The event still goes on to the superclass, so focus and cursor handling happen
                // as usual.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon stays as onFocusChange left it, so text set on an unfocused field
        // does not show it.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
