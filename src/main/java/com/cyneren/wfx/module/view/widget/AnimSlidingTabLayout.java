/*
 * Sliding tab layout in which every tab is built from slidingtab_anim_view, with side symbols and
 * a vertical text switcher for the title. Each constructor installs that tab view. setAnimColor
 * and setAnimText find their views inside the children of mTabStrip, so the tabs must already
 * exist, which means setViewPager must have been called first.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;

import java.util.Objects;

/**
 * 带动画效果的 Tab
 */

public class AnimSlidingTabLayout extends BaseSlidingTabLayout {

    public AnimSlidingTabLayout(Context context) {
        super(context);
        setAnimView();
    }

    public AnimSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimView();
    }

    public AnimSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAnimView();
    }

    /**
     * tv_tab_title is the id the base layout uses as each tab's title view.
     */
    private void setAnimView() {
        //动画视图
        setCustomTabView(R.layout.slidingtab_anim_view, R.id.tv_tab_title);
    }

    /**
     * 设置动画颜色
     */
    public void setAnimColor(int activeColorRes, int inactiveColorRes) {
        // Throws a NullPointerException with this message when no pager is attached yet.
        Objects.requireNonNull(mViewPager, "call it must after setViewPager");
        int currentItem = mViewPager.getCurrentItem();

        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // 取出子项，这个 item 是一个 tab
            View item = mTabStrip.getChildAt(i);
            TextView symbolLeft = (TextView) item.findViewById(R.id.tv_symbol_left);
            TextView symbolRight = (TextView) item.findViewById(R.id.tv_symbol_right);
            VerticalScrollTextSwitcher textSwitcher = (VerticalScrollTextSwitcher) item.findViewById(R.id.tv_tab_auto);
            // Both views of the switcher are colored so that text sliding in during an animation
            // already has the right color.
            TextView currentText = (TextView) textSwitcher.getCurrentView();
            TextView nextText = (TextView) textSwitcher.getNextView();
            if (i == currentItem) {
                //设置选中的样式
                symbolLeft.setTextColor(SkinResourceUtil.getColor(activeColorRes));
                symbolRight.setTextColor(SkinResourceUtil.getColor(activeColorRes));
                currentText.setTextColor(SkinResourceUtil.getColor(activeColorRes));
                nextText.setTextColor(SkinResourceUtil.getColor(activeColorRes));
            } else {
                symbolLeft.setTextColor(getResources().getColor(inactiveColorRes));
                symbolRight.setTextColor(getResources().getColor(inactiveColorRes));
                currentText.setTextColor(getResources().getColor(inactiveColorRes));
                nextText.setTextColor(getResources().getColor(inactiveColorRes));
            }
        }
    }


    /**
     * 设置 tab 的轮播文字, animation 为 true 时带动画切换
     */
    public void setAnimText(int position, String text, boolean animation, VerticalScrollTextSwitcher.AnimType animType) {
        // position must be an existing tab index, because getChildAt returns null outside that
        // range and findViewById would then fail.
        View item = mTabStrip.getChildAt(position);
        VerticalScrollTextSwitcher textSwitcher = (VerticalScrollTextSwitcher) item.findViewById(R.id.tv_tab_auto);
        // With animation the given type is applied before the text is set; without it the text
        // replaces the current one immediately.
        if (animation) {
            textSwitcher.setAnimation(animType);
            textSwitcher.setText(text);
        } else {
            textSwitcher.setCurrentText(text);
        }
    }
}
