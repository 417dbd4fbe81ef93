/*
 * Adapter for MagicIndicator's CommonNavigator that follows a ViewPager. The page count and titles
 * come from the pager's adapter, and each title is a color-changing view that switches to its page
 * when tapped. The indicator is a fixed 2dp line. Title colors use defaults unless they are set
 * through the chained setters before the navigator builds its titles.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class BaseMagicNavigator extends CommonNavigatorAdapter {

    private ViewPager mViewPager;

    /**
     * -1 means "use the default color", so opaque white (0xFFFFFFFF, which equals -1) can't be
     * chosen explicitly.
     */
    private int normalColor = -1;
    private int selectedColor = -1;

    public BaseMagicNavigator(ViewPager mViewPager) {
        this.mViewPager = mViewPager;
    }

    @Override
    public int getCount() {
        // Read from the pager adapter on every call; the pager must already have an adapter.
        return mViewPager.getAdapter().getCount();
    }

    @Override

    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // 2dp converted to pixels for the current screen density.
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2.0));
        List<String> colors = new ArrayList<>();
        colors.add("#FF5236");
        linePagerIndicator.setColorList(colors);
        // MODE_MATCH_EDGE stretches the line to the edges of the selected title.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        return linePagerIndicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        // Uses the default gray unless normalColor was set; the selected color defaults to the
        // skin's button color.
        simplePagerTitleView.setNormalColor(normalColor == -1 ? context.getResources().getColor(R.color.color_777) : normalColor);
        simplePagerTitleView.setSelectedColor(selectedColor == -1 ? SkinResourceUtil.getColor(R.color.color_button) : selectedColor);
        simplePagerTitleView.setText(mViewPager.getAdapter().getPageTitle(index));
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is final, so each listener keeps the page of its own title.
                mViewPager.setCurrentItem(index);
            }
        });
        return simplePagerTitleView;
    }

    public BaseMagicNavigator normalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public BaseMagicNavigator selectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }
}
