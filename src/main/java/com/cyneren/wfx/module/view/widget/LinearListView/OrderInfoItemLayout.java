/*
 * Builds a vertical tile for one EntHome.HoriFeatures entry: a white 14sp value text sits above a
 * 12sp name text, both centered. setData stores the entry, shows its label and makes the whole
 * tile clickable. setValue shows a value and writes it back into that same entry, so it relies on
 * setData having stored the entry first.
 */
package com.cyneren.wfx.module.view.widget.LinearListView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;

/**
 * desc:自定义横向目录按钮布局
 */
public class OrderInfoItemLayout extends LinearLayout
{

    private EntHome.HoriFeatures mFeatures;
    private TextView valueTv;
    private TextView nameTv;

    public OrderInfoItemLayout(Context context) {
        super(context);
        //实例化控件
        init();
    }

    public OrderInfoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderInfoItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // One params object, MATCH_PARENT wide and WRAP_CONTENT high, is shared by both children,
        // so each row spans the tile's width and the rows stack in the order they are added.
        LinearLayout.LayoutParams valueParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        valueTv = new TextView(getContext());
        valueTv.setTextSize(14);
        valueTv.setTextColor(getResources().getColor(R.color.white));
        valueTv.setGravity(Gravity.CENTER);

        nameTv = new TextView(getContext());
        nameTv.setTextSize(12);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextColor(getResources().getColor(R.color.color_b2ffffff));


        // The value view is added first, so it sits above the name.
        addView(valueTv,valueParams);
        addView(nameTv,valueParams);
    }

    public EntHome.HoriFeatures getFeatures() {
        return mFeatures;
    }

    public void setData(EntHome.HoriFeatures features) {
        this.mFeatures = features;
        nameTv.setText(features.label);
        // The listener reads mFeatures only when a click happens, so a later setData call changes
        // which actions run. The cast requires the view to have been inflated with an Activity
        // context.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理点击事件
                mFeatures.actions.processAction((Activity)OrderInfoItemLayout.this.getContext());
            }
        });
    }

    public void setValue(String value){
        valueTv.setText(value);
        // Writing into the stored entry keeps the value visible to any other code holding the same
        // HoriFeatures object.
        mFeatures.value = value;
    }
}
