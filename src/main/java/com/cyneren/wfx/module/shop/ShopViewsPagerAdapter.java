package com.cyneren.wfx.module.shop;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the shop tab: the products on sale, then the goods sources; each page object is the
 * view itself.
 */
public class ShopViewsPagerAdapter extends PagerAdapter {
    private List<BaseShopView> views;

    public ShopViewsPagerAdapter(List<BaseShopView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "最近销售" : "商品源";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
