/*
 * Builds a card holding one centred, ellipsized label and switches it between two colour schemes.
 * The four colour setters only store values and return the view so calls can be chained. Nothing
 * uses those colours until setAsNormal or setAsSelected copies the stored pair onto the card
 * background and the label text. Colours that were never set stay 0, which as an Android colour
 * int is fully transparent.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;

public class CardViewTitleView extends CardView {
    private TextView mContentText;
    private int textNormalColor;
    private int textSelectedColor;
    private int normalColor;
    private int selectedColor;
    private int lastPost = -1;

    /**
     * Exposes the label so callers can set its text; every constructor runs init, so it is never
     * null after construction.
     */
    public TextView getmContentText() {
        return mContentText;
    }

    public CardViewTitleView(Context context) {
        super(context);
        init();
    }

    public CardViewTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardViewTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from all three constructors, so the label exists and is the card's added child before
     * any setter can be called. The first text colour comes from resources, not from
     * textNormalColor, until setAsNormal or setAsSelected runs.
     */
    private void init() {
        setCardElevation(10);
        mContentText = new TextView(getContext());
        mContentText.setEllipsize(TextUtils.TruncateAt.END);
        mContentText.setGravity(Gravity.CENTER);
        mContentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mContentText.setTextColor(getResources().getColor(R.color.color_333));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dp2px(getContext(), 26));
        int margin = Utils.dp2px(getContext(), 2);
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        layoutParams.gravity = Gravity.CENTER;
        addView(mContentText, layoutParams);
    }


    public void setAsNormal() {
        setCardBackgroundColor(normalColor);
        mContentText.setTextColor(textNormalColor);
    }

    public void setAsSelected() {
        setCardBackgroundColor(selectedColor);
        mContentText.setTextColor(textSelectedColor);
    }

    /**
     * Only stores the colour; call setAsNormal afterwards to apply it.
     */
    public CardViewTitleView setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public CardViewTitleView setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public CardViewTitleView setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
        return this;
    }

    public CardViewTitleView setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
        return this;
    }
}
