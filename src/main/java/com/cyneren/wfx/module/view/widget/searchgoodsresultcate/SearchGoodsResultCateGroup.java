/*
 * A ConstraintLayout that inflates its own child layout into itself, pads itself left and right by
 * the screen margin dimension, and acts as a single-choice group through check. check records an
 * id only when a view with that id is found in the hierarchy. It then unchecks every direct
 * Checkable child whose id differs. It never checks the chosen child itself, so the caller or the
 * child must do that.
 */
package com.cyneren.wfx.module.view.widget.searchgoodsresultcate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;

import com.cyneren.wfx.R;

public class SearchGoodsResultCateGroup extends ConstraintLayout implements SingleCheck {

    private int checkedId;

    public SearchGoodsResultCateGroup(@NonNull Context context) {
        super(context);
        init();
    }

    public SearchGoodsResultCateGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchGoodsResultCateGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaching to this group makes the inflated views direct children, which is the only
        // level setOthersUnChecked walks.
        LayoutInflater.from(getContext()).inflate(R.layout.include_searchresultcate_choosegood,this,true);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.defaultScreenLeftAndRightMargin);
        setPadding(padding, 0, padding, 0);
    }

    private void setOthersUnChecked(int checkedId){
        int childrenCount = getChildCount();
        for(int i = 0;i < childrenCount; i++){
            View childAt = getChildAt(i);
            if(childAt.getId() != checkedId && childAt instanceof Checkable){
                ((Checkable) childAt).setChecked(false);
            }
        }
    }

    @Override
    public void check(int id) {
        View childView = findViewById(id);
        if(childView != null){
            checkedId = id;
            setOthersUnChecked(id);
        }
    }
}
