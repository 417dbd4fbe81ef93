/*
 * Checkable text label for a sort tab. The first click checks it and tells a parent SingleCheck
 * which id was chosen; further clicks while checked flip an up or down arrow drawn at the right.
 * setChecked keeps the text color and arrow in line with the checked state. An optional
 * InnerClickListener is called before and after each click's state change. With arrows turned off,
 * only the text color changes.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.Checkable;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.searchgoodsresultcate.SingleCheck;

public class TextViewWithTriangle extends AppCompatTextView implements Checkable{

    /**
     * Direction of the arrow. It is kept when the label is unchecked, so checking it again shows
     * the last direction.
     */
    private boolean isUp;
    private boolean isChecked;
    private boolean isWithRightArrows;
    private InnerClickListener  innerClickListener;

    public TextViewWithTriangle(Context context) {
        this(context,null,0);
    }

    public TextViewWithTriangle(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TextViewWithTriangle(Context context,@Nullable AttributeSet attrs,int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * When the attributes are absent, arrows default to on and checked defaults to off. setChecked
     * runs here so the initial color and icon are drawn.
     */
    private void init(AttributeSet attributeSet){

        TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.TextViewWithTriangle);
        isWithRightArrows = ta.getBoolean(R.styleable.TextViewWithTriangle_withArrows, true);
        setChecked(ta.getBoolean(R.styleable.TextViewWithTriangle_checked,false));
        ta.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != innerClickListener){
                    innerClickListener.onClickBeforeCheck((TextViewWithTriangle)v);
                }

                // Example: when checked with isUp false, a click draws the up icon and sets isUp
                // to true, and the next click draws down and sets it back. The icon is chosen from
                // the old value before the flip, which matches the mapping in setChecked.
                if(isChecked) {
                    if (isWithRightArrows) {
                        setDrawableRight(isUp ? R.drawable.icon_search_result_down : R.drawable.icon_search_result_up);
                    }
                    isUp = !isUp;
                }else {
                    setTextColor(getResources().getColor(R.color.color_button));
                    setChecked(true);
                    // Only a direct parent implementing SingleCheck receives this view's id. With
                    // any other parent the label simply stays checked.
                    ViewParent viewParent = getParent();

                    if (null != viewParent && viewParent instanceof SingleCheck)
                        ((SingleCheck)viewParent).check(getId());

                }

                if (null != innerClickListener){
                    innerClickListener.onClickAfterCheck((TextViewWithTriangle) v);
                }
            }
        });
    }

    private void setDrawableRight(int resid){

        setCompoundDrawablesWithIntrinsicBounds(0,0,resid,0);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    public boolean isUp() {
        return isUp;
    }

    @Override
    public void setChecked(boolean checked) {

        // The flag is set before the early returns, so it updates even when arrows are off and
        // only the color changes.
        isChecked = checked;

        if(checked){

            setTextColor(getResources().getColor(R.color.color_button));

            if (!isWithRightArrows)
                return;

            setDrawableRight(isUp? R.drawable.icon_search_result_up : R.drawable.icon_search_result_down);
        }else {

            setTextColor(getResources().getColor(R.color.color_333));

            if (!isWithRightArrows)
                return;

            setDrawableRight(R.drawable.icon_search_default);
        }
    }

    public void setInnerClickListener(InnerClickListener innerClickListener) {
        this.innerClickListener = innerClickListener;
    }

    /**
     * Does not redraw; the new setting shows on the next setChecked call or click.
     */
    public void setWithRightArrows(boolean withRightArrows) {
        isWithRightArrows = withRightArrows;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so color and icon update, but no click callbacks run and the
        // parent is not notified.
        setChecked(!isChecked);
    }

    /**
     * The before callback runs ahead of any state change; the after callback runs once color,
     * arrow and parent have been updated.
     */
    public interface InnerClickListener{
        void onClickBeforeCheck(TextViewWithTriangle tv);
        void onClickAfterCheck(TextViewWithTriangle tv);
    }

}
