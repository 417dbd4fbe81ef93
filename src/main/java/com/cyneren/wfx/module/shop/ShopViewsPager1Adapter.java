/*
 * PagerAdapter whose page objects are the supplied views themselves: each view is added to the
 * container when needed and removed by position. Page titles are fixed, one for position 0 and one
 * for every other position.
 */
package com.cyneren.wfx.module.shop;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ShopViewsPager1Adapter extends PagerAdapter {
    private List<BaseShopView> views;

    public ShopViewsPager1Adapter(List<BaseShopView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the page object.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "最近销售";
        }else{
            return "全部商品";
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position rather than taken from object; both are the same view,
        // because instantiateItem returned it.
        container.removeView(views.get(position));
    }

}
