/*
 * Inflates a coupon row with a text value and optional top and bottom divider lines; all three
 * constructors run the same setup. Line visibility comes from XML attributes or the two setters,
 * and setEnableState dims the whole row.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;

public class CouponItemView extends FrameLayout {
    private TextView usedCouponTv;
    private View topLine;
    private View bottomLine;
    private boolean isEnable;

    public CouponItemView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public CouponItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CouponItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Styleable index 1 drives the top line and index 0 the bottom line; each is hidden unless its
     * attribute is true. With no attributes, both lines keep the visibility set in the layout.
     */
    private void configAttributes(AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.CouponItemView);
        topLine.setVisibility(array.getBoolean(1, false) ? VISIBLE : GONE);
        bottomLine.setVisibility(array.getBoolean(0, false) ? VISIBLE : GONE);
        array.recycle();
    }


    private void init(AttributeSet attributeSet) {
         LayoutInflater.from(getContext()).inflate(R.layout.layout_coupon_itemview,this,true);
        usedCouponTv = (TextView) findViewById(R.id.usedCouponTv);
        topLine = findViewById(R.id.topLine);
        bottomLine = findViewById(R.id.bottomLine);

        // Must come after the findViewById calls, since it changes the visibility of the lines
        // just looked up.
        configAttributes(attributeSet);
    }

    public void setTopLineVisibility(boolean visibility){
        topLine.setVisibility(visibility?VISIBLE:GONE);
    }

    public void setBottomLineVisibility(boolean visibility){
        bottomLine.setVisibility(visibility?VISIBLE:GONE);
    }

    public void setUsedValue(String value){
        usedCouponTv.setText(value);
    }

    /**
     * Only records the flag and sets alpha to 1 or 0.5; touch handling is left unchanged.
     */
    public void setEnableState(boolean enable){
        isEnable = enable;
        float alpha = enable?1f:0.5f;
        setAlpha(alpha);

    }

    public boolean isEnable(){
        return isEnable;
    }


}
